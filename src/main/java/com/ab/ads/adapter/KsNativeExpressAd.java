/*
 * Adapts a KsFeedAd to ABNativeExpressAd, exposing the SDK's feed view and relaying its click,
 * show and dislike callbacks to an ABNativeExpressAdInteractionListener. Exposure is reported
 * through AdRequestManager.reportStatus. A type-109 reply in response then forwards the shared
 * AdReportData to the KsReportHolder helper. Clicks are sent as ad events, and they also change
 * the record's type for any later forward. render reports success straight away, but only once
 * setInteractionListener has stored a listener.
 */
package com.ab.ads.adapter;

import android.content.Context;
import android.view.View;

import com.KsStringDecoder;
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
import com.ab.ads.ks.KsReportHolder;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsFeedAd;

public class KsNativeExpressAd implements ABNativeExpressAd, AdResponseCallback {
    private KsFeedAd ksFeedAd;
    private String appId;
    private String sourceId;
    private String placementId;
    private Context context;
    /**
     * Saved so that render can notify it. render does nothing until setInteractionListener has
     * run.
     */
    private ABNativeExpressAdInteractionListener listener;
    private AdRequestManager reporter;
    private AdSlotInfo slotEntity;
    private final AdReportData reportData;

    public KsNativeExpressAd(KsFeedAd ksFeedAd, String appId, String sourceId, String placementId, Context context, ABAdSlot slot, AdSlotInfo slotEntity) {
        this.appId = appId;
        this.sourceId = sourceId;
        this.placementId = placementId;
        this.context = context;
        this.ksFeedAd = ksFeedAd;
        this.slotEntity = slotEntity;

        reportData = new AdReportData();
        reportData.setAppId(appId);
        reportData.setSourceId(sourceId);
        reportData.setPlacementId(placementId);
        reportData.setUniqueId(slot.getUniqueId());
        reportData.setPlatformType(AdPlatformType.KS.getPlatformType() + "");

        // This adapter is passed in as the manager's callback, so report replies come back to
        // response and fail.
        reporter = new AdRequestManager(this);
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    @Override
    public View getABNativeExpressView() {
        // The view is created by the SDK from the stored context each time this is called.
        return ksFeedAd.getFeedView(context);
    }

    @Override
    public void setInteractionListener(ABNativeExpressAdInteractionListener interactionListener) {

        this.listener = interactionListener;
        //设置广告的交互事件监听
        ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                if (interactionListener != null) {
                    interactionListener.onADClicked(KsNativeExpressAd.this, new ABAdNativeData());
                }
                //快手上报
                KsReportHolder.getInstance().getReportHelper().reportAdEvent(appId, sourceId, placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.NATIVE_AD.getAdType(), slotEntity);
                // Only the record's type changes here. It is sent later only if a type-109 reply
                // reaches response, and it then carries the click type.
                reportData.setReportType(ReportType.CLICK.getReportType());
            }

            @Override
            public void onAdShow() {
                if (interactionListener != null) {
                    interactionListener.onADShow(KsNativeExpressAd.this);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // The record is attached to the slot info before reportStatus, so the exposure
                // request carries it.
                slotEntity.setSource(reportData);
                reporter.reportStatus(appId, sourceId, placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.NATIVE_AD.getAdType(), slotEntity);
            }

            @Override
            public void onDislikeClicked() {
                //广告关闭点击事件
                interactionListener.onADClosed(KsNativeExpressAd.this);
            }
        });
    }

    @Override
    public void render() {
        // Success is reported synchronously, without building or measuring the feed view.
        if (listener != null) {
            listener.onRenderSuccess(this);
        }
    }

    @Override
    public void destroy() {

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
        // Forwards the shared record for a type-109 reply tagged with an AdSlotInfo. Other replies
        // are ignored.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            KsReportHolder.getInstance().getReportHelper().reportRewardEvent(reportData, slotEntity);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        LogUtils.e(code + KsStringDecoder.decode(new byte[]{}, "") + msg, true);
    }
}
