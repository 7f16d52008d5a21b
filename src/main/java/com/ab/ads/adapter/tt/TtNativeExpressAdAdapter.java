/*
 * Adapts a Bytedance template ad to ABNativeExpressAd, exposing the SDK-built view and relaying
 * render, show, click and dislike events. setInteractionListener must come before render, because
 * it registers the SDK listener that sets renderSuccess. render then either asks the SDK to render
 * or, if rendering already succeeded, repeats onRenderSuccess to the stored listener. Exposure is
 * reported once, through an AdRequestManager that calls back into response and fail, while every
 * click is reported through the report helper. The event callbacks share reportInfo, and each one
 * overwrites its report type.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.StringDecoder;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.tt.TtAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TtNativeExpressAdAdapter implements ABNativeExpressAd, AdResponseCallback {

    private TTNativeExpressAd ttExpressAd;
    /**
     * Stored so that render can notify the listener again; the SDK callbacks use the parameter
     * captured in setInteractionListener instead.
     */
    private ABNativeExpressAdInteractionListener interactionListener;
    private AdSlotInfo reportCallback;
    private String appId;
    private String posId;
    private String unionId;
    private Context context;
    private final AdReportData reportInfo;
    private AdRequestManager adReporter;
    /**
     * Set once the SDK reports a successful render, so later render calls skip a second SDK
     * render.
     */
    private boolean renderSuccess = false;
    /**
     * Becomes true after the first exposure report, after which further show events are ignored.
     */
    private boolean exposed = false;


    public TtNativeExpressAdAdapter(TTNativeExpressAd ttExpressAd, String appId, String posId, String unionId, Context context, ABAdSlot adSlot,AdSlotInfo reportCallback) {
        this.ttExpressAd = ttExpressAd;
        this.appId = appId;
        this.posId = posId;
        this.unionId = unionId;
        this.context = context;
        this.reportCallback = reportCallback;
        reportInfo = new AdReportData();
        reportInfo.setUniqueId(adSlot.getUniqueId());
        reportInfo.setAppId(appId);
        reportInfo.setPosId(posId);
        reportInfo.setUnionId(unionId);
        reportInfo.setPlatformType(""+AdPlatformType.TT.getPlatformType());
        adReporter = new AdRequestManager(this);
    }

    @Override
    public View getABNativeExpressView() {
        return ttExpressAd.getExpressAdView();
    }

    public TTNativeExpressAd getTtExpressAd() {
        return ttExpressAd;
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;

        ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int i) {
                // Every click is reported, unlike exposure, which is reported once; the listener
                // gets this adapter and a newly created ABAdNativeData.
                if(interactionListener!=null){
                    interactionListener.onADClicked(TtNativeExpressAdAdapter.this,new ABAdNativeData());
                }
                TtAdManager.getInstance().getReportHelper().reportAdEvent(appId,posId,unionId,AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(),reportCallback);
                //设置点击数据参数
                reportInfo.setReportType(ReportType.CLICK.getReportType());
                //// 上报点击
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportInfo,reportCallback);
            }

            @Override
            public void onAdShow(View view, int i) {
                // Repeat show events return here, so the listener hears onADShow and the exposure
                // report is sent at most once per adapter.
                if (exposed){
                    return;
                }
                if(interactionListener!=null){
                    interactionListener.onADShow(TtNativeExpressAdAdapter.this);
                }
                //设置上报曝光参数
                reportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                //设置上报曝光入参
                reportCallback.setSource(reportInfo);
                //上报曝光，广告展现
                adReporter.reportStatus(appId, posId, unionId,AdPlatformType.TT.getPlatformType(), AdType.NATIVE_AD.getAdType(), reportCallback);
                //置位曝光已经上报，防止二次上报
                exposed=true;
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                // A failed render is only logged: renderSuccess stays false and the listener gets
                // no callback, so a later render call asks the SDK to render again.
                LogUtils.e(StringDecoder.decodeStrings(new byte[]{}, ""),true);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Recorded before the listener call, so a later render replays success instead of
                // rendering again.
                renderSuccess=true;
                interactionListener.onRenderSuccess(TtNativeExpressAdAdapter.this);
            }


        });

        // The dislike dialog needs the stored context to be an Activity; any other Context makes
        // this cast throw ClassCastException.
        ttExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int i, String s, boolean b) {
                // Choosing any dislike reason closes the ad for the caller; showing or cancelling
                // the dialog does nothing.
                interactionListener.onADClosed(TtNativeExpressAdAdapter.this);
            }

            @Override
            public void onCancel() {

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
    public void render() {

        if(ttExpressAd!=null){
            // Example: after the first render succeeds, renderSuccess is true, so a second render
            // only repeats onRenderSuccess; if the listener is still null, nothing happens at all.
            if (renderSuccess){
                if (interactionListener!=null){
                    interactionListener.onRenderSuccess(TtNativeExpressAdAdapter.this);
                }
            }else {
                ttExpressAd.render();
            }

        }

    }

    @Override
    public void destroy() {

        // Only the SDK object is destroyed; the flags, listener and report data stay as they were.
        if(ttExpressAd!=null){
            ttExpressAd.destroy();
        }
    }

    //上报广告数据
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        //云端上报。
        if (requestType != 109) {
            // As with exposure, only results for request type 109 trigger the follow-up, which
            // sends reportInfo with its last-set report type through the report helper.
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
