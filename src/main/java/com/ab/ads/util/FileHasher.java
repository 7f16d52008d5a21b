/*
 * Produces lowercase hex digests. fileMd5 hashes a file's contents through a memory-mapped buffer
 * and the shared static digest, while md5 hashes a string's default-charset bytes with a fresh
 * MessageDigest and prepends to short results. Both take the algorithm name from StringDecoder.
 */
package com.ab.ads.util;

import com.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHasher {
    protected static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Shared by every fileMd5 call; digest() resets it, so each call starts from an empty state.
     * Stays null if the algorithm is unavailable.
     */
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[0], ""));
        } catch (NoSuchAlgorithmException e) {
        }
    }

    public static String fileMd5(File file) {
        try {
            // Maps the whole file read-only, from offset 0 to its current length.
            MappedByteBuffer byteBuffer = new FileInputStream(file).getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            digest.update(byteBuffer);
            return bytesToHex(digest.digest());
        } catch (IOException e) {
            // The IOException leaves unchanged through the generic helper, so callers receive it
            // although fileMd5 declares no checked exception.
            throw rethrowUnchecked(e);
        }
    }

    // Passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String bytesToHex(byte[] array) {
        return bytesRangeToHex(array, 0, array.length);
    }

    private static String bytesRangeToHex(byte[] array, int offset, int bytes) {
        StringBuffer sb = new StringBuffer(bytes * 2);
        int end = offset + bytes;
        for (int i = offset; i < end; i++) {
            appendByteHex(array[i], sb);
        }
        return sb.toString();
    }

    private static void appendByteHex(byte b, StringBuffer sb) {
        // High nibble first: byte 0xA7 gives (b & 240) >> 4 = 10 and b & 15 = 7, so "a7"; masking
        // first keeps negative bytes inside the 16-entry table.
        char c0 = hexDigits[(b & 240) >> 4];
        char c1 = hexDigits[b & 15];
        sb.append(c0);
        sb.append(c1);
    }

    public static String md5(String string) {
        byte[] hash = null;
        try {
            hash = MessageDigest.getInstance(StringDecoder.decode(new byte[0], "")).digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
        }
        // Signum 1 reads the hash as a positive number, so leading zero bytes produce no digits,
        // which is why the loop below prepends while the length is under 32.
        String hex = new BigInteger(1, hash).toString(16);
        for (int i = 0; i < 32 - hex.length(); i++) {
            hex = StringDecoder.decode(new byte[0], "") + hex;
        }
        return hex;
    }
}
