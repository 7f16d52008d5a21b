/*
 * SharedPreferences helpers that store clip flags as booleans in the "CLIPS" file and store
 * arbitrary objects by Java-serializing them and saving the bytes as an uppercase hex string.
 * saveObject and getObject must be given the same file and key names, and changeBytesToString and
 * changeStrToBytes are the matching encode and decode halves. Each failure in the object methods
 * is printed and swallowed, so a failed save writes nothing and a failed read returns null.
 */
package com.dranevo.gifdazzle.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SpHelper {

    public static void saveClips(Context context, String clipName, boolean hasClip) {
        SharedPreferences sp = context.getSharedPreferences("CLIPS", Context.MODE_PRIVATE);
        // apply writes asynchronously, whereas saveObject uses commit, which writes before
        // returning.
        sp.edit().putBoolean(clipName, hasClip).apply();
    }

    public static boolean getClips(Context context, String clipName, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("CLIPS", Context.MODE_PRIVATE);
        return sp.getBoolean(clipName, defaultValue);
    }

    public static void saveObject(Context context, Object object, String spName, String kvName) {
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream mObjectOutputStream = new ObjectOutputStream(mByteArrayOutputStream);
            // The object and everything it references must be Serializable; otherwise writeObject
            // throws, the exception is caught, and the key is not written.
            mObjectOutputStream.writeObject(object);
            String objValue = changeBytesToString(mByteArrayOutputStream.toByteArray());
            editor.putString(kvName, objValue);
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(Context context,String spName, String kvName) {
        Object ret = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            // A missing key, an empty stored string, or any error while decoding or reading the
            // object all end with a null result.
            if (sp.contains(kvName)) {
                String objectVal = sp.getString(kvName, "");
                if (!TextUtils.isEmpty(objectVal)) {
                    ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(changeStrToBytes(objectVal)));
                    ret = objectInputStream.readObject();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Each byte becomes exactly two hex digits, so the output is twice the input length; for
     * example, bytes {-1, 10} give "FF0A". Null input returns null and an empty array returns an
     * empty string.
     */
    public static String changeBytesToString(byte[] data) {
        if (data == null) {
            return null;
        } else if (data.length == 0) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(data.length);
            for (byte b : data) {
                int intTmp = b;
                // Lifts a negative signed byte into 0..255; for example, -1 becomes 255.
                while (intTmp < 0) {
                    intTmp = intTmp + 256;
                }
                // pad single hex digits to two characters
                if (intTmp < 16) {
                    sb.append(0);
                }
                sb.append(Integer.toHexString(intTmp).toUpperCase());
            }
            return sb.toString();
        }
    }

    public static byte[] changeStrToBytes(String sourceString) {
        sourceString = sourceString.toUpperCase().trim();
        // Lower-case input and surrounding whitespace are accepted, but an odd length or any
        // character outside 0-9 and A-F makes the whole result null.
        if (sourceString.length() % 2 != 0) return null;

        byte[] bytes = new byte[sourceString.length() / 2];

        for (int i = 0; i < sourceString.length(); i++) {
            int b;
            char c1 = sourceString.charAt(i);
            if (c1 >= '0' && c1 <= '9') b = (c1 - 48) * 16;
            else if (c1 >= 'A' && c1 <= 'F') b = (c1 - 'A' + 10) * 16;
            else return null;
            // Advances i to the second digit of the pair, so i is odd here and i / 2 is the pair
            // index; for example, "0AFF" stores 10 at index 0 (i = 1) and 255, cast to byte -1, at
            // index 1 (i = 3).
            char c2 = sourceString.charAt(++i);
            if (c2 >= '0' && c2 <= '9') b += (c2 - 48);
            else if (c2 >= 'A' && c2 <= 'F') b += (c2 - 'A' + 10);
            else return null;
            bytes[i / 2] = (byte) b;
        }
        return bytes;
    }
}
