/*
 * Shared constants: the crash log file name used by CrashHandler, and the integer codes 2 and 1
 * named HORIZONTAL and VERTICAL.
 */
package com.ab.ads.constans;

import com.StringDecoder;

public class ABAdConstans {
    public static final String CRASH_LOG_NAME = StringDecoder.decode(new byte[]{}, "");
    public static final int HORIZONTAL = 2;
    public static final int VERTICAL = 1;
}
