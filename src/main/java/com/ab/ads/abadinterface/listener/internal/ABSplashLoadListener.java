/*
 * Extends the public splash listener with load callbacks that also carry the AdSlotInfo the result
 * belongs to.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.listener.ABSplashAdListener;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 广告源返回的开屏广告
 */
public interface ABSplashLoadListener extends ABSplashAdListener {
    void onSplashAdLoaded(ABSplashAd ad, AdSlotInfo slotInfo);

    void onSplashAdFailed(int code, String message, AdSlotInfo slotInfo);
}
