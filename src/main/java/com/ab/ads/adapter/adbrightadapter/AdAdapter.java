/*
 * Adapts a loaded native ad to the draw-style express video ad interface. The constructor reads
 * the ad data and prepares a video policy with user control enabled. setInteractionListener then
 * builds the DrawExpressAdView, and render and both getView overloads delegate to it. So the
 * listener must be set before either of those is called. Platform, placement id and creative id
 * come from a constant and the ad data read at construction.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.view.View;

import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.AdMarkUrlSetter;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.loader.AdEventTracker;
import com.ab.ads.view.DrawExpressAdView;

public class AdAdapter implements ABDrawExpressVideoAd {

    private ABAdNative adNative;
    private ABAdData adData;
    private NativeAdLoader adNativeHelper;
    private AdEventTracker helper;
    private String defaultUrl;
    private DrawExpressAdView drawView;
    private Context context;
    private ABAdSize adSize;
    private ABAdSlot adSlot;
    private ABDrawExpressAdInteractionListener interactionListener;
    private AdSlotInfo reporter;
    private ABAdNativeVideoPolicy videoPolicy;

    public AdAdapter(ABAdNative adNative, Context context, ABAdSize abAdSize, ABAdSlot adSlot, AdSlotInfo reporter) {
        this.adNative = adNative;
        this.adData = adNative.getAbAdData();
        this.adNativeHelper = adNative.getAbAdNativeUnit();
        this.helper = new AdEventTracker();
        this.defaultUrl = AdMarkUrlSetter.getMarkUrl();
        this.context = context;
        this.adSize = abAdSize;
        this.adSlot = adSlot;
        this.reporter = reporter;
        this.videoPolicy = new ABAdNativeVideoPolicy();
        // User control is switched on here, before the policy is handed to the view in
        // setInteractionListener.
        videoPolicy.userControlEnable = true;
    }

    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener listener) {
        interactionListener = listener;
        // Each call builds a fresh view with the given listener and replaces any view from an
        // earlier call.
        drawView = new DrawExpressAdView(context, videoPolicy, adNative,
                adSize, adSlot, this, reporter);
        drawView.setInteractionListener(listener);

    }

    @Override
    public void render() {
        // Requires setInteractionListener to have run first, since drawView is only assigned
        // there.
        drawView.notifyRenderResult();
    }

    @Override
    public void resume() {
    }

    @Override
    public View getView() {
        // Returns the view built in setInteractionListener, so it has the same ordering rule as
        // render.
        return drawView.getAdView();
    }

    @Override
    public View getView(ABAdNativeVideoPolicy videoPolicy) {
        return drawView.getAdView();
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }

}
