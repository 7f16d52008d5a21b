/*
 * Receives show and click events for a draw native video ad; a click also passes the clicked view
 * and the ad's native data.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;

import com.ab.ads.abadinterface.ABDrawNativeVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * Draw 原生视频的展示与点击
 */
public interface ABDrawNativeAdInteractionListener {
    void onAdShow(ABDrawNativeVideoAd ad);

    void onAdClicked(View view, ABDrawNativeVideoAd ad, ABAdNativeData data);
}
