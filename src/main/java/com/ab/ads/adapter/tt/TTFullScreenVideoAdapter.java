/*
 * Wraps a loaded TT full-screen video ad behind the ABFullScreenVideoAd interface and reports its
 * exposures and clicks. The constructor fills one AdReportData with the app, slot and placement
 * ids and the platform type. setInteractionListener installs an SDK listener that forwards every
 * event to the caller's listener; on show or bar click it also stamps a report type on the shared
 * report and sends it. showFullScreenVideoAd marks the ad as used, after which isAdValid returns
 * false. reporter is built with this adapter as its AdResponseCallback, and response can resend
 * the same report.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.content.Context;

import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.tt.TtAdManager;
import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TTFullScreenVideoAdapter implements ABFullScreenVideoAd, AdResponseCallback {

    private TTFullScreenVideoAd ttAd;
    private Context context;

    /**
     * Set by showFullScreenVideoAd and read negated by isAdValid, so the ad counts as valid only
     * until the first show call.
     */
    private boolean shown = false;
    /**
     * One object shared by every event handler and by response; each handler overwrites its report
     * type before sending, so it always holds the type of the latest event.
     */
    private final AdReportData report;
    private AdSlotInfo callback;
    /**
     * Built with this adapter as its AdResponseCallback, which is why response and fail are
     * implemented here.
     */
    private AdRequestManager reporter;
    private String appId;
    private String slotId;
    private String placementId;

    public TTFullScreenVideoAdapter(String appId, String slotId, String placementId, TTFullScreenVideoAd ad, Context context, ABAdSlot slot, AdSlotInfo callback) {
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        ttAd = ad;
        this.context = context;
        this.callback = callback;
        report = new AdReportData();
        report.setUniqueId(slot.getUniqueId());
        report.setAppId(appId);
        report.setSlotId(slotId);
        report.setPlacementId(placementId);
        // The numeric platform code is stored as a string by concatenating it onto an empty
        // string.
        report.setPlatformType("" + AdPlatformType.TT.getPlatformType());
        reporter = new AdRequestManager(this);
    }

    public com.bytedance.sdk.openadsdk.TTFullScreenVideoAd getAd() {
        return ttAd;
    }

    @Override
    public void setInteractionListener(final ABFullScreenVideoInteractionListener interactionListener) {
        // A null interactionListener is allowed: every callback checks it, and exposure and click
        // reporting run either way.
        ttAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                report.setReportType(ReportType.EXPOSURE.getReportType());
                // The report is attached to callback as its source before reportStatus sends it,
                // so the exposure carries the ids set in the constructor.
                callback.setSource(report);
                reporter.reportStatus(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), callback);

            }

            @Override
            public void onAdVideoBarClick() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(new ABAdNativeData());
                }
                // A bar click sends two reports: an ad event built from the ids, then the shared
                // report itself with its type switched to CLICK.
                TtAdManager.getInstance().getReportHelper().reportAdEvent(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), callback);
                report.setReportType(ReportType.CLICK.getReportType());
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(report, callback);
            }

            @Override
            public void onAdClose() {
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (interactionListener != null) {
                    interactionListener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
                if (interactionListener != null) {
                    interactionListener.onSkippedVideo();
                }
            }
        });
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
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
        // shown is set before the null check, so isAdValid returns false after this call even when
        // ttAd is null and nothing was shown.
        shown = true;
        if (ttAd != null) {
            // context is cast to Activity, so the constructor must receive an Activity or this
            // call throws ClassCastException.
            ttAd.showFullScreenVideoAd((Activity) context);
        }
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only request type 109 with an AdSlotInfo tag triggers a resend; the report goes out with
        // whatever report type the last event set.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            TtAdManager.getInstance().getReportHelper().reportRewardEvent(report, callback);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged, as the code, a decoded string and the message joined together;
        // nothing is retried.
        LogUtils.e(code + StringDecoder.decode(new byte[]{}, "") + msg, true);
    }
}
