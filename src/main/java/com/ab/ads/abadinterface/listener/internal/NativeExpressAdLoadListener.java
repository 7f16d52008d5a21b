/*
 * Extends the native express listener with callbacks that deliver a list of ads, or a failure,
 * together with the AdSlotInfo it came from.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.entity.AdSlotInfo;

import java.util.List;

/**
 * 广告源返回的原生模板广告
 */
public interface NativeExpressAdLoadListener extends ABNativeExpressAdListener {
    void onLoadSuccess(List<ABNativeExpressAd> ads, AdSlotInfo slotInfo);

    void onLoadFail(int code, String message, AdSlotInfo slotInfo);
}
