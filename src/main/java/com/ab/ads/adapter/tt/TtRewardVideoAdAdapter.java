/*
 * Adapts a Bytedance rewarded video ad to ABRewardVideoAd, forwarding its show, click, completion,
 * error and reward-verification events to the caller's listener and reporting most of them.
 * Exposure goes through an AdRequestManager that answers in response and fail. Clicks, completion
 * and reward go straight to the report helper after the matching report type is set on the shared
 * reportInfo. showRewardVideoAd plays the ad at most once and keeps two flags: showAttempted
 * drives isAdValid and shown drives hasShown.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;

import com.StringDecoder;
import com.ab.ads.core.AdConstants;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.tt.TtAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TtRewardVideoAdAdapter implements ABRewardVideoAd, AdResponseCallback {

    /**
     * Class-wide tag used only for the log line written when a second show is refused.
     */
    private static String logTag = StringDecoder.decodeStrings(new byte[]{}, "");
    private String appId;
    private String posId;
    private String unionId;
    private TTRewardVideoAd ttRewardAd;
    private Activity activity;
    private ABRewardInfo rewardInfo;
    private AdSlotInfo reportCallback;
    private AdReportData reportInfo;
    private AdRequestManager adReporter;
    /**
     * True only after the SDK has been asked to play the ad.
     */
    private boolean shown = false;
    /**
     * True after any call to showRewardVideoAd, even one made without an SDK ad; isAdValid reads
     * it.
     */
    private boolean showAttempted = false;


    public TtRewardVideoAdAdapter(String appId, String posId, String unionId, TTRewardVideoAd ttRewardAd, ABRewardInfo rewardInfo, Activity activity, ABAdSlot adSlot, AdSlotInfo reportCallback) {
        this.appId = appId;
        this.posId = posId;
        this.unionId = unionId;
        this.ttRewardAd = ttRewardAd;
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.reportCallback = reportCallback;
        reportInfo = new AdReportData();
        // reportInfo carries the caller's reward info alongside the ids set below.
        reportInfo.setRewardInfo(this.rewardInfo);
        reportInfo.setUniqueId(adSlot.getUniqueId());
        reportInfo.setAppId(appId);
        reportInfo.setPosId(posId);
        reportInfo.setUnionId(unionId);
        reportInfo.setPlatformType(""+AdPlatformType.TT.getPlatformType());
        adReporter = new AdRequestManager(this);
    }

    public TTRewardVideoAd getTtRewardAd() {
        return ttRewardAd;
    }

    @Override
    public void setInteractionListener(final ABRewardVideoInteractionListener interactionListener) {

        ttRewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            // Exposure is reported on each show event from the SDK; unlike the express adapter, no
            // flag limits it to once.
            @Override
            public void onAdShow() {
                if(interactionListener!=null){
                    interactionListener.onAdShow();
                }
                //设置上报曝光参数
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                //设置上报曝光入参
                reportCallback.setSource(reportInfo);
                //上报曝光，广告展现
                adReporter.reportStatus(appId, posId, unionId,AdPlatformType.TT.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), reportCallback);
            }

            @Override
            public void onAdVideoBarClick() {
                // Clicks use the reward video ad type, the same type the exposure report uses.
                if(interactionListener!=null){
                    interactionListener.onAdClick(new ABAdNativeData());
                }
                //云端上报点击
                TtAdManager.getInstance().getReportHelper().reportAdEvent(appId,posId,unionId,AdPlatformType.TT.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(),reportCallback);
                //设置点击数据参数
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                //// 上报点击
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);

            }

            @Override
            public void onAdClose() {
                interactionListener.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                // Completion notifies the listener first, then reports with the video-complete
                // report type.
                interactionListener.onVideoComplete();
                //设置上报数据参数
                reportInfo.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
                // 上报VIDEO_COMPLETE
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);
            }

            @Override
            public void onVideoError() {
                // The SDK callback carries no details, so the code is a fixed constant and the
                // message joins this class's name with a fixed constant.
                interactionListener.onVideoError(AdConstants.VIDEO_ERROR_CODE, String.valueOf(TtRewardVideoAdAdapter.this.getClass())+AdConstants.VIDEO_ERROR_MESSAGE);
            }

            @Override
            public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {
                // A transaction id, chosen by the verify result b, is set on rewardInfo before the
                // listener sees it; the other SDK arguments are not used.
                if(b){
                    rewardInfo.setTransId(StringDecoder.decodeStrings(new byte[]{}, ""));
                }else {
                    rewardInfo.setTransId(StringDecoder.decodeStrings(new byte[]{}, ""));
                }
                // The reward report follows the listener call and is sent with the reward report
                // type whether or not verification passed.
                interactionListener.onRewardVerify(b,rewardInfo);
                //设置上报数据参数
                reportInfo.setReportType(ReportType.REWARD.getReportType());
                // 上报REWARD
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);
            }

            @Override
            public void onSkippedVideo() {

            }
        });

    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return unionId;
    }

    @Override
    public void showRewardVideoAd() {
        // Marked first, so a call with no SDK ad still makes isAdValid false while hasShown stays
        // false.
        showAttempted = true;
        if (ttRewardAd != null) {
            // Example: the first call with an ad plays it and sets shown; a second call finds
            // shown true and only logs an error, so the ad plays at most once.
            if (!shown) {
                ttRewardAd.showRewardVideoAd(activity);
                shown = true;
            } else {
                LogUtils.e(logTag, StringDecoder.decodeStrings(new byte[]{}, ""), false);
            }
        }

    }

    @Override
    public boolean hasShown() {
        return shown;
    }

    @Override
    public boolean isAdValid() {
        // Reads showAttempted rather than shown, so a refused or ad-less attempt also counts as
        // used.
        return !showAttempted;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        // Returns the same object whose transaction id onRewardVerify sets.
        return rewardInfo;
    }


    @Override
    public String getCreativeUid() {
        return null;
    }

    //上报广告数据
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        //云端上报。
        if (requestType != 109) {
            // Only results for request type 109 trigger the follow-up, which sends reportInfo with
            // its last-set report type.
            return;
        }

        if (tag instanceof AdSlotInfo) {
            TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);
        }

    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged with their code and message.
        LogUtils.e(code+StringDecoder.decodeStrings(new byte[]{}, "")+msg,true);
    }
}
