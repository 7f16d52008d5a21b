/*
 * Splash ad with two show calls, one without and one with a target ViewGroup, plus a validity
 * check and a listener.
 */
package com.ab.ads.abadinterface;

import android.view.ViewGroup;

import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;

/**
 * 开屏广告
 */
public interface ABSplashAd extends BaseAttributeInterface {
    void setInteractionListener(ABSplashInteractionListener listener);

    void showAd();

    void showAd(ViewGroup container);

    boolean isAdValid();
}
