/*
 * Receives a native express ad's render, show, click and close events, each naming the ad so one
 * listener can serve several ads.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 原生模板广告的渲染、展示、点击与关闭
 */
public interface ABNativeExpressAdInteractionListener {
    void onRenderSuccess(ABNativeExpressAd ad);

    void onADShow(ABNativeExpressAd ad);

    void onADClicked(ABNativeExpressAd ad, ABAdNativeData data);

    void onADClosed(ABNativeExpressAd ad);
}
