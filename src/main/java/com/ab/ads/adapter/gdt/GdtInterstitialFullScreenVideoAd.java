/*
 * Presents an SDK unified interstitial ad in its full-screen form through the full-screen video
 * interface, using the activity given at construction. The loader sets the ad with
 * setInterstitialAd. showFullScreenVideoAd shows it only when it is set and the SDK reports it
 * valid. Only a show that passes that check marks the ad as shown, which is what isAdValid
 * reflects.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 *
 * 插屏全屏视频：
 */
public class GdtInterstitialFullScreenVideoAd implements ABFullScreenVideoAd {

    private ABFullScreenVideoInteractionListener interactionListener;
    private String appId;
    private String adUnitId;
    private String placementId;
    private Activity activity;
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialFullScreenVideoAd(Activity activity, String appId, String adUnitId, String placementId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.activity = activity;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }


    public void setInterstitialAd(UnifiedInterstitialAD interstitialAd) {
        this.interstitialAd = interstitialAd;
    }
    public UnifiedInterstitialAD getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void showFullScreenVideoAd() {
        // With a null or invalid ad the call does nothing and shown stays false, so isAdValid
        // still returns true afterwards.
        if(interstitialAd != null && interstitialAd.isValid()){

            shown = true;
            // The activity passed at construction hosts the full-screen ad.
            interstitialAd.showFullScreenAD(activity);
        }

    }

    /**
     * Becomes true only when a show passes the validity check.
     */
    private boolean shown = false;

    public ABFullScreenVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public boolean isAdValid() {
        return !shown;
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
}
