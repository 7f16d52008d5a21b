/*
 * Lists the ad platforms, each carrying the ordinal of its matching AdPlatform constant as its
 * code.
 */
package com.ab.ads.constants;

import com.ab.ads.abadinterface.enums.AdPlatform;

/**
 * 广告平台，platformType 与 AdPlatform 的序号一致（上报和排序表按该序号比较平台）
 */
public enum AdPlatformType {
    /**
     * Reordering AdPlatform changes these codes; AdFactoryBuilder matches them against sort list
     * entries and against AdPlatform ordinals.
     */
    BELLALOR(AdPlatform.kABPlatform.ordinal()),
    GDT(AdPlatform.kGDTPlatform.ordinal()),
    TT(AdPlatform.kTTPlatform.ordinal()),
    BD(AdPlatform.kBDPlatform.ordinal()),
    KS(AdPlatform.kKSPlatform.ordinal());

    private final int platformType;

    AdPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getPlatformType() {
        return platformType;
    }
}
