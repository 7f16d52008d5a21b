/*
 * Adapts a GDT express native ad to ABNativeExpressAd, and can hold either a ready
 * NativeExpressADView or a NativeExpressADData2. Rendering, the returned view and destroy check
 * both forms, and the view form is preferred wherever only one can be used. When ad data is
 * present, setInteractionListener attaches an SDK event listener that forwards clicks, exposures,
 * render success and close to the caller. Reporting follows the same route as the other native
 * adapters: exposures go through AdRequestManager and come back via response(), while clicks go
 * straight to the report helper.
 */
package com.ab.ads.adapter.gdt;

import android.view.View;

import com.StringDecryptor2;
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
import com.ab.ads.gdt.GdtReportHolder;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

public class GdtNativeExpressAd implements ABNativeExpressAd, AdResponseCallback {

    private NativeExpressADView expressView;
    private NativeExpressADData2 expressData;
    private ABNativeExpressAdInteractionListener interactionListener;
    private String appId;
    private String slotId;
    private String placementId;
    private AdReportData report;
    private ABAdSlot slot;
    /**
     * Only exposed through isRendered; this class never changes it.
     */
    private boolean rendered = false;
    /**
     * Set by the SDK render-success callback so that a later render() re-notifies the caller
     * instead of rendering again.
     */
    private boolean renderSuccess = false;
    private AdSlotInfo reportCallback;
    private AdRequestManager monitor;

    public GdtNativeExpressAd(NativeExpressADView nativeExpressADView, String appId,
                              String slotId, String placementId, ABAdSlot slot, AdSlotInfo reportCallback) {
        expressView = nativeExpressADView;
        this.appId = appId;
        this.slotId = slotId;
        this.placementId = placementId;
        this.reportCallback = reportCallback;
        this.slot = slot;
        // Passing this as the callback routes AdRequestManager results to response() and fail().
        monitor = new AdRequestManager(this);
    }

    public boolean isRendered() {
        return rendered;
    }

    @Override
    public View getABNativeExpressView() {

        // The view form wins when both are present; otherwise the view comes from the ad data.
        if (expressView != null) {
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + expressView, true);
            return expressView;
        } else {
            return expressData.getAdView();
        }

    }

    public NativeExpressADData2 getExpressData() {
        return expressData;
    }

    public void setExpressView(NativeExpressADView expressView) {
        this.expressView = expressView;
        LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + this.expressView, true);
    }

    @Override
    public void setInteractionListener(ABNativeExpressAdInteractionListener interactionListener) {
        // The SDK listener is attached only if ad data exists at this moment. The callbacks read
        // the field at event time, so setting a new listener later still redirects events.
        this.interactionListener = interactionListener;
        if (expressData != null) {
            expressData.setAdEventListener(new AdEventListener() {
                @Override
                public void onClick() {
                    // The caller is notified first; then the click is reported twice, once as an
                    // ad event and once as a CLICK record through reportToSdk.
                    if (GdtNativeExpressAd.this.interactionListener != null) {
                        GdtNativeExpressAd.this.interactionListener.onADClicked(GdtNativeExpressAd.this, new ABAdNativeData());
                    }
                    GdtReportHolder.getInstance().getReportHelper().reportAdEvent(appId, slotId, placementId,
                            AdPlatformType.GDT.getPlatformType(), AdType.NATIVE_AD.getAdType(), reportCallback);
                    report = new AdReportData();
                    report.setAbPlatformId(slot.getAbPlatformId());
                    report.setUniqueId(slot.getUniqueId());
                    report.setPlacementId(placementId);
                    report.setReportType(ReportType.CLICK.getReportType());
                    reportToSdk(report, reportCallback);
                }

                @Override
                public void onExposed() {
                    // The exposure record becomes the source of reportCallback before reportStatus
                    // runs, because response() reads it back from that object.
                    if (GdtNativeExpressAd.this.interactionListener != null) {
                        GdtNativeExpressAd.this.interactionListener.onADShow(GdtNativeExpressAd.this);
                    }
                    report = new AdReportData();
                    report.setAbPlatformId(slot.getAbPlatformId());
                    report.setUniqueId(slot.getUniqueId());
                    report.setPlacementId(placementId);
                    report.setReportType(ReportType.EXPOSURE.getReportType());
                    reportCallback.setSource(report);
                    monitor.reportStatus(appId, slotId, placementId, AdPlatformType.GDT.getPlatformType(),
                            AdType.NATIVE_AD.getAdType(), reportCallback);
                }

                @Override
                public void onRenderSuccess() {
                    // Recording success lets a repeated render() skip re-rendering.
                    renderSuccess = true;
                    GdtNativeExpressAd.this.interactionListener.onRenderSuccess(GdtNativeExpressAd.this);
                }

                @Override
                public void onRenderFail() {
                }

                @Override
                public void onAdClosed() {
                    GdtNativeExpressAd.this.interactionListener.onADClosed(GdtNativeExpressAd.this);
                }
            });

        }
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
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
    public void render() {
        // The view path reports success right after calling render(), without waiting for an SDK
        // callback.
        if (expressView != null) {
            expressView.render();
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(this);
            }
        }
        // On the data path, the first call asks the SDK to render, and after the SDK reports
        // success, later calls only repeat the success notice.
        if (expressData != null) {
            if (!renderSuccess) {
                expressData.render();
            } else {
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(this);
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Both forms are released if present.
        if (expressView != null) {
            expressView.destroy();
        }
        if (expressData != null) {
            expressData.destroy();
        }
    }

    public ABNativeExpressAdInteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Stamps slotId as the request id and the platform type as a string before sending through the
     * holder's report helper.
     */
    private void reportToSdk(AdReportData report, AdSlotInfo slotInfo) {
        report.setRequestId(slotId);
        report.setPlatformType(AdPlatformType.GDT.getPlatformType() + "");
        GdtReportHolder.getInstance().getReportHelper().reportRewardEvent(report, slotInfo);
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only request type 109 with an AdSlotInfo tag is forwarded; this completes the exposure
        // path from onExposed.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            AdSlotInfo slotInfo = (AdSlotInfo) tag;
            reportToSdk(slotInfo.getSource(), slotInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // A failed report is only logged.
        LogUtils.e(code + StringDecryptor2.decrypt(new byte[]{}, "") + msg, true);
    }
}
