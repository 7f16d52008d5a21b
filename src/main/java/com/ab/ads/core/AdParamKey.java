/*
 * Maps an integer parameter type from 1 to 10 to one of ten decoded key strings, chosen once in
 * the constructor and replaceable afterwards through setKey. AdSlotTracker reads only the type, to
 * pick its branch.
 */
package com.ab.ads.core;

public class AdParamKey {

    /**
     * All ten keys are decoded once when the class initializes; their declaration order does not
     * affect which type gets which key.
     */
    private static final String KEY_8 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_10 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_9 = com.StringDecoder.decode(new byte[]{}, "");
    private int type;
    private String key;
    private static final String KEY_6 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_1 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_2 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_3 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_4 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_5 = com.StringDecoder.decode(new byte[]{}, "");
    private static final String KEY_7 = com.StringDecoder.decode(new byte[]{}, "");

    public AdParamKey(int type) {
        this.type = type;
        resolveKey();
    }

    /**
     * A null argument is ignored and keeps the resolved key; returning this lets the call chain
     * straight after the constructor.
     */
    public AdParamKey setKey(String key) {
        if (key != null) {
            this.key = key;
        }
        return this;
    }

    /**
     * Any type outside 1 to 10 matches no case and leaves key null, for example new AdParamKey(0).
     */
    private void resolveKey() {
        switch (type) {
            case 1:
                key = KEY_1;
                break;
            case 2:
                key = KEY_2;
                break;
            case 3:
                key = KEY_3;
                break;
            case 4:
                key = KEY_4;
                break;
            case 5:
                key = KEY_5;
                break;
            case 6:
                key = KEY_6;
                break;
            case 7:
                key = KEY_7;
                break;
            case 8:
                key = KEY_8;
                break;
            case 9:
                key = KEY_9;
                break;
            case 10:
                key = KEY_10;
                break;
        }
    }

    public int getType() {
        return type;
    }
}
