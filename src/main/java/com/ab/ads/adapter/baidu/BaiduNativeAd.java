/*
 * Adapts a Baidu NativeResponse to the shared native ad interface, exposing its title, icon,
 * images, creative type and video view. registerViewForInteraction connects the host views to the
 * SDK. Clicks notify the listener and are reported at once. Exposures are stored on the slot info
 * and sent through an AdRequestManager, whose reply comes back to this object's response method to
 * finish the report. The object is thus both the ad and the callback for its own reporting
 * requests.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdNativeListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.baidu.AdapterManager;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.LogUtils;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaiduNativeAd implements ABNativeAd,AdResponseCallback {

    private NativeResponse nativeResponse;
    private Context context;
    private final String sessionId;
    private String placementId;
    private final String requestId;
    private ABAdSlot adSlot;
    private AdSlotInfo requestInfo;
    /**
     * Built with this object as its callback, so its replies arrive in response and fail.
     */
    private AdRequestManager reporter;

    public BaiduNativeAd(Context context, NativeResponse nativeResponse, String sessionId, String placementId, String requestId, ABAdSlot adSlot, AdSlotInfo requestInfo) {
        this.context = context;
        this.nativeResponse = nativeResponse;
        this.sessionId = sessionId;
        this.placementId = placementId;
        this.requestId = requestId;
        this.adSlot = adSlot;
        this.requestInfo = requestInfo;
        reporter = new AdRequestManager(this);
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }


    @Override
    public String getTitle() {
        return nativeResponse.getTitle();
    }

    @Override
    public String getIconUrl() {
        return nativeResponse.getIconUrl();
    }

    @Override
    public String getDesc() {
        return nativeResponse.getDesc();
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    @Override
    public List<Image> getImageList() {
        // Returns null, not an empty list, when the SDK gives neither a multi-picture list nor a
        // main image URL; every picture gets the main picture's width and height.
        List<Image> images = new ArrayList<>();
        // The single main image is used only when the multi-picture list is null; a non-null but
        // empty list yields an empty result.
        List<String> multi=nativeResponse.getMultiPicUrls();
        if (multi ==null){
            final String url=nativeResponse.getImageUrl();
            if (url !=null){
                Image image=new Image();
                image.setHeight(nativeResponse.getMainPicHeight());
                image.setWidth(nativeResponse.getMainPicWidth());
                image.setUrl(url);
                images.add(image);
                return images ;
            }
            return null;
        }else {
            for (String url:multi){
                Image image=new Image();
                image.setHeight(nativeResponse.getMainPicHeight());
                image.setWidth(nativeResponse.getMainPicWidth());
                image.setUrl(url);
                images.add(image);
            }
        }
        return images;
    }

    @Override
    public AdInteractType getInteractType() {
        // An app download action is reported as a download interaction and anything else as a web
        // interaction.
        if (nativeResponse.getAdActionType() == NativeResponse.ACTION_TYPE_APP_DOWNLOAD) {
            return AdInteractType.kDownloadApp;
        } else {
            return AdInteractType.kWeb;
        }
    }

    @Override
    public AdCreativeType getCreativeType() {
        // The material type string is checked first, so a video that also has a picture list is
        // still a video. Otherwise a null picture list means single image, and any non-null list,
        // even an empty one, means multi-image.
        if ("video".equals(nativeResponse.getAdMaterialType())) {
            return AdCreativeType.kVideo;
        }else if((nativeResponse.getMultiPicUrls() == null)){
            return AdCreativeType.kSingleImage;
        }else {
            return AdCreativeType.kMultiImage;
        }
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy policy) {
        // Only video material gets a view; the Activity and policy arguments are not used, and the
        // view is built from the stored context.
        if ("video".equals(nativeResponse.getAdMaterialType())) {
            XNativeView xnv = new XNativeView(context);
            xnv.setNativeItem(nativeResponse);
            return xnv;
        }
        return null;
    }

    @Override
    public void registerViewForInteraction(final ViewGroup container, Map<ClickType, View> clickViews, final ABAdNativeListener listener, ViewGroup dislike) {
        // Returns before wiring anything when the container is not an ABAdNativeContainer, so
        // neither clicks nor exposures are tracked then.
        if (!(container instanceof ABAdNativeContainer)) {
            LogUtils.e("ABSDK", "view is not in ABAdNativeContainer", false);
            return;
        }
        // Each non-null click view forwards its taps straight to the SDK's handleClick and null
        // entries are skipped; the map itself must not be null.
        for (View view : clickViews.values()) {
            if (null != view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nativeResponse.handleClick(v,true);
                    }
                });
            }
        }
        nativeResponse.registerViewForInteraction(container, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                if (null != listener) {
                    listener.onAdClicked(container, BaiduNativeAd.this);
                }
                // A click is reported twice: once through the adapter's ad-event call, then as a
                // CLICK report filled in by reportEvent.
                AdapterManager.getInstance().getAdapter().reportAdEvent(sessionId, requestId, placementId, AdPlatformType.BD.getPlatformType(), AdType.NATIVE_AD.getAdType(), requestInfo);
                AdReportData reportData = new AdReportData();
                reportData.setReportType(ReportType.CLICK.getReportType());
                reportEvent(reportData, requestInfo);
            }

            @Override
            public void onADExposed() {
                if (null != listener) {
                    listener.onAdShow(BaiduNativeAd.this);
                }
                // The exposure is not sent here. The EXPOSURE report is parked as the slot info's
                // source, reportStatus is called with that slot info, and response later reads the
                // report back from an AdSlotInfo tag and sends it.
                AdReportData reportData = new AdReportData();
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                requestInfo.setSource(reportData);
                reporter.reportStatus(sessionId, requestId, placementId, AdPlatformType.BD.getPlatformType(), AdType.NATIVE_AD.getAdType(), requestInfo);
            }

            // Exposure failures, status changes and union clicks are ignored.
            @Override
            public void onADExposureFailed(int reason) {

            }

            @Override
            public void onADStatusChanged() {


            }

            @Override
            public void onAdUnionClick() {

            }
        });
    }

    /**
     * Fills the report with the slot's unique and platform ids plus this ad's request and
     * placement ids, then sends it through the adapter; the platform field is the BD constant's
     * ordinal written as a string.
     */
    private void reportEvent(AdReportData reportData, AdSlotInfo requestInfo) {
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(requestId);
        reportData.setPlacementId(placementId);
        reportData.setPlatform(AdPlatformType.BD.ordinal() + "");
        reportData.setAbPlatformId(adSlot.getAbPlatformId());
        AdapterManager.getInstance().getAdapter().reportRewardEvent(reportData, requestInfo);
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
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public void destroyNativeAd() {


    }

    @Override
    public void resume() {

    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Acts only on request type 109 with an AdSlotInfo tag, taking the report stored there at
        // exposure time and completing it through reportEvent; other replies are ignored.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            AdSlotInfo adSlotInfo = (AdSlotInfo) tag;
            AdReportData report = adSlotInfo.getSource();
            reportEvent(report, adSlotInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // A failed reporting request is only logged, and the stored report is not sent.
        LogUtils.e(code+"：上报百青藤曝光失败，错误信息："+msg,true);
    }

}
