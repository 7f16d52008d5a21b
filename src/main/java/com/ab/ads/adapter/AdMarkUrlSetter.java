/*
 * Holds one process-wide mark image url in a static field; it is null until set, and each call
 * replaces the previous value.
 */
package com.ab.ads.adapter;

/**
 * 保存后台下发的广告标识（角标）图片地址，供各广告样式显示
 */
public class AdMarkUrlSetter {

    private static String markUrl;

    public static void setMarkUrl(String url) {
        markUrl = url;
    }

    public static String getMarkUrl() {
        return markUrl;
    }
}
