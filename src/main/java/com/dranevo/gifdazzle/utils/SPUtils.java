/*
 * Stores and reads small app settings in the private SharedPreferences file "gif". Every method
 * opens that file from the given Context and changes one key at a time. It keeps a first-open
 * flag, an ad-status string and the day a video reward was recorded. It also holds two independent
 * counters that step through "0", "1" and "2" each time they are read. Writes use apply(), so they
 * are queued asynchronously and a read straight after sees the new value in memory.
 */
package com.dranevo.gifdazzle.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SPUtils {
    public static final String SP_NAME = "gif";


    public static void saveFirstOpen(Context context, boolean firstOpen) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("firstOpen", firstOpen);
        editor.apply();
    }

    public static boolean isFirstOpen(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Defaults to true when the key was never written, so a fresh install counts as a first
        // open until saveFirstOpen stores false.
        return sp.getBoolean("firstOpen", true);
    }


    public static void saveAdStatus(Context context, String status) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("is_show_ad", status);
        editor.apply();
    }


    public static String getAdStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // With no saved value this returns "1".
        return sp.getString("is_show_ad", "1");
    }

    public static void saveVideoReward(Context context) {
        // Stores only the calendar day in the default time zone, so isShowVideoReward compares
        // whole days, not elapsed time.
        String currDateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("videoReward", currDateTime);
        editor.apply();
    }

    public static boolean isShowVideoReward(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String videoRewardDate = sp.getString("videoReward", "");
        String currDateTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // True when nothing was saved or the saved day differs from today, so the reward is
        // offered again on the first call of each new day.
        if (TextUtils.isEmpty(videoRewardDate) || !videoRewardDate.equals(currDateTime)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * These three values are the same strings that getVideoRewardType cycles through.
     */
    public final static String GDT_REWARD_TYPE = "1";
    public final static String TT_REWARD_TYPE = "0";
    public final static String BAIDU_REWARD_TYPE = "2";


    /**
     * Each call advances the stored value and returns it: empty goes to "0", then "1", then "2",
     * then back to "0". Any other stored string is returned and saved unchanged.
     */
    public static String getSplashAdType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String splashAdType = sp.getString("splashAdType", "");
        SharedPreferences.Editor editor = sp.edit();
        if (TextUtils.isEmpty(splashAdType) || "2".equals(splashAdType)) {
            splashAdType = "0";
        } else if ("0".equals(splashAdType)) {
            splashAdType = "1";
        } else if ("1".equals(splashAdType)) {
            splashAdType = "2";
        }
        editor.putString("splashAdType", splashAdType);
        editor.apply();
        return splashAdType;
    }

    /**
     * Uses the same rotation as getSplashAdType but keeps its own key, so the two sequences
     * advance independently.
     */
    public static String getVideoRewardType(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String videoRewardType = sp.getString("videoRewardType", "");
        SharedPreferences.Editor editor = sp.edit();
        if (TextUtils.isEmpty(videoRewardType) || "2".equals(videoRewardType)) {
            videoRewardType = "0";
        } else if ("0".equals(videoRewardType)) {
            videoRewardType = "1";
        } else if ("1".equals(videoRewardType)) {
            videoRewardType = "2";
        }
        editor.putString("videoRewardType", videoRewardType);
        editor.apply();
        return videoRewardType;
    }
}
