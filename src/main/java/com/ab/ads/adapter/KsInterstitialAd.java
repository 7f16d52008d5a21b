/*
 * Adapts a KsInterstitialAd to ABInterstitialAd. setInteractionListener registers an SDK listener
 * that relays show, click and close to the ABInterstitialInteractionListener, passing the slot's
 * container and a fixed kWeb interaction type. Exposures go through AdRequestManager.reportStatus
 * and are finished in response, while clicks are sent to the KsReportHolder helper directly.
 * showView starts the ad with a default play config, and isAdValid only tracks whether showView
 * has been called. The SDK's dismiss, video and skip callbacks are left empty.
 */
package com.ab.ads.adapter;

import android.app.Activity;

import com.KsStringDecoder;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.ks.KsReportHolder;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsInterstitialAd implements ABInterstitialAd, AdResponseCallback {
    private static final String tag = KsStringDecoder.decode(new byte[]{}, "");
    private String appId;
    private String sourceId;
    private String placementId;
    private com.kwad.sdk.api.KsInterstitialAd ksInterstitialAd;
    private boolean adShown = false;
    private AdRequestManager reporter;
    private AdSlotInfo slotEntity;
    private Activity activity;
    /**
     * Kept so that click and show events can hand slot.getContainer() to the listener.
     */
    private ABAdSlot slot;
    /**
     * One report record shared by all events, whose report type is overwritten by each show or
     * click.
     */
    private AdReportData reportData;

    public KsInterstitialAd(com.kwad.sdk.api.KsInterstitialAd ksInterstitialAd, String appId, String sourceId, String placementId, Activity activity, ABAdSlot slot, AdSlotInfo slotEntity) {
        this.ksInterstitialAd = ksInterstitialAd;
        this.appId = appId;
        this.sourceId = sourceId;
        this.placementId = placementId;
        this.slotEntity = slotEntity;
        this.activity = activity;
        this.slot = slot;
        this.reportData = new AdReportData();
        reportData.setAppId(appId);
        reportData.setSourceId(sourceId);
        reportData.setPlacementId(placementId);
        reportData.setUniqueId(slot.getUniqueId());
        reportData.setPlatformType(AdPlatformType.KS.getPlatformType() + "");
        // This adapter is the manager's callback, so replies to reportStatus are handled by
        // response and fail.
        reporter = new AdRequestManager(this);
    }

    public com.kwad.sdk.api.KsInterstitialAd getKsInterstitialAd() {
        return ksInterstitialAd;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Forwards the record only for a type-109 reply tagged with an AdSlotInfo. For example,
        // the reply to an exposure report sends the record typed as an exposure.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            KsReportHolder.getInstance().getReportHelper().reportRewardEvent(reportData, slotEntity);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        LogUtils.e(code + KsStringDecoder.decode(new byte[]{}, "") + msg, true);
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener interactionListener) {
        //设置广告交互监听
        ksInterstitialAd.setAdInteractionListener(new com.kwad.sdk.api.KsInterstitialAd.AdInteractionListener() {

            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    // The interaction type is always given as kWeb, whatever interaction type the
                    // SDK ad reports.
                    interactionListener.onAdClicked(slot.getContainer(), AdInteractType.kWeb, new ABAdNativeData());
                }
                //快手上报
                KsReportHolder.getInstance().getReportHelper().reportAdEvent(appId, sourceId,
                        placementId,
                        AdPlatformType.KS.getPlatformType(),
                        AdType.INTERSTITIAL.getAdType(),
                        slotEntity);
                reportData.setReportType(ReportType.CLICK.getReportType());

                // A click goes to the reward-event helper at once, without a reportStatus round
                // trip.
                KsReportHolder.getInstance().getReportHelper().reportRewardEvent(reportData, slotEntity);

            }

            @Override
            public void onPageDismiss() {
            }

            @Override
            public void onVideoPlayError(int i, int i1) {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    // Logs the SDK's interaction type next to the fixed kWeb value used below.
                    // This only happens when a listener is set.
                    LogUtils.e(KsStringDecoder.decode(new byte[]{}, "") + ksInterstitialAd.getInteractionType(), true);
                    interactionListener.onAdShow(slot.getContainer(), AdInteractType.kWeb);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // The record is attached to the slot info before reportStatus so that the request
                // carries the exposure.
                slotEntity.setSource(reportData);
                reporter.reportStatus(appId, sourceId, placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.INTERSTITIAL.getAdType(), slotEntity);
            }

            @Override
            public void onAdClosed() {
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }

            @Override
            public void onSkippedAd() {

            }
        });
    }

    @Override
    public boolean isAdValid() {
        // Validity depends only on whether showView has run. The SDK ad's own state is not
        // checked.
        return !adShown;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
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
    public void showView() {
        // Set before the null check, so a call with no SDK ad still makes isAdValid return false.
        adShown = true;
        if (ksInterstitialAd != null) {
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .build();
            ksInterstitialAd.showInterstitialAd(activity, config);
        }
    }
}
