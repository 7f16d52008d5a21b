/*
 * Holds a Baidu splash ad and the view container prepared for it at load time. showAd(ViewGroup)
 * puts that prepared container into the caller's view and then shows the SDK splash. setSplashAd
 * and setContainer must both run first. The ad counts as valid only while a splash is attached and
 * not yet shown.
 */
package com.ab.ads.adapter.baidu;

import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.bellalor.commonlib.utils.LogUtils;
import com.baidu.mobads.sdk.api.SplashAd;

public class BaiduSplashAd implements ABSplashAd {

    private String placementId;
    private ABSplashInteractionListener interactionListener;
    private SplashAd splashAd;
    private ViewGroup container;
    private boolean shown = false;

    public BaiduSplashAd( String placementId) {
        this.placementId = placementId;
    }

    public void setSplashAd(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    @Override
    public void setInteractionListener(ABSplashInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void showAd() {

    }

    @Override
    public void showAd(ViewGroup container) {
        try {
            // Adds the container saved by setContainer, then shows the splash in the caller's
            // container. Any exception, such as from a missing saved container, is caught and
            // logged instead of thrown.
            container.addView(this.container);
            showSplashAd(container);
        }catch (Exception e) {
            LogUtils.e("Baidu Splash 展示错误, 请检查调用loadSplashAd时是否已经传入Container", false);
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdValid() {
        if (shown) {
            return false;
        }
        // Before any show, validity depends only on whether setSplashAd has attached a splash.
        return (splashAd != null);
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ABSplashInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void showSplashAd(ViewGroup container) {
        // The shown flag changes only when a splash is attached; with none attached, nothing
        // happens.
        if (splashAd != null){
            shown = true;
            splashAd.show(container);
        }
    }
}
