/*
 * Both callbacks pass the ad; the click also passes the view that was tapped.
 */
package com.ab.ads.abadinterface.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;

/**
 * 原生广告的曝光与点击
 */
public interface ABAdNativeListener {
    void onAdClicked(View view, ABNativeAd ad);

    void onAdShow(ABNativeAd ad);
}
