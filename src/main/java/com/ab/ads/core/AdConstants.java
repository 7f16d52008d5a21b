/*
 * Points the video error code and message at the same AdErrorCodes entry so the two stay paired.
 */
package com.ab.ads.core;

/**
 * 广告回调中使用的常量
 */
public class AdConstants {

    //视频播放出错
    public static final int VIDEO_ERROR_CODE = AdErrorCodes.CODE_10011;
    public static final String VIDEO_ERROR_MESSAGE = AdErrorCodes.MSG_10011;
}
