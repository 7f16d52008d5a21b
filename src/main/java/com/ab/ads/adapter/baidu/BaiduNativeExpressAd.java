/*
 * Adapts a Baidu NativeResponse whose creative is a WebView to the shared express ad interface.
 * setInteractionListener stores the listener and also hooks the WebView's clicks and exposures to
 * the SDK. It should come before render, which reports success at once without rendering anything.
 * Clicks are reported immediately, while exposures are stored on the slot info and finished when
 * the reporting request's reply reaches response.
 */
package com.ab.ads.adapter.baidu;

import android.view.View;
import android.webkit.WebView;

import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.baidu.AdapterManager;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.baidu.mobads.sdk.api.NativeResponse;

public class BaiduNativeExpressAd implements ABNativeExpressAd,AdResponseCallback {

    private NativeResponse nativeResponse;
    private final String sessionId;
    private final String placementId;
    private final String requestId;
    private ABAdSlot adSlot;
    private AdRequestManager reporter;
    private ABNativeExpressAdInteractionListener interactionListener;
    private AdSlotInfo requestInfo;

    public BaiduNativeExpressAd(NativeResponse nativeResponse, String sessionId, String placementId, String requestId, ABAdSlot adSlot, AdSlotInfo requestInfo) {
        this.nativeResponse = nativeResponse;
        this.sessionId = sessionId;
        this.placementId = placementId;
        this.requestId = requestId;
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;
        reporter = new AdRequestManager(this);
    }

    @Override
    public View getABNativeExpressView() {
        return nativeResponse.getWebView();
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    @Override
    public void setInteractionListener(final ABNativeExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        WebView webView = nativeResponse.getWebView();
        // Without a WebView only the listener is stored, so no clicks or exposures will be
        // reported.
        if(webView != null) {
            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the WebView go straight to the SDK's handleClick.
                    nativeResponse.handleClick(v, true);
                }
            });

            nativeResponse.registerViewForInteraction(webView, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    if (null != interactionListener) {
                        // Listeners receive a fresh, empty ABAdNativeData rather than data taken
                        // from the response.
                        interactionListener.onADClicked(BaiduNativeExpressAd.this, new ABAdNativeData());
                    }
                    // As in the native ad, a click is reported through the adapter's ad-event call
                    // and then as a CLICK report.
                    AdapterManager.getInstance().getAdapter().reportAdEvent(sessionId, requestId, placementId, AdPlatformType.BD.getPlatformType(), AdType.NATIVE_AD.getAdType(), requestInfo);
                    AdReportData reportData = new AdReportData();
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    reportEvent(reportData, requestInfo);
                }

                @Override
                public void onADExposed() {
                    if (null != interactionListener) {
                        interactionListener.onADShow(BaiduNativeExpressAd.this);
                    }
                    // The EXPOSURE report is stored as the slot info's source before reportStatus
                    // runs, so response can read it back and send it.
                    AdReportData reportData = new AdReportData();
                    reportData.setReportType(ReportType.EXPOSURE.getReportType());
                    requestInfo.setSource(reportData);
                    reporter.reportStatus(sessionId, requestId, placementId, AdPlatformType.BD.getPlatformType(), AdType.NATIVE_AD.getAdType(), requestInfo);
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onAdUnionClick() {

                }
            });
        }
    }


    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    /**
     * Reports success immediately, and only if a listener is already set; if render is called
     * before setInteractionListener, the callback is lost.
     */
    @Override
    public void render() {
        if (interactionListener != null) {
            interactionListener.onRenderSuccess(this);
        }
    }

    @Override
    public void destroy() {


    }

    /**
     * Uses the same fields as the native ad's report: the slot's unique and platform ids, the
     * request and placement ids, and the BD ordinal as the platform string.
     */
    private void reportEvent(AdReportData reportData, AdSlotInfo requestInfo) {
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(requestId);
        reportData.setPlacementId(placementId);
        reportData.setPlatform(AdPlatformType.BD.ordinal() + "");
        reportData.setAbPlatformId(adSlot.getAbPlatformId());
        AdapterManager.getInstance().getAdapter().reportRewardEvent(reportData, requestInfo);
    }
    /**
     * Sends the stored exposure report only for request 109 whose tag is an AdSlotInfo.
     */
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            AdSlotInfo adSlotInfo = (AdSlotInfo) tag;
            AdReportData report = adSlotInfo.getSource();
            reportEvent(report, adSlotInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // A failed reporting request is only logged.
        LogUtils.e(code+"：上报百青藤曝光失败，错误信息："+msg,true);
    }

}
