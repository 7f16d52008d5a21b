/*
 * A click passes the view and ad data, a show passes the ad object, while exposure and dismiss
 * carry nothing.
 */
package com.ab.ads.abadinterface.listener;

import android.view.View;

import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 自有平台广告的展示、曝光、点击与关闭
 */
public interface ABAdInteractionListener {
    void onAdClicked(View view, ABAdNativeData data);

    void onAdShow(ABNativeAd ad);

    void onAdExposure();

    void onAdDismiss();
}
