/*
 * Holds a Baidu full-screen video ad for the shared interface. The SDK ad object is attached later
 * through setFullScreenVideoAd, and showFullScreenVideoAd plays it. isAdValid turns false after
 * the first show call, and the listener is only stored here for getInteractionListener to return.
 */
package com.ab.ads.adapter.baidu;

import android.content.Context;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;

public class BaiduFullScreenVideoAd implements ABFullScreenVideoAd {

    private String placementId;
    private ABFullScreenVideoInteractionListener interactionListener;
    private FullScreenVideoAd fullScreenVideoAd;
    private Context context;
    /**
     * Flips to true on the first show call, whether or not an SDK ad is attached.
     */
    private boolean shown = false;

    public BaiduFullScreenVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public FullScreenVideoAd getFullScreenVideoAd() {
        return fullScreenVideoAd;
    }

    public void setFullScreenVideoAd(FullScreenVideoAd fullScreenVideoAd) {
        this.fullScreenVideoAd = fullScreenVideoAd;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener listener) {
        this.interactionListener = listener;
    }

    public ABFullScreenVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void showFullScreenVideoAd() {
        shown = true;
        // Without an attached SDK ad, the call only marks the wrapper as spent.
        if(null != fullScreenVideoAd){
            fullScreenVideoAd.show();
        }
    }

    @Override
    public boolean isAdValid() {
        return !shown;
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
}
