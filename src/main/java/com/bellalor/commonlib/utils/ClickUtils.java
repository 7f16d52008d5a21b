package com.bellalor.commonlib.utils;

import android.os.SystemClock;

/**
 * Tells a repeated click from a first one.
 */
public class ClickUtils {
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * Whether this click follows the last one within the interval (ms); the click is remembered either way.
     */
    public static synchronized boolean isDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // The very first click is never a repeat. elapsedRealtime keeps wall-clock changes from
        // affecting the gap.
        boolean repeated = lastClickTime != 0 && now - lastClickTime < interval;
        lastClickTime = now;
        return repeated;
    }
}
