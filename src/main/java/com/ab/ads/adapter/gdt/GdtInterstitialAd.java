/*
 * Holds an SDK unified interstitial ad for the shared interstitial interface. The loader stores
 * the ad with setInterstitialAd, and showView displays it. isAdValid turns false after the first
 * showView, regardless of the SDK ad's own state.
 */
package com.ab.ads.adapter.gdt;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * 插屏
 */
public class GdtInterstitialAd implements ABInterstitialAd {

    private ABInterstitialInteractionListener interactionListener;
    private String appId;
    private String adUnitId;
    private String placementId;
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialAd(String appId, String adUnitId, String placementId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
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
    public boolean isAdValid() {
        return !shown;
    }

    public UnifiedInterstitialAD getInterstitialAd() {
        return interstitialAd;
    }

    public ABInterstitialInteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Must be called before showView, which calls show on this field.
     */
    public void setInterstitialAd(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Set by showView and never reset, so validity is one-shot.
     */
    private boolean shown = false;

    @Override
    public void showView() {
        // Marked before the SDK call, so isAdValid is false from here on.
        shown = true;
        interstitialAd.show();
    }
}
