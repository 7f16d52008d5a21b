/*
 * Gives each ad slot kind a fixed code from 1 to 8 that does not depend on declaration order.
 */
package com.ab.ads.constants;

/**
 * 广告位类型，adType 为上报和排序表使用的序号（从1开始）
 */
public enum AdType {
    SPLASH_AD(1),
    BANNER_AD(2),
    INTERSTITIAL(3),
    NATIVE_AD(4),
    REWARD_VIDEO_AD(5),
    FULLSCREEN_VIDEO_AD(6),
    DRAW_VIDEO_AD(7),
    AUDIO_AD(8);

    private final int adType;

    AdType(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
