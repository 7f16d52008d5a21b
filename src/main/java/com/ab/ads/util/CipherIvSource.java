package com.ab.ads.util;

import com.StringDecoder;

/**
 * Parts of the cipher IV.
 */
public class CipherIvSource {

    /**
     * Iv part 1
     */
    public static String getIvPart1() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Iv part 2
     */
    public static String getIvPart2() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Iv part 3
     */
    public static String getIvPart3() {
        return StringDecoder.decode(new byte[]{}, "");
    }
}
