/*
 * Wraps a TT interstitial ad behind ABInterstitialAd, holding it either as a TTInteractionAd or as
 * a TTNativeExpressAd depending on which constructor ran. setInteractionListener and showView
 * apply the same choice: the express ad when expressMode is set and expressAd is non-null,
 * otherwise the interaction ad. Because of this, the listener is always installed on the same
 * object that is later shown. Shows and clicks are forwarded to the caller's listener and reported
 * through the shared AdReportData in the same way for both kinds. showView marks the ad as used,
 * after which isAdValid returns false.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.view.View;

import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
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
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TTInterstitialAdapter implements ABInterstitialAd, AdResponseCallback {

    /**
     * Exactly one of interactionAd and expressAd is set, by whichever constructor was used; the
     * other stays null.
     */
    private TTInteractionAd interactionAd;
    private TTNativeExpressAd expressAd;

    private Activity activity;
    /**
     * Chooses the express path only together with a non-null expressAd. For example, an adapter
     * built from a TTInteractionAd with expressMode true still takes the interaction path, because
     * expressAd is null.
     */
    private boolean expressMode;
    private boolean shown = false;
    /**
     * One object reused for every event and for response; each handler overwrites its report type
     * before sending.
     */
    private AdReportData report;
    private AdSlotInfo callback;
    private AdRequestManager reporter;
    private String appId;
    private String slotId;
    private String placementId;

    /**
     * Both constructors fill the report identically and differ only in which ad field they set.
     */
    public TTInterstitialAdapter(TTInteractionAd ad, String appId, String slotId, String placementId, Activity activity, boolean expressMode, ABAdSlot slot, AdSlotInfo callback) {
        this.interactionAd = ad;
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.activity = activity;
        this.expressMode = expressMode;
        this.callback = callback;
        report = new AdReportData();
        report.setUniqueId(slot.getUniqueId());
        report.setAppId(appId);
        report.setSlotId(slotId);
        report.setPlacementId(placementId);
        report.setPlatformType("" + AdPlatformType.TT.getPlatformType());
        reporter = new AdRequestManager(this);
    }

    public TTInterstitialAdapter(TTNativeExpressAd ad, String appId, String slotId, String placementId, Activity activity, boolean expressMode, ABAdSlot slot, AdSlotInfo callback) {
        this.expressAd = ad;
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.activity = activity;
        this.expressMode = expressMode;
        this.callback = callback;
        report = new AdReportData();
        report.setUniqueId(slot.getUniqueId());
        report.setAppId(appId);
        report.setSlotId(slotId);
        report.setPlacementId(placementId);
        report.setPlatformType("" + AdPlatformType.TT.getPlatformType());
        reporter = new AdRequestManager(this);
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public TTInteractionAd getInteractionAd() {
        return interactionAd;
    }

    @Override
    public void setInteractionListener(final ABInterstitialInteractionListener interactionListener) {
        // If neither branch matches, no SDK listener is installed, so no event is forwarded or
        // reported.
        if (expressMode && expressAd != null) {
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        // The interact type is always kWeb, whatever type the SDK passes, and the
                        // click data is an empty ABAdNativeData.
                        interactionListener.onAdClicked(view, AdInteractType.kWeb, new ABAdNativeData());
                    }
                    // A click sends two reports: an ad event built from the ids, then the shared
                    // report with its type switched to CLICK.
                    TtAdManager.getInstance().getReportHelper().reportAdEvent(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), callback);
                    report.setReportType(ReportType.CLICK.getReportType());
                    TtAdManager.getInstance().getReportHelper().reportRewardEvent(report, callback);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, AdInteractType.kWeb);
                    }
                    report.setReportType(ReportType.EXPOSURE.getReportType());
                    // The report is attached to callback as its source before reportStatus sends
                    // it, so the exposure carries the constructor's ids.
                    callback.setSource(report);
                    reporter.reportStatus(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), callback);
                }

                // Render results are ignored; only show, click and dismiss reach the caller's
                // listener.
                @Override
                public void onRenderSuccess(View view, float width, float height) {

                }

                @Override
                public void onRenderFail(View view, String msg, int code) {

                }

                @Override
                public void onAdDismiss() {
                    if (interactionListener != null) {
                        interactionListener.onAdClose();
                    }
                }
            });
            // A download listener is installed on the express ad, but each of its callbacks does
            // nothing.
            expressAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {

                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }
            });
        } else if (interactionAd != null) {
            interactionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        // The interaction SDK supplies no view, so the caller's listener receives
                        // null here, unlike the express path, which passes the SDK's view.
                        interactionListener.onAdClicked(null, AdInteractType.kWeb, new ABAdNativeData());
                    }
                    TtAdManager.getInstance().getReportHelper().reportAdEvent(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), callback);
                    report.setReportType(ReportType.CLICK.getReportType());
                    TtAdManager.getInstance().getReportHelper().reportRewardEvent(report, callback);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, AdInteractType.kWeb);
                    }
                    report.setReportType(ReportType.EXPOSURE.getReportType());
                    callback.setSource(report);
                    // Same exposure sequence as the express path: stamp EXPOSURE, attach the
                    // report to callback, then send the status.
                    reporter.reportStatus(appId, slotId, placementId, AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), callback);
                }

                @Override
                public void onAdDismiss() {
                    if (interactionListener != null) {
                        interactionListener.onAdClose();
                    }
                }
            });
        }
    }

    @Override
    public void showView() {
        // shown is set before either branch, so isAdValid returns false after this call even when
        // neither ad could be shown.
        shown = true;
        if (expressMode && expressAd != null) {
            // Shows on the Activity passed to the constructor, which must still be usable when
            // showView runs.
            expressAd.showInteractionExpressAd(activity);
        } else if (interactionAd != null) {
            interactionAd.showInteractionAd(activity);
        }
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
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only request type 109 with an AdSlotInfo tag triggers a resend; the report carries
        // whatever report type the last event set.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            TtAdManager.getInstance().getReportHelper().reportRewardEvent(report, callback);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged, as the code, a decoded string and the message joined together.
        LogUtils.e(code + StringDecoder.decode(new byte[]{}, "") + msg, true);
    }
}
