/*
 * Receives splash click, show, exposure and dismiss events; show and exposure arrive as separate
 * callbacks.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import android.view.View;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 开屏广告的展示、曝光、点击与关闭
 */
public interface ABSplashInteractionListener {
    void onAdClicked(View view, ABAdNativeData data);

    void onAdShow();

    void onAdExposure();

    void onAdDismiss();
}
