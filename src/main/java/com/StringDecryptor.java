// Stand-in for the code's own hidden-string decoder: it decodes nothing (no key, no plain text).
package com;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the code's hidden-string decoder: it decodes nothing. No key is applied and no
 * plain text is put in; the given bytes come back as a String as they are, or the fallback when
 * there are none.
 */
public final class StringDecryptor {
    private StringDecryptor() {
    }

    /**
     * Empty or null data returns fallback as given. Otherwise the result is the bytes as UTF-8,
     * with malformed input replaced by U+FFFD.
     */
    public static String decrypt(byte[] data, String fallback) {
        return data == null || data.length == 0 ? fallback : new String(data, StandardCharsets.UTF_8);
    }
}
