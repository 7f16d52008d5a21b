/*
 * Wraps a loaded Bytedance full-screen video ad so callers can use it through ABInterstitialAd.
 * The constructor fills one AdReportData with the slot's unique id, app, position and union ids
 * and platform type. The SDK callbacks registered in setInteractionListener then stamp a report
 * type on that object and send exposure and click reports. Exposure goes through an
 * AdRequestManager built with this adapter as its callback, so its outcome returns to response or
 * fail. showView plays the ad and flips the flag that isAdValid reads, so setInteractionListener
 * should run first for the show and click events to be caught.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.content.Context;

import com.StringDecoder;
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
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.tt.TtAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class TtInterstitialAdAdapter implements ABInterstitialAd, AdResponseCallback {

    private String appId;
    private String posId;
    private String unionId;
    private Context context;
    private TTFullScreenVideoAd ttFullScreenAd;
    private boolean shown = false;
    private AdSlotInfo reportCallback;
    /**
     * Shared by every callback, and each one overwrites its report type, so response later sees
     * whichever type was set last.
     */
    private final AdReportData reportInfo;
    private AdRequestManager adReporter;


    public TtInterstitialAdAdapter(String appId, String posId, String unionId, TTFullScreenVideoAd ad, Context context, ABAdSlot adSlot, AdSlotInfo reportCallback){
        this.appId=appId;
        this.posId=posId;
        this.unionId=unionId;
        this.ttFullScreenAd =ad;
        this.context=context;
        this.reportCallback=reportCallback;
        reportInfo = new AdReportData();
        reportInfo.setUniqueId(adSlot.getUniqueId());
        reportInfo.setAppId(appId);
        reportInfo.setPosId(posId);
        reportInfo.setUnionId(unionId);
        reportInfo.setPlatformType(""+AdPlatformType.TT.getPlatformType());
        // Passing this adapter makes response and fail below the receivers of this manager's
        // results.
        adReporter = new AdRequestManager(this);
    }
    public TTFullScreenVideoAd getTtFullScreenAd() {
        return ttFullScreenAd;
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
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void setInteractionListener(final ABInterstitialInteractionListener interactionListener) {

        ttFullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            // Fires when the ad is displayed: the caller is notified first, then reportInfo is
            // marked as exposure, attached to reportCallback and sent through adReporter.
            @Override
            public void onAdShow() {
                if(interactionListener!=null){
                    // The interstitial listener gets no view and a fixed web interaction type.
                    interactionListener.onAdShow(null, AdInteractType.kWeb);
                }
                //设置上报曝光参数
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                //设置上报曝光入参
                reportCallback.setSource(reportInfo);
                //上报曝光，广告展现
                adReporter.reportStatus(appId, posId, unionId,AdPlatformType.TT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), reportCallback);
            }

            // A click notifies the listener and sends a cloud click event under the full-screen
            // video ad type, while exposure uses the interstitial type. It then marks reportInfo
            // as a click and sends it through the report helper rather than adReporter.
            @Override
            public void onAdVideoBarClick() {
                if(interactionListener!=null){
                    interactionListener.onAdClicked(null, AdInteractType.kWeb, new ABAdNativeData());
                }
                //云端上报点击
                TtAdManager.getInstance().getReportHelper().reportAdEvent(appId,posId,unionId,AdPlatformType.TT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(),reportCallback);
                //设置点击数据参数
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                //// 上报点击
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);

            }

            @Override
            public void onAdClose() {
                    interactionListener.onAdClose();
            }

            // Video completion and skip are accepted from the SDK but lead to no callback or
            // report.
            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });



    }

    /**
     * True until showView has been called once, whether or not an SDK ad was present.
     */
    @Override
    public boolean isAdValid() {
        return !shown;
    }

    //上报广告数据
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        //云端上报。
        if (requestType != 109) {
            // Only results for request type 109 lead to a follow-up report; any other type is
            // dropped.
            return;
        }

        // The follow-up sends reportInfo with its last-set report type, for example exposure if no
        // click arrived between reportStatus and this result.
        if (tag instanceof AdSlotInfo) {
            TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);
        }

    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged with their code and message; no retry or listener callback
        // follows.
        LogUtils.e(code+StringDecoder.decodeStrings(new byte[]{}, "")+msg,true);
    }

    @Override
    public void showView() {

        // Set before the null check, so even a call without an SDK ad makes isAdValid return false
        // afterwards.
        shown = true;

        if (ttFullScreenAd != null) {
            // The stored Context must be an Activity here, or the cast throws ClassCastException.
            ttFullScreenAd.showFullScreenVideoAd((Activity)context);
        }
    }
}
