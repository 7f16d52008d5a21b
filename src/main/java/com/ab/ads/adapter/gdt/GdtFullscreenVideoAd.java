/*
 * Shows a native unified ad full screen by handing its data to ABGdtFullscreenVideoAdActivity and
 * starting that activity. The data reaches the activity through a static setAdData call made just
 * before the intent is sent, not through intent extras. After the first showFullScreenVideoAd
 * call, isAdValid returns false.
 */
package com.ab.ads.adapter.gdt;

import android.content.Context;
import android.content.Intent;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.abnativead.ABGdtFullscreenVideoAdActivity;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * 全屏视频
 */
public class GdtFullscreenVideoAd implements ABFullScreenVideoAd {
    private ABFullScreenVideoInteractionListener interactionListener;
    private Context context;
    private String appId;
    private String adUnitId;
    private String placementId;
    private NativeUnifiedADData nativeAd;
    /**
     * Set by showFullScreenVideoAd and never cleared.
     */
    private boolean shown;
    private ABFullScreenInfo fullScreenInfo;

    private com.ab.ads.entity.AdSlotInfo adInfo;
    private ABAdSlot adSlot;

    public GdtFullscreenVideoAd(Context context, NativeUnifiedADData nativeAd, ABFullScreenInfo fullScreenInfo, String appId, String adUnitId, String placementId, ABAdSlot adSlot, com.ab.ads.entity.AdSlotInfo adInfo) {
        this.context = context;
        this.nativeAd = nativeAd;
        this.fullScreenInfo = fullScreenInfo;
        this.appId = appId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.adSlot = adSlot;
        this.adInfo = adInfo;
    }

    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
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
    public void showFullScreenVideoAd() {
        // Marked shown before the activity starts, so validity is lost even if the launch does not
        // go through.
        shown = true;
        // Must come before startActivity so the data is in place when the activity opens.
        ABGdtFullscreenVideoAdActivity.setAdData(interactionListener, nativeAd, fullScreenInfo, appId, adUnitId, placementId,adSlot,adInfo);
        // No new-task flag is set on the intent, so the context is expected to be an Activity.
        Intent intent = new Intent(context, ABGdtFullscreenVideoAdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

}
