/*
 * Banner ad handed to the app: attach an interaction listener, check validity, and destroy it when
 * finished.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;

/**
 * Banner广告
 */
public interface ABBannerAd extends BaseAttributeInterface {
    void setInteractionListener(ABBannerInteractionListener listener);

    boolean isAdValid();

    void destroy();
}
