/*
 * Reports a native ad load, delivering a list of ads at once, or a code and message on failure.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeAd;

import java.util.List;

/**
 * 原生广告加载结果
 */
public interface ABNativeAdListener {
    void onAdLoadSucceeded(List<ABNativeAd> ads);

    void onAdLoadFailed(int code, String message);
}
