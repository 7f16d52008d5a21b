package com.bellalor.commonlib.utils;

import android.content.Context;

/**
 * Holds the application context the SDK was initialised with.
 */
public class Utils {
    private static Context context;

    private Utils() {
    }

    /**
     * Keeps the application context, not the caller's, so an Activity passed in is not held here.
     */
    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
