/*
 * Reads and writes values in one private preferences file. Each call fetches the file through
 * Utils.getContext, so Utils.init must have run before any call here.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences, in the context given to Utils.init.
 */
public class SharePreferUtil {
    private static final String FILE_NAME = "ab_sdk_preferences";

    /**
     * Fetching the preferences on every call keeps no reference here, and the system returns the
     * same instance for the same name.
     */
    private static SharedPreferences preferences() {
        return Utils.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * A missing key gives defValue; a key stored as another type throws a ClassCastException.
     */
    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static float getFloat(String key, float defValue) {
        return preferences().getFloat(key, defValue);
    }

    public static void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return preferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
