/*
 * Adapts a GDT unified native ad (NativeUnifiedADData) to the ABNativeAd interface. Most getters
 * read straight from the wrapped ad data. registerViewForInteraction moves the caller's views into
 * an SDK NativeAdContainer, binds the click views, and hooks the exposure and click callbacks. An
 * exposure is stored as the source of the shared AdSlotInfo and sent through AdRequestManager,
 * whose callback response() forwards it to the report helper via reportToSdk; a click goes to the
 * report helper directly. For video creatives, registerViewForInteraction uses the policy and
 * MediaView stored by getVideoView, so getVideoView has to be called first.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecryptor2;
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
import com.ab.ads.adapter.AdEventReporterContract;
import com.ab.ads.adapter.AdMarkUrlSetter;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.gdt.GdtReportHolder;
import com.ab.ads.loader.AdEventTracker;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Also implements AdResponseCallback so that the AdRequestManager built in the constructor can
 * hand exposure results back to this object.
 */
public class GdtDrawNativeAd implements ABNativeAd, AdResponseCallback {

    private NativeUnifiedADData unifiedAd;
    private String appId;
    private String requestId;
    private String placementId;
    private String placementTag;
    /**
     * Created on the first getVideoView call and reused after that; it is the same view later
     * bound for video playback.
     */
    private MediaView mediaView;
    /**
     * Holds the policy from the latest getVideoView call, which is read when the video options are
     * built.
     */
    private ABAdNativeVideoPolicy videoPolicy;

    /**
     * Shared slot info sent with every report; each exposure replaces its source with a fresh
     * AdReportData.
     */
    private AdSlotInfo reportCallback;
    private AdEventTracker reporter;
    /**
     * Rebuilt on every exposure and click, so only the most recent event's data is kept here.
     */
    private AdReportData report;
    private ABAdSlot slot;
    private final AdEventReporterContract sdkAdapter;
    private AdRequestManager monitor;

    public GdtDrawNativeAd(NativeUnifiedADData nativeUnifiedADData, String appId, String requestId,
                           String placementId, ABAdSlot slot, AdSlotInfo reportCallback) {
        this.reporter = new AdEventTracker();
        this.placementTag = AdMarkUrlSetter.getMarkUrl();
        unifiedAd = nativeUnifiedADData;
        this.appId = appId;
        this.requestId = requestId;
        this.placementId = placementId;
        this.reportCallback = reportCallback;
        this.slot = slot;
        // The report helper is fetched from the GdtReportHolder singleton once, at construction;
        // reportToSdk fetches it again on each call.
        this.sdkAdapter = GdtReportHolder.getInstance().getReportHelper();
        // Passing this as the callback routes the manager's results to response() and fail()
        // below.
        monitor = new AdRequestManager(this);
    }

    public NativeUnifiedADData getUnifiedAd() {
        return unifiedAd;
    }

    @Override
    public String getTitle() {
        return unifiedAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        return unifiedAd.getIconUrl();
    }

    @Override
    public String getDesc() {
        return unifiedAd.getDesc();
    }

    @Override
    public String getAudioUrl() {
        return null;
    }

    /**
     * Pattern 3, which getCreativeType treats as multi-image, yields one Image per URL in
     * getImgList, all sharing the ad's single picture width and height. Any other pattern yields
     * exactly one Image from getImgUrl. A new list is built on each call.
     */
    @Override
    public List<Image> getImageList() {
        List<Image> images = new ArrayList<>();
        if (unifiedAd.getAdPatternType() == 3) {
            //多图
            List<String> imgList = unifiedAd.getImgList();
            for (String url : imgList) {
                Image image = new Image();
                image.setWidth(unifiedAd.getPictureWidth());
                image.setHeight(unifiedAd.getPictureHeight());
                image.setUrl(url);
                images.add(image);
            }
        } else {
            Image image = new Image();
            image.setWidth(unifiedAd.getPictureWidth());
            image.setHeight(unifiedAd.getPictureHeight());
            image.setUrl(unifiedAd.getImgUrl());
            images.add(image);
        }
        return images;
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    /**
     * App-download ads map to kDownloadApp; every other ad is treated as a web landing page.
     */
    @Override
    public AdInteractType getInteractType() {
        if (unifiedAd.isAppAd()) {
            return AdInteractType.kDownloadApp;
        } else {
            return AdInteractType.kWeb;
        }
    }

    /**
     * Pattern 2 maps to video, 1 and 4 to single image, and 3 to multi-image; any other value
     * falls through to null, so callers comparing the result must allow for null.
     */
    @Override
    public AdCreativeType getCreativeType() {
        switch (unifiedAd.getAdPatternType()) {
            case 2:
                return AdCreativeType.kVideo;
            case 1:
            case 4:
                return AdCreativeType.kSingleImage;
            case 3:
                return AdCreativeType.kMultiImage;
        }

        return null;
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy policy) {
        // The policy is stored on every call, even when the view already exists, so the latest
        // policy is the one used at bind time.
        videoPolicy = policy;
        if (mediaView == null) {
            mediaView = new MediaView(activity);
            // The view is sized from the first image's width and height, each passed through
            // DensityUtils.dip2px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    DensityUtils.dip2px(activity, getImageList().get(0).getWidth()),
                    DensityUtils.dip2px(activity, getImageList().get(0).getHeight()));
            mediaView.setLayoutParams(layoutParams);
        }
        return mediaView;
    }

    @Override
    public void registerViewForInteraction(final ViewGroup container, Map<ClickType, View> clickViewMap,
                                           final ABAdNativeListener adListener,
                                           ViewGroup downloadView) {

        // Only the View values are kept and the ClickType keys are dropped, so the SDK receives
        // every view as one flat click list.
        List<View> clickViews = new ArrayList<>();
        if (clickViewMap != null) {
            for (Map.Entry<ClickType, View> entry : clickViewMap.entrySet()) {
                if (entry != null) {
                    clickViews.add(entry.getValue());
                }
            }
        }

        // Only an ABAdNativeContainer gets bound; any other ViewGroup just logs an error, and no
        // listener or media view is registered.
        if (container instanceof ABAdNativeContainer) {
            NativeAdContainer actualContainer = new NativeAdContainer(container.getContext());
            // Taking child 0 until none are left moves every child in its original order. The SDK
            // container then becomes the caller container's only child, wrapping the original
            // layout.
            while (container.getChildCount() > 0) {
                View childAt = container.getChildAt(0);
                container.removeView(childAt);
                actualContainer.addView(childAt);
            }
            container.addView(actualContainer);
            unifiedAd.bindAdToView(container.getContext(), actualContainer, null, clickViews);

            unifiedAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    if (adListener != null) {
                        adListener.onAdShow(GdtDrawNativeAd.this);
                    }
                    report = new AdReportData();
                    report.setAbPlatformId(slot.getAbPlatformId());
                    report.setUniqueId(slot.getUniqueId());
                    report.setPlacementId(placementId);
                    report.setReportType(ReportType.EXPOSURE.getReportType());
                    reportCallback.setSource(report);
                    monitor.reportStatus(appId, requestId, placementId, AdPlatformType.GDT.getPlatformType(),
                            AdType.NATIVE_AD.getAdType(), reportCallback);
                }

                @Override
                public void onADClicked() {
                    sdkAdapter.reportAdEvent(appId, requestId, placementId, AdPlatformType.GDT.getPlatformType(),
                            AdType.NATIVE_AD.getAdType(), reportCallback);
                    if (adListener != null) {
                        adListener.onAdClicked(container, GdtDrawNativeAd.this);
                    }
                    report = new AdReportData();
                    report.setAbPlatformId(slot.getAbPlatformId());
                    report.setUniqueId(slot.getUniqueId());
                    report.setPlacementId(placementId);
                    report.setReportType(ReportType.CLICK.getReportType());
                    reportToSdk(report, reportCallback);
                }

                @Override
                public void onADError(AdError adError) {

                }

                @Override
                public void onADStatusChanged() {

                }
            });
            //绑定mediaview，组件会帮开发者呈现视频或大图
            if (getCreativeType() == AdCreativeType.kVideo) {
                // The auto-play policy is passed as its enum ordinal, so the order of the policy
                // enum's constants decides the integer the SDK receives.
                VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
                videoOptionBuilder.setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal());
                videoOptionBuilder.setAutoPlayMuted(videoPolicy.videoMuted);
                videoOptionBuilder.setNeedCoverImage(videoPolicy.coverImageEnable);
                videoOptionBuilder.setNeedProgressBar(videoPolicy.progressViewEnable);
                videoOptionBuilder.setEnableUserControl(videoPolicy.userControlEnable);
                VideoOption videoOption = videoOptionBuilder.build();
                // Every media callback is a no-op; playback state is not relayed to the caller.
                unifiedAd.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {

                    @Override
                    public void onVideoInit() {
                    }

                    @Override
                    public void onVideoLoading() {
                    }

                    @Override
                    public void onVideoReady() {
                    }

                    @Override
                    public void onVideoLoaded(int duration) {
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoPause() {
                    }

                    @Override
                    public void onVideoResume() {
                    }

                    @Override
                    public void onVideoCompleted() {
                    }

                    @Override
                    public void onVideoError(AdError error) {
                    }

                    @Override
                    public void onVideoStop() {
                    }

                    @Override
                    public void onVideoClicked() {
                    }
                });
            }
        } else {
            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""), false);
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
    public void destroyNativeAd() {
        // Both lifecycle calls are forwarded only when ad data is present.
        if (unifiedAd != null) {
            unifiedAd.destroy();
        }
    }

    @Override
    public void resume() {
        if (unifiedAd != null) {
            unifiedAd.resume();
        }
    }


    /**
     * Stamps the request id and the platform type as a string, then sends the report through the
     * holder's current report helper. reportRewardEvent is used here for both exposure and click
     * reports.
     */
    private void reportToSdk(AdReportData report, AdSlotInfo slotInfo) {
        report.setRequestId(requestId);
        report.setPlatformType(AdPlatformType.GDT.getPlatformType() + "");
        GdtReportHolder.getInstance().getReportHelper().reportRewardEvent(report, slotInfo);
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only request type 109 with an AdSlotInfo tag is forwarded, which completes the exposure
        // path started in onADExposed; every other response is ignored.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            AdSlotInfo slotInfo = (AdSlotInfo) tag;
            reportToSdk(slotInfo.getSource(), slotInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // On failure only a log line is written, and the exposure is never passed on to
        // reportToSdk.
        LogUtils.e(code + StringDecryptor2.decrypt(new byte[]{}, "") + msg, true);
    }

}
