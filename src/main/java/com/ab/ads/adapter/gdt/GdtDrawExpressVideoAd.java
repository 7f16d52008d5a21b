/*
 * Adapts SDK native unified ad data to the draw-express ad interface by handing view building and
 * rendering to a DrawExpressAdView2. That view is created only inside setInteractionListener, so
 * that call must come before render, getView or either getView overload, which all use it. The
 * constructor fixes a video policy with user control enabled and passes it to the view, together
 * with the slot data, the slot info and this wrapper.
 */
package com.ab.ads.adapter.gdt;

import android.content.Context;
import android.view.View;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.view.DrawExpressAdView2;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Draw Native ad
 */
public class GdtDrawExpressVideoAd implements ABDrawExpressVideoAd {

    private DrawExpressAdView2 drawNativeAd;
    private ABDrawExpressAdInteractionListener interactionListener;
    private Context context;
    private NativeUnifiedADData nativeAd;
    private ABAdSize adSize;
    private String appId;
    private String adUnitId;
    private String placementId;

    private com.ab.ads.entity.AdSlotInfo adInfo;

    /**
     * Returns the separate adData given to the constructor, not nativeAd, which is what the view
     * and resume use.
     */
    public NativeUnifiedADData getAdData() {
        return adData;
    }

    private NativeUnifiedADData adData;
    private ABAdNativeVideoPolicy videoPolicy;

    private ABAdSlot adSlot;

    public GdtDrawExpressVideoAd(NativeUnifiedADData nativeAd, String appId, String adUnitId, String placementId, ABAdSize adSize,
                                 Context context, NativeUnifiedADData adData, ABAdSlot adSlot,
                                 com.ab.ads.entity.AdSlotInfo adInfo) {
        this.nativeAd = nativeAd;
        this.context = context;
        this.appId = appId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.adSize = adSize;
        this.adInfo=adInfo;
        this.adData = adData;
        // A fresh default policy with only user control switched on; it is the only policy the
        // view ever receives.
        this.videoPolicy = new ABAdNativeVideoPolicy();
        videoPolicy.userControlEnable = true;
        this.adSlot=adSlot;
    }




    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        // Each call builds a new view, replacing any earlier one and its listener.
        drawNativeAd = new DrawExpressAdView2(context, videoPolicy, nativeAd, adSize, appId, adUnitId, placementId, this ,adSlot,adInfo);
        drawNativeAd.setInteractionListener(this.interactionListener);
    }



    @Override
    public void render() {
        // Rendering itself is left to the view; this only asks it to report its render result.
        drawNativeAd.notifyRenderResult();
    }

    @Override
    public void resume() {
        // Forwards resume straight to the SDK ad data held in nativeAd.
        nativeAd.resume();
    }

    @Override
    public View getView() {
        return drawNativeAd.getAdView();
    }

    /**
     * The policy argument is ignored; the view keeps the one fixed in the constructor.
     */
    @Override
    public View getView(ABAdNativeVideoPolicy videoPolicy) {
        return drawNativeAd.getAdView();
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
