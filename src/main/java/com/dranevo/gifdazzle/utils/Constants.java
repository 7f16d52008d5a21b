/*
 * Global mutable settings: a selected-fragment index starting at 0 and three groups of ad-platform
 * string keys, each with an app ID, splash code and rewarded-video code. All fields are public,
 * static and non-final, so any class can read or reassign them at runtime.
 */
package com.dranevo.gifdazzle.utils;

/**
 * 广告常量类
 */
public class Constants {

    public static int mSelectedFragment = 0;

    /**
     * 穿山甲
     */

    public static String TT_APPID = "YOUR_TT_APPID";
    public static String TT_SPLASH_CODE = "YOUR_TT_SPLASH_CODE";
    public static String TT_VIDEO_REWARD_CODE = "YOUR_TT_VIDEO_REWARD_CODE";

    /**
     * 广点通
     */

    public static String GDT_APPID = "YOUR_GDT_APPID";
    public static String GDT_SPLASH_CODE = "YOUR_GDT_SPLASH_CODE";
    public static String GDT_VIDEO_REWARD_CODE = "YOUR_GDT_VIDEO_REWARD_CODE";

    /**
     * 百度
     */

    public static String BAIDU_APPID = "YOUR_BAIDU_APPID";
    public static String BAIDU_SPLASH_CODE = "YOUR_BAIDU_SPLASH_CODE";
    public static String BAIDU_VIDEO_REWARD_CODE = "YOUR_BAIDU_VIDEO_REWARD_CODE";
}
