/*
 * Wraps one TTNativeExpressAd for the draw-video slot behind ABDrawExpressVideoAd. The caller
 * registers a listener, calls render and takes the ad's view from getView. The listener path
 * passes clicks, the first exposure and render results to the caller, and reports clicks and the
 * first exposure. The adapter is also its reporter's callback, so a type-109 response makes it
 * send reportData again.
 */
package com.ab.ads.adapter.tt;

import android.view.View;

import com.StringDecoder;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.tt.TtAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TtDrawExpressVideoAdapter implements ABDrawExpressVideoAd, AdResponseCallback {
    private TTNativeExpressAd expressAd;
    /**
     * Set after the first handled onAdShow and never reset, which limits exposure reports to one.
     */
    private boolean exposed = false;
    private String placementId;
    private String slotId;
    private String unionId;

    private AdSlotInfo adRecord;
    /**
     * Filled once in the constructor; afterwards only its report type changes.
     */
    private final AdReportData reportData;
    private AdRequestManager reporter;


    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    /**
     * adSlot must be non-null. The placementId argument goes to setRequestId and slotId to
     * setPlacementId, the same positions they take as the first and second arguments of
     * reportAdEvent and reportStatus below.
     */
    public TtDrawExpressVideoAdapter(TTNativeExpressAd ad, String placementId, String slotId, String unionId, ABAdSlot adSlot, AdSlotInfo adRecord) {
        this.expressAd = ad;
        this.placementId = placementId;
        this.slotId = slotId;
        this.unionId = unionId;
        this.adRecord = adRecord;
        reportData = new AdReportData();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(placementId);
        reportData.setPlacementId(slotId);
        reportData.setUnionPlacementId(unionId);
        reportData.setPlatformType(AdPlatformType.TT.getPlatformType() + "");
        reporter = new AdRequestManager(this);
    }


    @Override
    public void setInteractionListener(final ABDrawExpressAdInteractionListener interactionListener) {
        // expressAd is used here without a null check, unlike render and getView.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (interactionListener != null) {
                    // The caller receives this adapter and an empty ABAdNativeData rather than the
                    // clicked view; every click is reported, with no deduplication.
                    interactionListener.onADClicked(TtDrawExpressVideoAdapter.this, new ABAdNativeData());
                }
                TtAdManager.getInstance().getReportHelper().reportAdEvent(placementId, slotId, unionId, AdPlatformType.TT.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adRecord);
                reportData.setReportType(ReportType.CLICK.getReportType());
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportData, adRecord);
            }

            @Override
            public void onAdShow(View view, int type) {
                // Repeat exposures return before notifying or reporting anything.
                if (exposed) {
                    return;
                }
                if (interactionListener != null) {
                    interactionListener.onADShow(TtDrawExpressVideoAdapter.this);
                }
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                // reportData is attached to adRecord so that the status report carries the
                // exposure data.
                adRecord.setSource(reportData);
                reporter.reportStatus(placementId, slotId, unionId, AdPlatformType.TT.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adRecord);
                // Set only after reporting, so if a step throws, the next onAdShow tries again.
                exposed = true;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                interactionListener.onRenderFail(TtDrawExpressVideoAdapter.this, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                interactionListener.onRenderSuccess(TtDrawExpressVideoAdapter.this, width, height);
            }
        });
    }

    @Override
    public void render() {
        // Does nothing when no ad is held.
        if (expressAd != null) {
            expressAd.render();
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public View getView() {
        if (expressAd != null) {
            return expressAd.getExpressAdView();
        }
        return null;
    }

    @Override
    public View getView(ABAdNativeVideoPolicy abAdNativeVideoPolicy) {
        if (expressAd != null) {
            return expressAd.getExpressAdView();
        }
        return null;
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
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == 109) {
            if (tag instanceof AdSlotInfo) {
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportData, adRecord);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        LogUtils.e(code + StringDecoder.decode(new byte[]{}, "") + msg, true);
    }

}
