/*
 * Interstitial ad displayed through showView, with a validity check and an interaction listener
 * for its events.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;

/**
 * 插屏广告
 */
public interface ABInterstitialAd extends BaseAttributeInterface {
    void setInteractionListener(ABInterstitialInteractionListener listener);

    boolean isAdValid();

    void showView();
}
