/*
 * Delivers one loaded banner, or a code and message when loading fails.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABBannerAd;

/**
 * Banner广告加载结果
 */
public interface ABBannerAdListener {
    void onAdLoadSucceeded(ABBannerAd ad);

    void onAdLoadFailed(int code, String message);
}
