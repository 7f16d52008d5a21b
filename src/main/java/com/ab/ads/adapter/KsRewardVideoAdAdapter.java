/*
 * Adapts a KsRewardVideoAd to ABRewardVideoAd. setInteractionListener wraps the caller's listener
 * in the SDK's RewardAdInteractionListener, and showRewardVideoAd plays the ad on the Activity
 * given at construction. Each SDK event is forwarded to the caller and then reported through one
 * shared AdReportData, whose event type is overwritten per event: click, exposure, completion or
 * reward. Events reach the caller only after setInteractionListener has registered the wrapper.
 * Validity is one-shot: once showRewardVideoAd starts, isAdValid returns false.
 */
package com.ab.ads.adapter;

import android.app.Activity;

import com.KsStringDecoder;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.ks.KsReportHolder;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsRewardVideoAdAdapter implements ABRewardVideoAd, AdResponseCallback {
    private static String logTag = KsStringDecoder.decode(new byte[]{}, "");
    private KsRewardVideoAd rewardVideoAd;
    /**
     * expired is set at the start of showRewardVideoAd and shown at its end. If the SDK call
     * throws, the ad is already invalid while hasShown still returns false.
     */
    private boolean expired = false;
    private boolean shown = false;
    private String adUnitId;
    private String placementId;
    private ABRewardInfo rewardInfo;
    private Activity activity;
    private String requestId;
    private final AdReportData adReport;
    private AdSlotInfo adInfo;
    private AdRequestManager reporter;

    public KsRewardVideoAdAdapter(KsRewardVideoAd rewardVideoAd, String requestId, String adUnitId, String placementId, ABRewardInfo rewardInfo, Activity activity, ABAdSlot adSlot, AdSlotInfo adInfo) {
        this.requestId = requestId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.activity = activity;
        this.rewardVideoAd = rewardVideoAd;
        this.rewardInfo = rewardInfo;
        this.adInfo = adInfo;
        adReport = new AdReportData();
        // rewardInfo is attached to the report here. onRewardVerify later sets a transaction id on
        // the rewardInfo field before the reward report goes out.
        adReport.setRewardInfo(rewardInfo);
        adReport.setRequestId(requestId);
        adReport.setAdUnitId(adUnitId);
        adReport.setPlacementId(placementId);
        // adSlot is dereferenced, so a null slot makes construction throw.
        adReport.setUniqueId(adSlot.getUniqueId());
        adReport.setPlatformType(AdPlatformType.KS.getPlatformType() + "");
        // The adapter registers itself as the manager's callback, so answers to the exposure
        // request come back to response and fail.
        reporter = new AdRequestManager(this);

    }

    public KsRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }


    @Override
    public void setInteractionListener(final ABRewardVideoInteractionListener interactionListener) {
        // Each call registers a new wrapper around the given listener. The wrapper captures it,
        // together with this adapter's ids and report.
        this.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    // The SDK click callback carries no ad data, so the caller receives a newly
                    // built ABAdNativeData.
                    interactionListener.onAdClick(new ABAdNativeData());
                }
                KsReportHolder.getInstance().getReportHelper().reportAdEvent(requestId,
                        adUnitId,
                        placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), adInfo);

                // A click produces two reports: the ad event above, and this one through adReport
                // typed CLICK.
                adReport.setEventType(ReportType.CLICK.getReportType());
                KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);
            }

            @Override
            public void onPageDismiss() {
                interactionListener.onAdClose();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // The SDK's int extra is turned into text for the listener's second argument.
                interactionListener.onVideoError(code, extra + "");
            }

            @Override
            public void onVideoPlayEnd() {
                interactionListener.onVideoComplete();
                // 播放完成上报
                adReport.setEventType(ReportType.VIDEO_COMPLETE.getReportType());
                KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);
            }

            @Override
            public void onVideoPlayStart() {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
                // 曝光上报
                adReport.setEventType(ReportType.EXPOSURE.getReportType());
                // Attaching the report to adInfo before reportStatus makes the exposure request
                // carry the same ids and the EXPOSURE type.
                adInfo.setSource(adReport);
                reporter.reportStatus(requestId,
                        adUnitId,
                        placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), adInfo);
            }

            @Override
            public void onRewardVerify() {
                // The transaction id is set before the caller is told, so onRewardVerify already
                // sees it. Verification is always passed on as true.
                rewardInfo.setTransId(KsStringDecoder.decode(new byte[]{}, ""));
                interactionListener.onRewardVerify(true, rewardInfo);
                // 奖励上报
                adReport.setEventType(ReportType.REWARD.getReportType());
                KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);
            }
        });
    }

    @Override
    public void showRewardVideoAd() {
        // Marking the ad expired before the SDK call makes any later isAdValid false, even if the
        // call fails.
        expired = true;
        KsVideoPlayConfig ksVideoPlayConfig =
                new KsVideoPlayConfig.Builder()
                        .showLandscape(rewardInfo.getOrientation() == ABAdConstans.HORIZONTAL)
                        .build();
        rewardVideoAd.showRewardVideoAd(activity, ksVideoPlayConfig);
        shown = true;
    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isAdValid() {
        return !expired;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    @Override
    public String getCreativeUid() {
        return null;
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
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only a type-109 answer tagged with an AdSlotInfo re-sends adReport. It goes out with
        // whichever event type was set last.
        if (requestType == 109 && (tag instanceof AdSlotInfo)) {
            KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged with their code and message. Nothing is retried.
        LogUtils.e(code + KsStringDecoder.decode(new byte[]{}, "") + msg, true);
    }

}
