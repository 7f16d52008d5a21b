/*
 * Extends ABNativeAdListener with success and failure callbacks that also pass the AdSlotInfo of
 * the returned list.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.entity.AdSlotInfo;

import java.util.List;

/**
 * 广告源返回的原生广告
 */
public interface FeedAdLoadListener extends ABNativeAdListener {
    void onLoadSuccess(List<ABNativeAd> ads, AdSlotInfo slotInfo);

    void onLoadFail(int code, String message, AdSlotInfo slotInfo);
}
