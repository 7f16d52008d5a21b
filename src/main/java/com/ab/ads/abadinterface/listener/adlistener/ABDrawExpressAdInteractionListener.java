/*
 * Receives render, show and click events for a draw express video ad, each naming the ad; a
 * successful render also gives its width and height.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * Draw 模板视频的渲染、展示与点击
 */
public interface ABDrawExpressAdInteractionListener {
    void onRenderSuccess(ABDrawExpressVideoAd ad, float width, float height);

    /**
     * Takes the message before the code, the reverse of the (code, message) order the load
     * listeners use.
     */
    void onRenderFail(ABDrawExpressVideoAd ad, String message, int code);

    void onADShow(ABDrawExpressVideoAd ad);

    void onADClicked(ABDrawExpressVideoAd ad, ABAdNativeData data);
}
