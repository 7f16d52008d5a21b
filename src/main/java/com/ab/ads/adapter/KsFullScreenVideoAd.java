/*
 * Adapts a KsFullScreenVideoAd to ABFullScreenVideoAd. setInteractionListener registers one SDK
 * listener that relays click, dismiss, error, completion, start and skip events to the stored
 * ABFullScreenVideoInteractionListener, and also reports clicks and exposures.
 * showFullScreenVideoAd plays the ad in the orientation given at construction and marks it as
 * used, which makes isAdValid false from then on. Exposure is sent through
 * AdRequestManager.reportStatus, and a type-109 reply in response forwards the shared AdReportData
 * to the KsReportHolder helper.
 */
package com.ab.ads.adapter;

import android.app.Activity;

import com.KsStringDecoder;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.ks.KsReportHolder;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsFullScreenVideoAd implements ABFullScreenVideoAd , AdResponseCallback {
    private static String tag = KsStringDecoder.decode(new byte[]{}, "");
    private ABFullScreenVideoInteractionListener listener;
    private com.kwad.sdk.api.KsFullScreenVideoAd ksFullScreenAd;
    /**
     * Set when showFullScreenVideoAd runs and never cleared, so a shown ad can't be reported as
     * valid again.
     */
    private boolean adShown = false;
    private String appId;
    private String sourceId;
    private String placementId;
    private AdRequestManager reporter;
    private Activity activity;
    /**
     * Compared with ABAdConstans.HORIZONTAL at show time. Any other value passes false to
     * showLandscape.
     */
    private int orientation;
    private AdSlotInfo slotEntity;
    private final AdReportData reportData;

    public KsFullScreenVideoAd(String appId,String sourceId,String placementId,com.kwad.sdk.api.KsFullScreenVideoAd ksFullScreenAd,int orientation,Activity activity,ABAdSlot slot,AdSlotInfo slotEntity){
        this.appId = appId;
        this.sourceId = sourceId;
        this.placementId = placementId;
        this.ksFullScreenAd = ksFullScreenAd;
        this.orientation=orientation;
        this.activity = activity;
        this.slotEntity = slotEntity;
        this.reportData = new AdReportData();
        reportData.setAppId(appId);
        reportData.setSourceId(sourceId);
        reportData.setPlacementId(placementId);
        reportData.setUniqueId(slot.getUniqueId());
        reportData.setPlatformType(AdPlatformType.KS.getPlatformType()+"");
        // This adapter is the callback for the manager, so replies to exposure reports arrive in
        // response and fail.
        reporter = new AdRequestManager(this);
    }

    public com.kwad.sdk.api.KsFullScreenVideoAd getKsFullScreenVideoAd() {
        return ksFullScreenAd;
    }

    @Override
    public void setInteractionListener(ABFullScreenVideoInteractionListener interactionListener) {
        // The callbacks read this field when each event fires, and each one checks it for null
        // first.
        this.listener = interactionListener;

        // Without an SDK ad object no listener is registered, so no events or reports are
        // produced.
        if(ksFullScreenAd != null){
            ksFullScreenAd.setFullScreenVideoAdInteractionListener(new com.kwad.sdk.api.KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClick(new ABAdNativeData());
                    }
                    //快手上报
                    KsReportHolder.getInstance().getReportHelper().reportAdEvent(appId, sourceId,
                            placementId,
                            AdPlatformType.KS.getPlatformType(),
                            AdType.FULLSCREEN_VIDEO_AD.getAdType(),
                            slotEntity);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    // The click is sent to the reward-event helper straight away, after the
                    // ad-event report above.
                    KsReportHolder.getInstance().getReportHelper().reportRewardEvent(reportData, slotEntity);
                }

                @Override
                public void onPageDismiss() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    if (listener != null) {
                        // The second SDK error code becomes a string to fit the listener's message
                        // parameter. For example, codes (1, 2) arrive as code 1 with message "2".
                        listener.onVideoError(i,i1+"");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // Exposure is counted at video start. The listener's onAdShow is fired here as
                    // well.
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    reportData.setReportType(ReportType.EXPOSURE.getReportType());
                    // The record is attached to the slot info before reportStatus, so the request
                    // carries the exposure.
                    slotEntity.setSource(reportData);
                    reporter.reportStatus(appId, sourceId, placementId,
                            AdPlatformType.KS.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), slotEntity);
                }

                @Override
                public void onSkippedVideo() {
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                }
            });
        }
    }

    @Override
    public void showFullScreenVideoAd() {
        // Landscape is chosen only when the stored orientation equals HORIZONTAL.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(orientation == ABAdConstans.HORIZONTAL)
                .build();
        ksFullScreenAd.showFullScreenVideoAd(activity,config);
        // The ad is marked as shown right after the show call, whether or not playback actually
        // starts.
        adShown = true;
    }

    @Override
    public boolean isAdValid() {
        // Once shown the ad is never valid again. Before that it is valid only if the SDK ad
        // exists and isAdEnable returns true.
        if (adShown){
            return  false;
        }
        return ksFullScreenAd != null && ksFullScreenAd.isAdEnable();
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
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only a type-109 reply tagged with an AdSlotInfo forwards the shared record, carrying
        // whichever report type was set last.
        if(requestType == 109&&tag instanceof AdSlotInfo){
            KsReportHolder.getInstance().getReportHelper().reportRewardEvent(reportData, slotEntity);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Report failures are only logged, and the listener is not told.
        LogUtils.e(code+ KsStringDecoder.decode(new byte[]{}, "")+msg,true);
    }
}
