/*
 * Template native ad whose rendered view comes from getABNativeExpressView; render drives the
 * template and destroy releases it.
 */
package com.ab.ads.abadinterface;

import android.view.View;

import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;

/**
 * 原生模板广告
 */
public interface ABNativeExpressAd extends BaseAttributeInterface {
    View getABNativeExpressView();

    void setInteractionListener(ABNativeExpressAdInteractionListener listener);

    void render();

    void destroy();
}
