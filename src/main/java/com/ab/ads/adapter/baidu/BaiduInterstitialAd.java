/*
 * Wraps a Baidu interstitial ad together with the Activity it is shown from. setInterstitialAd
 * must run before showView, which marks the wrapper as spent and shows the ad on the stored
 * Activity. The listener is only held here for other code to read.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.baidu.mobads.sdk.api.InterstitialAd;

public class BaiduInterstitialAd implements ABInterstitialAd {
    private ABInterstitialInteractionListener interactionListener;
    private Activity activity;
    private String placementId;
    private InterstitialAd interstitialAd;
    /**
     * Read by isAdValid; set once showView runs and never reset.
     */
    private boolean shown = false;

    public BaiduInterstitialAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener listener) {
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
    public boolean isAdValid() {
        return !shown;
    }

    public ABInterstitialInteractionListener getInteractionListener() {
        return interactionListener;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void showView() {
        shown = true;
        // There is no null check here, so the SDK ad must already be attached through
        // setInterstitialAd.
        interstitialAd.showAd(activity);
    }
}
