/*
 * Extends the interstitial listener with success and failure callbacks that also carry the
 * AdSlotInfo of the result.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 广告源返回的插屏广告
 */
public interface InterstitialAdLoadListener extends ABInterstitialAdListener {
    void onLoadSuccess(ABInterstitialAd ad, AdSlotInfo slotInfo);

    void onLoadFail(int code, String message, AdSlotInfo slotInfo);
}
