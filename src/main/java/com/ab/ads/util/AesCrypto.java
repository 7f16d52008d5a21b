/*
 * Encrypts text and returns it as Base64. The text and the key are turned into bytes with one
 * charset name. The cipher is set up with the key bytes and a fixed IV joined from three parts.
 * Any failure in encrypt is logged and gives null.
 */
package com.ab.ads.util;

import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption helper.
 */
public class AesCrypto {
    /**
     * Resolved once when the class loads and reused for the text, the key and the IV bytes.
     */
    private static final String charsetName = StringDecoder.decode(new byte[]{}, "");

    public static String getIv() {
        // The three parts are joined in this order on every call, so every encryption uses the
        // same IV.
        return CipherIvSource.getIvPart1() + CipherIvSource.getIvPart2() + CipherIvSource.getIvPart3();
    }

    /**
     * Encrypts plainText with cipherKey; returns null on failure.
     */
    public static String encrypt(String plainText, String cipherKey) {
        try {
            // A null plainText or cipherKey throws here and ends up in the catch below, so encrypt
            // answers null instead of failing.
            byte[] plainByte = plainText.getBytes(charsetName);
            byte[] cipherByte = cipherKey.getBytes(charsetName);
            byte[] retByte = crypt(plainByte, cipherByte, Cipher.ENCRYPT_MODE);
            return Base64Encoder.encode(retByte);
        } catch (Exception e) {
            LogUtils.e(StringDecoder.decode(new byte[]{}, "") + e.getMessage(), true);
        }
        return null;
    }

    private static byte[] crypt(byte[] sourceByte, byte[] cipherByte, int opmode) {
        try {
            // The key bytes are used as raw key material, so the key's byte length must be one the
            // cipher accepts, or init fails.
            SecretKeySpec secretKey = new SecretKeySpec(cipherByte, StringDecoder.decode(new byte[]{}, ""));
            byte[] ivByte = getIv().getBytes(charsetName);
            IvParameterSpec ivParamSpec = new IvParameterSpec(ivByte);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, ""));
            cipher.init(opmode, secretKey, ivParamSpec);
            return cipher.doFinal(sourceByte);
        } catch (Throwable t) {
            // Rethrows the original throwable unwrapped, checked ones included, so encrypt's catch
            // sees the real cause; this throw is never reached, but the compiler needs it.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at runtime, which lets a checked exception leave a method that
        // declares none.
        throw (T) t;
    }
}
