/*
 * Wraps a loaded KsDrawAd as an ABDrawExpressVideoAd, turning its play, show and click callbacks
 * into calls on the caller's ABDrawExpressAdInteractionListener. One AdReportData built in the
 * constructor is shared by every callback, and each event stamps its report type on it before it
 * is sent. Exposure goes through AdRequestManager.reportStatus with the slot info, and a matching
 * reply in response forwards the record to the KsReportHolder helper. Clicks go to that helper
 * directly. The SDK listener is only registered by setInteractionListener, so nothing is reported
 * until it has been called.
 */
package com.ab.ads.adapter;

import android.content.Context;
import android.view.View;

import com.KsStringDecoder;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.ks.KsReportHolder;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsDrawAd;

public class KsDrawVideoAd implements ABDrawExpressVideoAd , AdResponseCallback {
    private KsDrawAd ksDrawAd;
    private String appId;
    private String sourceId;
    private String placementId;
    private AdRequestManager reporter;
    private Context context;
    private AdSlotInfo slotEntity;
    /**
     * Shared, mutable report record. Each show or click overwrites its report type, so response
     * forwards whichever type was set last.
     */
    private final AdReportData reportData;
    public KsDrawVideoAd(KsDrawAd ksDrawAd,String appId,String sourceId,String placementId,Context context,ABAdSlot slot,AdSlotInfo slotEntity){
        this.appId = appId;
        this.sourceId = sourceId;
        this.placementId = placementId;
        this.ksDrawAd = ksDrawAd;
        this.context = context;
        this.slotEntity = slotEntity;
        this.reportData = new AdReportData();
        reportData.setAppId(appId);
        reportData.setSourceId(sourceId);
        reportData.setPlacementId(placementId);
        reportData.setUniqueId(slot.getUniqueId());
        reportData.setPlatformType(AdPlatformType.KS.getPlatformType()+"");
        // The manager is given this adapter as its AdResponseCallback, so replies to reportStatus
        // come back through response and fail below.
        reporter = new AdRequestManager(this);
    }

    public KsDrawAd getKsDrawAd() {
        return ksDrawAd;
    }

    @Override
    public void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener) {
        //设置广告交互监听
        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            // 视频的播放状态从回调方法获得
            @Override
            public void onVideoPlayError() {
                // A play error is passed on as a render failure with the fixed code 90000.
                // render() does nothing, so render results only come from these play callbacks.
                interactionListener.onRenderFail(KsDrawVideoAd.this, KsStringDecoder.decode(new byte[]{}, ""),
                        90000);
            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onVideoPlayPause() {

            }

            @Override
            public void onVideoPlayResume() {

            }

            @Override
            public void onVideoPlayStart() {
                // Render success is signalled when the video starts, using the current width and
                // height of the view that getDrawView returns, which is the same view getView
                // hands out.
                interactionListener.onRenderSuccess(KsDrawVideoAd.this,ksDrawAd.getDrawView(context).getWidth(),ksDrawAd.getDrawView(context).getHeight());
            }

            @Override
            public void onAdShow() {
                if(interactionListener != null){
                    interactionListener.onADShow(KsDrawVideoAd.this);
                }
                // The type is set and the record is attached to the slot info before reportStatus
                // runs, so the request carries this exposure.
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                slotEntity.setSource(reportData);
                reporter.reportStatus(appId, sourceId, placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), slotEntity);
            }
            @Override
            public void onAdClicked() {
                if(interactionListener != null){
                    // null is passed in place of native data for a draw ad click.
                    interactionListener.onADClicked(KsDrawVideoAd.this,null);
                }
                //快手上报
                KsReportHolder.getInstance().getReportHelper().reportAdEvent(appId, sourceId,
                        placementId,
                        AdPlatformType.KS.getPlatformType(),
                        AdType.DRAW_VIDEO_AD.getAdType(),
                        slotEntity);
                // Unlike an exposure, a click is sent to the reward-event helper at once instead
                // of waiting for a reportStatus reply.
                reportData.setReportType(ReportType.CLICK.getReportType());
                KsReportHolder.getInstance().getReportHelper().reportRewardEvent(reportData, slotEntity);
            }

        });
    }

    @Override
    public void render() {

    }

    @Override
    public void resume() {

    }

    @Override
    public View getView() {
        return ksDrawAd.getDrawView(context);
    }

    //todo ksDrawAd.getDrawView(context)无论传入什么参数，都返回的同一个View
    @Override
    public View getView(ABAdNativeVideoPolicy policy) {
        return ksDrawAd.getDrawView(context);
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
        // No creative id is exposed, so callers always get null.
        return null;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only a reply of request type 109 whose tag is an AdSlotInfo triggers forwarding, and
        // every other reply is ignored. For example, after onAdShow the reportStatus reply sends
        // the record typed as an exposure.
        if(requestType == 109&&tag instanceof AdSlotInfo){
            KsReportHolder.getInstance().getReportHelper().reportRewardEvent(reportData, slotEntity);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // A failed report request is only logged. Nothing is retried or passed on to the listener.
        LogUtils.e(code+ KsStringDecoder.decode(new byte[]{}, "")+msg,true);
    }
}
