/*
 * Defines the SDK's ad error codes 10001 to 10018, one message string per code, and aliases that
 * copy chosen pairs. Every field is public, static and not final, so any caller can reassign it at
 * run time; the aliases take the value present when the class initializes and do not follow later
 * changes to the numbered field. AdSlotTracker reads the 10014 pair directly when it reports an
 * error.
 */
package com.ab.ads.core;

import com.StringDecoder2;

public class AdErrorCodes {

    /**
     * Each code equals the number in its name, so a logged number can be matched to its field by
     * eye.
     */
    public static int CODE_10001 = 10001;
    public static int CODE_10002 = 10002;
    public static int CODE_10003 = 10003;
    public static int CODE_10004 = 10004;
    public static int CODE_10005 = 10005;
    public static int CODE_10006 = 10006;
    public static int CODE_10007 = 10007;
    public static int CODE_10008 = 10008;
    public static int CODE_10009 = 10009;
    public static int CODE_10010 = 10010;
    public static int CODE_10011 = 10011;
    public static int CODE_10012 = 10012;
    public static int CODE_10013 = 10013;
    public static int CODE_10014 = 10014;
    public static int CODE_10015 = 10015;
    public static int CODE_10016 = 10016;
    public static int CODE_10017 = 10017;
    public static int CODE_10018 = 10018;

    // Messages, in the same order as the codes above
    public static String MSG_10001 = StringDecoder2.decode(new byte[]{}, "");
    /**
     * Each message is produced once by the decoder during class initialization, not on each
     * lookup.
     */
    public static String MSG_10002 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10003 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10004 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10005 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10006 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10007 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10008 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10009 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10010 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10011 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10012 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10013 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10014 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10015 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10016 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10017 = StringDecoder2.decode(new byte[]{}, "");
    public static String MSG_10018 = StringDecoder2.decode(new byte[]{}, "");

    // Named codes used by the loaders and adapters, each one of the codes above
    public static int CODE_NO_AD = CODE_10001;
    /**
     * Several aliases share one code, for example CODE_NO_AD and NO_AD_CODE both copy 10001, so a
     * comparison gives the same result whichever name a caller uses.
     */
    public static int NO_AD_CODE = CODE_10001;
    public static int CODE_TIMEOUT = CODE_10002;
    public static int ERROR_CODE_TIMEOUT = CODE_10002;
    public static int CODE_INVALID_PARAMS = CODE_10003;
    public static int CODE_FREQUENCY_LIMIT = CODE_10004;
    public static int CODE_EMPTY_PLATFORM_ID = CODE_10005;
    public static int ERROR_CODE_NO_PLATFORM_ID = CODE_10005;
    public static int CODE_FLOW_CLOSED = CODE_10006;
    public static int CODE_AD_REFUSED = CODE_10007;
    public static int CODE_REPORT_FAILED = CODE_10008;
    /**
     * Codes 10009 and 10011 to 10018 get no code alias here; ERROR_CODE_REQUEST maps to 10010.
     */
    public static int ERROR_CODE_REQUEST = CODE_10010;

    /**
     * Message aliases must stay below the numbered messages they copy: Java rejects a forward
     * reference by simple name in a static field initializer, so moving them up would not compile.
     */
    public static String MSG_NO_AD = MSG_10001;
    public static String NO_AD_MESSAGE = MSG_10001;
    public static String NO_AD_MSG = MSG_10001;
    public static String MESSAGE_10001 = MSG_10001;
    public static String MSG_TIMEOUT = MSG_10002;
    public static String ERROR_MSG_TIMEOUT = MSG_10002;
    public static String MSG_INVALID_PARAMS = MSG_10003;
    public static String MSG_FREQUENCY_LIMIT = MSG_10004;
    public static String MSG_EMPTY_PLATFORM_ID = MSG_10005;
    public static String ERROR_MSG_NO_PLATFORM_ID = MSG_10005;
    public static String MSG_FLOW_CLOSED = MSG_10006;
    public static String MSG_AD_REFUSED = MSG_10007;
    public static String MSG_REPORT_FAILED = MSG_10008;
    /**
     * MESSAGE_10009 and NOT_SUPPORTED_MSG, like MESSAGE_10012 below, copy messages whose codes
     * have no alias here.
     */
    public static String MESSAGE_10009 = MSG_10009;
    public static String NOT_SUPPORTED_MSG = MSG_10009;
    public static String ERROR_MSG_REQUEST = MSG_10010;
    public static String MESSAGE_10012 = MSG_10012;
}
