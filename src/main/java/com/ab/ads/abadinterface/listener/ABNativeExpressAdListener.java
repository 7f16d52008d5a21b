/*
 * Reports a native express load with a list of ads on success, or a code and message on failure.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABNativeExpressAd;

import java.util.List;

/**
 * 原生模板广告加载结果
 */
public interface ABNativeExpressAdListener {
    void onAdLoadSucceeded(List<ABNativeExpressAd> ads);

    void onAdLoadFailed(int code, String message);
}
