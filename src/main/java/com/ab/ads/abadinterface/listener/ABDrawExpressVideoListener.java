/*
 * Unlike the listeners for single ads, success here delivers a list, so one request can hand back
 * several draw ads.
 */
package com.ab.ads.abadinterface.listener;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;

import java.util.List;

/**
 * Draw 模板视频广告加载结果
 */
public interface ABDrawExpressVideoListener {
    void onAdLoadSucceeded(List<ABDrawExpressVideoAd> ads);

    void onAdLoadFailed(int code, String message);
}
