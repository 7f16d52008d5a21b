/*
 * Reports a full-screen video load: the ad on success, or a code and message on failure.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;

/**
 * 全屏视频广告加载结果
 */
public interface ABFullScreenVideoListener {
    void onAdLoadSucceeded(ABFullScreenVideoAd ad);

    void onAdLoadFailed(int code, String message);
}
