/*
 * Extends the full-screen video listener with success and failure callbacks that also carry the
 * AdSlotInfo of the result.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 广告源返回的全屏视频广告
 */
public interface FullScreenListener extends ABFullScreenVideoListener {
    void onLoadSuccess(ABFullScreenVideoAd ad, AdSlotInfo slotInfo);

    void onLoadFail(int code, String message, AdSlotInfo slotInfo);
}
