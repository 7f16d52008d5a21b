/*
 * Reports a reward video load; caching of the video material is signaled separately by
 * onAdRewardVideoCached, apart from load success.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABRewardVideoAd;

/**
 * 激励视频广告加载结果
 */
public interface ABRewardVideoAdListener {
    void onAdLoadSucceeded(ABRewardVideoAd ad);

    void onAdLoadFailed(int code, String message);

    /**
     * 视频素材已缓存，可以播放
     */
    void onAdRewardVideoCached();
}
