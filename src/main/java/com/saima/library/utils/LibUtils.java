package com.saima.library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

/**
 * Holds the application context for the library's helpers, and the click and back-press timing
 * checks.
 */
public class LibUtils {
    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_TIME = 500;
    /** A second back press within this time leaves the app. */
    private static final long EXIT_TIME = 2000;
    private static Context context;
    private static long lastClickTime;
    private static long lastBackTime;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so a passed activity isn't held
        // past its life.
        LibUtils.context = context.getApplicationContext();
    }

    /**
     * Null until init has run; the toast and resource helpers read it.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * True when this call follows the last accepted click too closely; only accepted clicks restart
     * the interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click yet, so the first click always passes; elapsedRealtime doesn't jump
        // when the wall clock is changed.
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The first back press only shows a hint and returns false; a second press within two seconds
     * returns true.
     */
    public static boolean isExitApp(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (lastBackTime != 0 && now - lastBackTime < EXIT_TIME) {
            // Reset so that a later press starts a new pair instead of counting as a second press.
            lastBackTime = 0;
            return true;
        }
        lastBackTime = now;
        ToastUtils.toastInfo("再按一次退出程序");
        return false;
    }
}
