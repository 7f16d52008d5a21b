/*
 * Hashes a string with a MessageDigest whose algorithm name comes from StringCrypto, and returns
 * the digest as lowercase hex, or an empty string when that algorithm is unavailable.
 */
package com.bellalor.commonlib.utils;

import android.util.Log;

import com.StringCrypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public final static String TAG = MD5Utils.class.getSimpleName();

    public static String md5(String input){
        String md5Value = "";

        try {

            MessageDigest md = MessageDigest.getInstance(StringCrypto.decrypt(new byte[]{}, ""));
            // getBytes uses the platform default charset; a null input throws a
            // NullPointerException out of this method, because only NoSuchAlgorithmException is
            // caught.
            md.update(input.getBytes());
            byte[] digest = md.digest();
            StringBuffer sb = new StringBuffer("");
            int digit;
            for (int i = 0; i < digest.length; i++) {
                digit = digest[i];
                // Bytes are signed, so -1 becomes 255 and prints as "ff"; values below 16 get a
                // prefix, because toHexString(10) gives the single character "a".
                if (digit < 0)
                    digit += 256;
                if (digit < 16)
                    sb.append(StringCrypto.decrypt(new byte[]{}, ""));
                sb.append(Integer.toHexString(digit));
            }
            md5Value = sb.toString();
            Log.d(TAG, sb.toString());
        }catch (NoSuchAlgorithmException e){
            LogUtils.w(StringCrypto.decrypt(new byte[]{}, ""), e.getMessage(), true);
            Log.e(TAG, e.toString());
        }

        return md5Value;
    }
}
