/*
 * Template draw video ad whose view comes from getView, with or without an ABAdNativeVideoPolicy;
 * render and resume drive the template and its playback.
 */
package com.ab.ads.abadinterface;

import android.view.View;

import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;

/**
 * Draw 模板视频广告
 */
public interface ABDrawExpressVideoAd extends BaseAttributeInterface {
    void setInteractionListener(ABDrawExpressAdInteractionListener listener);

    void render();

    void resume();

    View getView();

    View getView(ABAdNativeVideoPolicy videoPolicy);
}
