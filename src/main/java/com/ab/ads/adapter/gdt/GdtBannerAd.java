/*
 * Wraps an SDK banner view so the shared ad interface can show it in a host container and later
 * clear it. The loader is expected to call bindView with the banner, container, activity and size
 * before showView. showView adds the banner to the container and destroy empties the container.
 * Both run directly on the main thread and otherwise are posted to the bound activity's UI thread.
 * The shown flag makes isAdValid false after the first showView, so one instance serves a single
 * display.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.bellalor.commonlib.utils.UIUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * banner
 */
public class GdtBannerAd implements ABBannerAd, ShowViewInterface {

    private String appId;
    private String adUnitId;
    private String placementId;

    private Activity activity;
    private UnifiedBannerView bannerView;
    private ViewGroup container;
    private ABAdSize adSize;

    private ABBannerInteractionListener interactionListener;

    /**
     * Set by showView and never reset, so validity is one-shot.
     */
    private boolean shown = false;

    public GdtBannerAd(String appId, String adUnitId, String placementId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
    }

    @Override
    public void setInteractionListener(ABBannerInteractionListener interactionListener) {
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

    /**
     * Validity depends only on the shown flag, not on the state of the banner view.
     */
    @Override
    public boolean isAdValid() {
        return !shown;
    }

    /**
     * Clears every child of the container, not just the banner, rather than releasing the banner
     * view. Off the main thread with no bound activity, nothing happens.
     */
    @Override
    public void destroy() {
        if (isMainThread()) {
            if (null != container) {
                container.removeAllViews();
            }
        } else {
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != container) {
                            container.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares the main looper with the calling thread's looper. A thread without a looper gets
     * null here, so it counts as off the main thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper() ? true : false;
    }

    public ABBannerInteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Must run before showView, whose add uses all four of these fields.
     */
    public void bindView(UnifiedBannerView bannerView, ViewGroup container, Activity activity, ABAdSize adSize) {
        this.bannerView = bannerView;
        this.container = container;
        this.activity = activity;
        this.adSize = adSize;
    }


    public UnifiedBannerView getBannerView() {
        return bannerView;
    }


    @Override
    public void showView() {
        // Set before the add, so when the add is posted to the UI thread, isAdValid is already
        // false while it waits.
        shown = true;
        if (isMainThread()) {
            // The banner's layout params are built by UIUtils from the activity and the width in
            // adSize.
            container.addView(bannerView, UIUtils.getUnifiedBannerLayoutParams(activity, adSize.getWidth()));
        } else {
            // On a background thread with no bound activity the banner is never added, though
            // shown is already true.
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.addView(bannerView, UIUtils.getUnifiedBannerLayoutParams(activity, adSize.getWidth()));
                    }
                });
            }
        }
    }
}
