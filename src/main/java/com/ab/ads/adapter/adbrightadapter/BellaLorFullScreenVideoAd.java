/*
 * Wraps a loaded native ad as a full-screen video ad that ABFullscreenVideoAdActivity plays. The
 * constructor and setInteractionListener only store references. showFullScreenVideoAd hands those
 * references to the activity through launch, then starts it, and marks the ad shown so isAdValid
 * returns false from then on.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.content.Intent;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABFullscreenVideoAdActivity;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdSlotInfo;

public class BellaLorFullScreenVideoAd implements ABFullScreenVideoAd {

    private Context context;
    private ABAdNative adNative;
    private ABFullScreenVideoInteractionListener interactionListener;
    private ABFullScreenInfo screenInfo;
    private ABAdSlot adSlot;
    private AdSlotInfo reporter;
    /**
     * Set on show; after that the ad is never reported as valid again.
     */
    private boolean shown = false;

    public BellaLorFullScreenVideoAd(Context context, ABAdNative adNative, ABFullScreenInfo screenInfo, ABAdSlot adSlot, AdSlotInfo reporter) {
        this.context = context;
        this.adNative = adNative;
        this.screenInfo = screenInfo;
        this.adSlot = adSlot;
        this.reporter = reporter;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        // Reads the ad data from the native ad on each call rather than keeping a copy.
        return adNative.getAbAdData().getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adNative.getAbAdData().getCreativeUid();
    }

    @Override
    public boolean isAdValid() {
        // True only when the ad is unshown, the native ad and its data exist, and the expiry time
        // in milliseconds is still later than now. A null expiry counts as invalid.
        if (shown)
            return false;

        if(adNative == null)
            return false;

        ABAdData adData = adNative.getAbAdData();

        if (adData == null)
            return false;
        Long reachTime = adData.getExpiryTime();
        if (reachTime == null)
            return false;
        if (System.currentTimeMillis() >= reachTime)
            return false;

        return true;
    }

    @Override
    public void showFullScreenVideoAd() {
        // The flag is set before launching, so the ad reads as invalid even if starting the
        // activity throws.
        shown = true;
        // Hand the ad state to the activity before starting it
        ABFullscreenVideoAdActivity.launch(adNative, screenInfo, adSlot, interactionListener, reporter);
        // The Intent carries no extras, so the activity relies on the state passed to launch just
        // before. The listener handed over is whatever was set last, and it is null if none was
        // set.
        Intent intent = new Intent(context, ABFullscreenVideoAdActivity.class);
        context.startActivity(intent);
    }
}
