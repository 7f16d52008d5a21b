/*
 * Reports a splash ad load: the ad on success, or a code and message on failure.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABSplashAd;

/**
 * 开屏广告加载结果
 */
public interface ABSplashAdListener {
    void onAdLoadSucceeded(ABSplashAd ad);

    void onAdLoadFailed(int code, String message);
}
