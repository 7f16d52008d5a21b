/*
 * Either one audio ad on success, or an error code and message on failure.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeAd;

/**
 * 语音广告加载结果
 */
public interface ABAudioAdListener {
    void onAdLoadSucceeded(ABNativeAd ad);

    void onAdLoadFailed(int code, String message);
}
