/*
 * Adapts a Bytedance splash ad to ABSplashAd by placing the SDK's splash view inside a
 * RelativeLayout owned by the adapter and relaying show, click, skip and timeout events. One
 * constructor attaches that container to a caller's view group at once; the other leaves it
 * detached until showAd(ViewGroup) attaches it. Both showAd methods add the splash view to the
 * container so that it fills it, and mark the ad as used for isAdValid. Exposure is reported
 * through an AdRequestManager that calls back into response and fail, and clicks through the
 * report helper, both after setting a report type on the shared reportInfo.
 */
package com.ab.ads.adapter.tt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.StringDecoder;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.tt.TtAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TtSplashAdAdapter implements ABSplashAd, AdResponseCallback {

    /**
     * Wrapper owned by this adapter; both showAd methods add the SDK splash view here rather than
     * straight into a caller's view group.
     */
    private RelativeLayout splashContainer;
    private TTSplashAd ttSplashAd;
    private AdSlotInfo reportCallback;
    /**
     * Match-parent in both directions, so the splash view fills the container.
     */
    private final ViewGroup.LayoutParams layoutParams;
    private boolean shown = false;
    private String appId;
    private String posId;
    private String unionId;
    private AdReportData reportInfo;
    private AdRequestManager adReporter;

    public TtSplashAdAdapter(TTSplashAd ad, String appId, String posId, String unionId, Context context, ViewGroup viewContainer, ABAdSlot adSlot, AdSlotInfo reportCallback) {
        this.ttSplashAd = ad;
        this.appId = appId;
        this.posId = posId;
        this.unionId = unionId;
        this.reportCallback = reportCallback;
        // The container starts empty and only receives the SDK view in showAd.
        splashContainer = new RelativeLayout(context);

        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //工程容器中添加SDK广告视图
        viewContainer.addView(splashContainer);

        reportInfo = new AdReportData();
        reportInfo.setUniqueId(adSlot.getUniqueId());
        reportInfo.setAppId(appId);
        reportInfo.setPosId(posId);
        reportInfo.setUnionId(unionId);
        reportInfo.setPlatformType(""+AdPlatformType.TT.getPlatformType());
        adReporter = new AdRequestManager(this);

    }

    /**
     * Leaves the container detached, so with this constructor the ad becomes visible only through
     * showAd(ViewGroup); showAd() fills a container that has no parent.
     */
    public TtSplashAdAdapter(TTSplashAd ad, String appId, String posId, String unionId, Context context, ABAdSlot adSlot, AdSlotInfo reportCallback) {
        this.ttSplashAd = ad;
        this.appId = appId;
        this.posId = posId;
        this.unionId = unionId;
        this.reportCallback = reportCallback;
        splashContainer = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportInfo = new AdReportData();
        reportInfo.setUniqueId(adSlot.getUniqueId());
        reportInfo.setAppId(appId);
        reportInfo.setPosId(posId);
        reportInfo.setUnionId(unionId);
        reportInfo.setPlatformType(""+AdPlatformType.TT.getPlatformType());
        adReporter = new AdRequestManager(this);
    }

    public TTSplashAd getTtSplashAd() {
        return ttSplashAd;
    }

    @Override
    public void setInteractionListener(final ABSplashInteractionListener interactionListener) {

        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // Every click is reported under the splash ad type, the same type used for
                // exposure.
                if(interactionListener!=null){
                    interactionListener.onAdClicked(view,new ABAdNativeData());
                }
                //云端上报点击
                TtAdManager.getInstance().getReportHelper().reportAdEvent(appId,posId,unionId,AdPlatformType.TT.getPlatformType(), AdType.SPLASH_AD.getAdType(),reportCallback);
                //设置点击数据参数
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                //// 上报点击
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);
            }

            @Override
            public void onAdShow(View view, int i) {
                // A show event triggers both onAdShow and onAdExposure on the listener, then the
                // exposure report.
                if(interactionListener!=null){
                    interactionListener.onAdShow();
                    interactionListener.onAdExposure();
                }
                //设置上报曝光参数
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                //设置上报曝光入参
                reportCallback.setSource(reportInfo);
                //上报曝光，广告展现
                adReporter.reportStatus(appId, posId, unionId,AdPlatformType.TT.getPlatformType(), AdType.SPLASH_AD.getAdType(), reportCallback);
            }

            // Skipping and running out the timer both end in onAdDismiss, so the listener cannot
            // tell them apart.
            @Override
            public void onAdSkip() {
                interactionListener.onAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                interactionListener.onAdDismiss();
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
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void showAd() {
        // Only the splash view is added; whether the container is on screen depends on which
        // constructor was used.
        shown = true;
        //媒体添加csj提供的广告视图。
        splashContainer.addView(ttSplashAd.getSplashView(), layoutParams);
    }

    @Override
    public void showAd(ViewGroup viewContainer) {
        shown = true;
        //媒体添加csj提供的广告视图。
        splashContainer.addView(ttSplashAd.getSplashView(), layoutParams);
        // A view can have only one parent, so the container is removed from any earlier parent,
        // such as the one given to the first constructor, before it joins viewContainer. Without
        // this step Android throws IllegalStateException.
        if (splashContainer.getParent() != null) {
            ((ViewGroup) splashContainer.getParent()).removeView(splashContainer);
        }
        //工程容器中添加SDK广告视图
        viewContainer.addView(splashContainer);
    }

    @Override
    public boolean isAdValid() {
        // False after either showAd call, or when no SDK ad was supplied.
        return !shown && null != ttSplashAd;
    }

    //上报广告数据
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        //云端上报。
        if (requestType != 109) {
            // Only results for request type 109 trigger the follow-up, which sends reportInfo with
            // its last-set report type, for example exposure when no click came in between.
            return;
        }

        if (tag instanceof AdSlotInfo) {
            TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);
        }

    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged with their code and message; the listener is not told.
        LogUtils.e(code+StringDecoder.decodeStrings(new byte[]{}, "")+msg,true);
    }



}
