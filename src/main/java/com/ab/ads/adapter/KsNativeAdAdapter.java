/*
 * Adapts a KsNativeAd to the ABNativeAd interface, so callers read title, icon, images,
 * interaction type and creative type in one shape. The constructor fills one AdReportData with the
 * request, unit, placement and slot ids, and later events only change its event type before it is
 * sent. registerViewForInteraction wires up reporting: the SDK's click and show callbacks first
 * forward to the caller's listener, then report through KsReportHolder or through the
 * AdRequestManager built here. That manager has this adapter as its response callback, so response
 * re-sends the same report object when it answers request type 109 with an AdSlotInfo tag.
 */
package com.ab.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.KsStringDecoder;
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
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.ks.KsReportHolder;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsNativeAdAdapter implements ABNativeAd, AdResponseCallback {
    private KsNativeAd nativeAd;
    private String placementId;
    private String requestId;
    private String adUnitId;
    /**
     * One report object serves the ad's whole life. Each callback overwrites its event type before
     * sending, so any later send carries whichever event was set last.
     */
    private final AdReportData adReport;
    private AdSlotInfo adInfo;
    private AdRequestManager reporter;
    private Context context;

    public KsNativeAdAdapter(String requestId, String adUnitId, String placementId,
                             KsNativeAd nativeAd, Context context, ABAdSlot adSlot, AdSlotInfo adInfo) {
        this.requestId = requestId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.nativeAd = nativeAd;
        this.context = context;
        this.adInfo = adInfo;
        adReport = new AdReportData();
        adReport.setRequestId(requestId);
        adReport.setAdUnitId(adUnitId);
        adReport.setPlacementId(placementId);
        // adSlot is dereferenced here, so a null slot makes the constructor throw.
        adReport.setUniqueId(adSlot.getUniqueId());
        // The platform code is stored as its decimal text, not as an int.
        adReport.setPlatformType(AdPlatformType.KS.getPlatformType() + "");
        // Passing this makes the adapter the AdResponseCallback for requests this manager sends,
        // so their outcomes arrive in response and fail below.
        reporter = new AdRequestManager(this);

    }

    public KsNativeAd getNativeAd() {
        return this.nativeAd;
    }


    @Override
    public String getTitle() {

        // The title comes from the SDK's ad description. It is null when no ad is held.
        return nativeAd != null ? nativeAd.getAdDescription() : null;
    }


    @Override
    public String getIconUrl() {
        return nativeAd != null ? nativeAd.getAppIconUrl() : null;
    }

    @Override
    public String getDesc() {
        // The description comes from the SDK's action description, not from the ad description
        // used for the title.
        return nativeAd != null ? nativeAd.getActionDescription() : null;
    }

    @Override
    public String getAudioUrl() {
        // Kuaishou native ads expose no audio here, so this is always null.
        return null;
    }

    @Override
    public List<Image> getImageList() {
        // Each KsImage is copied into an Image with its width, height and URL, in the same order.
        // A null or empty SDK list gives null rather than an empty list: zero images returns null,
        // and two images return a two-element list.
        if (nativeAd != null) {
            List<Image> imgTemp = new ArrayList<>();
            List<KsImage> images = nativeAd.getImageList();
            if (images != null && images.size() > 0) {
                for (KsImage image : images) {
                    Image img = new Image();
                    img.setWidth(image.getWidth());
                    img.setHeight(image.getHeight());
                    img.setUrl(image.getImageUrl());
                    imgTemp.add(img);
                }
                return imgTemp;
            }
        }
        return null;

    }


    @Override
    public AdInteractType getInteractType() {
        // A null ad, and any interaction type other than 1, fall back to kWeb.
        if (nativeAd != null) {
            // 1 = 下载类广告
            if (nativeAd.getInteractionType() == 1) {
                return AdInteractType.kDownloadApp;
            }
        }
        return AdInteractType.kWeb;
    }

    @Override
    public AdCreativeType getCreativeType() {
        AdCreativeType type = null;
        //  图文广告素材类型  materialType  = 2
        //  竖版视频广告素材类型  materialType  = 1
        //  横版视频广告素材类型  materialType = 1
        //  组图广告素材类型  materialType =3
        int materialType = nativeAd.getMaterialType();
        // Material types outside 1 to 3 leave type null, so callers get null for an unrecognised
        // creative. Both video orientations map to kVideo.
        switch (materialType) {
            case 1:
                type = AdCreativeType.kVideo;
                break;
            case 2:
                type = AdCreativeType.kSingleImage;
                break;
            case 3:
                type = AdCreativeType.kMultiImage;
                break;

        }
        return type;
    }



    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy) {
        // The videoPolicy argument is not read, so every call starts the video muted and lets it
        // autoplay on mobile data.
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false) //是否开启音频
                .dataFlowAutoStart(true) //非WiFi情况下，是否自动开始播放
                .build();
        return nativeAd.getVideoView(activity, videoPlayConfig);
    }



    @Override
    public void registerViewForInteraction(final ViewGroup container, Map<ClickType, View> clickableViews, final ABAdNativeListener adListener, ViewGroup reserved) {
        // Only the map's views are passed on and the ClickType keys are dropped, so the SDK
        // receives a flat list of clickable views.
        List<View> clickViews = new ArrayList<>();
        if (clickableViews != null && !clickableViews.isEmpty()) {
            for (Map.Entry<ClickType, View> entry : clickableViews.entrySet()) {
                if (entry != null) {
                    clickViews.add(entry.getValue());
                }
            }
        }
        // Binding happens only for an ABAdNativeContainer. Any other container is logged and no
        // SDK listener is registered, so no show or click from it is forwarded or reported.
        if (container instanceof ABAdNativeContainer) {
            if (nativeAd != null) {
                nativeAd.registerViewForInteraction(container, clickViews, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        if (adListener != null) {
                            // The listener receives this adapter, not the raw KsNativeAd, so
                            // callers stay on the ABNativeAd interface.
                            adListener.onAdClicked(view, KsNativeAdAdapter.this);
                        }
                        // 点击上报
                        KsReportHolder.getInstance().getReportHelper().reportAdEvent(requestId,
                                adUnitId,
                                placementId,
                                AdPlatformType.KS.getPlatformType(), AdType.NATIVE_AD.getAdType(), adInfo);

                        // A click sends two reports: the ad event above, and this one, which goes
                        // through adReport after its type is switched to CLICK.
                        adReport.setEventType(ReportType.CLICK.getReportType());
                        KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);

                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        if (adListener != null) {
                            adListener.onAdShow(KsNativeAdAdapter.this);
                        }
                        // 曝光上报
                        adReport.setEventType(ReportType.EXPOSURE.getReportType());
                        // The report is attached to adInfo as its source before reportStatus, so
                        // the exposure request carries the same ids and the EXPOSURE type.
                        adInfo.setSource(adReport);
                        reporter.reportStatus(requestId,
                                adUnitId,
                                placementId,
                                AdPlatformType.KS.getPlatformType(), AdType.NATIVE_AD.getAdType(), adInfo);
                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                        // Returning false declines to handle the download dialog here, and the
                        // given onClickListener is not used.
                        return false;
                    }
                });
            }
        } else {
            // 只有 ABAdNativeContainer 可以绑定
            LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""),
                    KsStringDecoder.decode(new byte[]{}, ""), false);
        }
    }

    /**
     * Nothing is released here; the adapter keeps its reference to the wrapped ad.
     */
    @Override
    public void destroyNativeAd() {

    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void resume() {

    }

    @Override
    public String getLandingUrl() {
        // The landing URL is an empty string, not null, unlike getCreativeUid.
        return "";
    }

    @Override
    public String getCreativeUid() {
        return null;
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
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only a type-109 answer tagged with an AdSlotInfo triggers a send, and data and msg are
        // ignored. adReport goes out as it stands, for example still typed EXPOSURE right after
        // onAdShow.
        if (requestType == 109 && (tag instanceof AdSlotInfo)) {
            KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged with their code and message. Nothing is retried or reported.
        LogUtils.e(code + KsStringDecoder.decode(new byte[]{}, "") + msg, true);
    }
}
