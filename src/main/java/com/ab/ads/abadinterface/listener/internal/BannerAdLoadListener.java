/*
 * Extends the banner listener with load callbacks that pair a banner, or an error, with its
 * AdSlotInfo.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 广告源返回的 Banner 广告
 */
public interface BannerAdLoadListener extends ABBannerAdListener {
    void onAdLoaded(ABBannerAd ad, AdSlotInfo slotInfo);

    void onAdLoadError(int code, String message, AdSlotInfo slotInfo);
}
