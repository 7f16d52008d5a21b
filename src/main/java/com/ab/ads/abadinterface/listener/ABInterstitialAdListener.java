/*
 * Reports an interstitial load: the ad on success, or a code and message on failure.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABInterstitialAd;

/**
 * 插屏广告加载结果
 */
public interface ABInterstitialAdListener {
    void onAdLoadSucceeded(ABInterstitialAd ad);

    void onAdLoadFailed(int code, String message);
}
