/*
 * Adapts a GDT SplashAD to the ABSplashAd interface so callers can show it and check whether it
 * can still be used. The constructor only stores ids and a holder, so bindSplashAd must run before
 * either showAd, since both call into the bound SplashAD and container. Either showAd marks the ad
 * as used.
 */
package com.ab.ads.adapter.gdt;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.qq.e.ads.splash.SplashAD;

public class GdtSplashAd implements ABSplashAd {
    private ViewGroup container;
    private ABSplashInteractionListener interactionListener;
    private SplashAD splashAd;
    /**
     * One-shot flag set by both showAd overloads; once true, isAdValid returns false.
     */
    private boolean shown = false;

    private String appId;
    private String sourceToken;
    private String placementId;

    private FrameLayout holder;

    public GdtSplashAd(FrameLayout holder, String appId, String sourceToken, String placementId) {
        this.appId = appId;
        this.sourceToken = sourceToken;
        this.placementId = placementId;
        this.holder = holder;
    }

    @Override
    public void setInteractionListener(ABSplashInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return this.placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void showAd() {
        shown = true;
        splashAd.showAd(this.container);
    }

    @Override
    public void showAd(ViewGroup container) {
        shown = true;

        //先从原父容器中移除，再放入用户自定义的容器
        if (this.container.getParent() != null && this.container.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.container.getParent()).removeAllViews();
        }
        // The old parent is emptied of all its children, not just this view, because addView
        // throws IllegalStateException while a view still has a parent.
        container.addView(this.container);
        splashAd.showAd(this.container);
    }

    @Override
    public boolean isAdValid() {
        // Valid only while unshown and after a SplashAD has been bound.
        if(shown){
            return false;
        }

        return this.splashAd != null;
    }

    public ABSplashInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void bindSplashAd(SplashAD splashAd, ViewGroup container){
        this.splashAd = splashAd;
        this.container = container;
    }

    public SplashAD getSplashAd() {
        return splashAd;
    }
}
