/*
 * Full-screen video ad that the app shows with showFullScreenVideoAd, with isAdValid and an
 * interaction listener alongside.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;

/**
 * 全屏视频广告
 */
public interface ABFullScreenVideoAd extends BaseAttributeInterface {
    void setInteractionListener(ABFullScreenVideoInteractionListener listener);

    void showFullScreenVideoAd();

    boolean isAdValid();
}
