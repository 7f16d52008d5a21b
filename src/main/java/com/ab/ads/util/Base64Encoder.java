/*
 * Encodes bytes as text by turning each 6-bit slice of the input into an index into a decoded
 * character table. Each full 3-byte group gives four characters, and a one- or two-byte tail gives
 * two or three characters plus a decoded suffix.
 */
package com.ab.ads.util;

import com.StringDecoder2;

public class Base64Encoder {
    /**
     * Every index used is 6 bits, from 0 to 63, so the table needs at least 64 characters.
     */
    private static final char[] alphabet = StringDecoder2.decode(new byte[]{}, "").toCharArray();

    public static String encode(byte[] in) {
        int iLen = in.length;
        StringBuffer out = new StringBuffer(iLen * 3 / 2);
        int ip = 0;
        // iEnd is the last start of a complete 3-byte group, so inputs shorter than three bytes
        // skip the loop.
        int iEnd = iLen - 3;
        int line = 0;
        while (ip <= iEnd) {
            int i0 = in[ip++] & 0xff;
            int i1 = in[ip++] & 0xff;
            int i2 = in[ip++] & 0xff;

            // For bytes 0x4D 0x61 0x6E the indices come out as 19, 22, 5 and 46.
            int o0 = i0 >>> 2;
            int o1 = ((i0 & 3) << 4) | (i1 >>> 4);
            int o2 = ((i1 & 0xf) << 2) | (i2 >>> 6);
            int o3 = i2 & 0x3F;
            out.append(alphabet[o0]);
            out.append(alphabet[o1]);
            out.append(alphabet[o2]);
            out.append(alphabet[o3]);
            // separator after every 15 groups
            if (line >= 14) {
                out.append("");
                line = 0;
            } else {
                line++;
            }
        }

        int sLen = 0 + iLen;
        // The tail bytes sit in the high bits of a 24-bit value, so the last index emitted is
        // padded with zero bits.
        if (ip == sLen - 2) {
            int i0 = (in[ip] & 0xff) << 16;
            int i1 = ((in[ip + 1] & 0xff) << 8) | i0;

            int o0 = i1 >>> 18;
            int o1 = (i1 >>> 12) & 0x3F;
            int o2 = (i1 >>> 6) & 0x3F;

            out.append(alphabet[o0]);
            out.append(alphabet[o1]);
            out.append(alphabet[o2]);
            out.append(StringDecoder2.decode(new byte[]{}, ""));
        }else if (ip == sLen - 1) {
            int i0 = (in[ip] & 0xff) << 16;

            int o0 = i0 >>> 18;
            int o1 = (i0 >>> 12) & 0x3F;

            out.append(alphabet[o0]);
            out.append(alphabet[o1]);
            out.append(StringDecoder2.decode(new byte[]{}, ""));
        }
        return out.toString();
    }
}
