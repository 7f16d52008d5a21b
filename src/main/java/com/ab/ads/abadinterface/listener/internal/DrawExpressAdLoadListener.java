/*
 * Extends the draw express listener with callbacks that deliver a list of ads, or a failure,
 * together with the AdSlotInfo it came from.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.listener.ABDrawExpressVideoListener;
import com.ab.ads.entity.AdSlotInfo;

import java.util.List;

/**
 * 广告源返回的 Draw 模板视频广告
 */
public interface DrawExpressAdLoadListener extends ABDrawExpressVideoListener {
    void onLoadSuccess(List<ABDrawExpressVideoAd> ads, AdSlotInfo slotInfo);

    void onLoadFail(int code, String message, AdSlotInfo slotInfo);
}
