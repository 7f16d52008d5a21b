/*
 * Extends ABAudioAdListener with callbacks that report a single native ad, or an error, together
 * with its AdSlotInfo.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 广告源返回的语音广告
 */
public interface AudioAdLoadListener extends ABAudioAdListener {
    void onAdLoaded(ABNativeAd ad, AdSlotInfo slotInfo);

    void onAdLoadError(int code, String message, AdSlotInfo slotInfo);
}
