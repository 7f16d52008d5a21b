/*
 * Exposes SDK native unified ad data through the draw native video interface. Text and image
 * getters read straight from the ad data. registerViewForInteraction binds a host layout for
 * exposure and click tracking, and getVideoView supplies the media view a video creative plays in.
 * getVideoView stores the video policy and creates the media view, and registerViewForInteraction
 * reads both when the creative is video, so getVideoView is expected to run first for video ads.
 * Exposure and clicks are reported through the shared reporter before the host listener is told.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.StringDecoder;
import com.ab.ads.abadinterface.ABDrawNativeVideoAd;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdCreativeType;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawNativeAdInteractionListener;
import com.ab.ads.abnativead.ABAdNativeContainer;
import com.ab.ads.adapter.AdEventReporterContract;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.gdt.GdtReportHolder;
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
 * Draw Native
 */
public class GdtDrawNativeVideoAd implements ABDrawNativeVideoAd {
    private String appId;
    private String adUnitId;
    private String placementId;
    private NativeUnifiedADData nativeAd;
    /**
     * Taken once, at construction, from the GdtReportHolder singleton.
     */
    private AdEventReporterContract reporter;
    private com.ab.ads.entity.AdSlotInfo adInfo;
    private MediaView mediaView;
    /**
     * Set only by getVideoView; read in registerViewForInteraction to build the video options.
     */
    private ABAdNativeVideoPolicy videoPolicy;

    public GdtDrawNativeVideoAd(NativeUnifiedADData nativeAd, String appId, String adUnitId, String placementId, com.ab.ads.entity.AdSlotInfo adInfo) {
        this.nativeAd = nativeAd;
        this.appId = appId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.adInfo = adInfo;
        this.reporter = GdtReportHolder.getInstance().getReportHelper();
    }

    @Override
    public void registerViewForInteraction(final ViewGroup viewGroup, Map<ClickType, View> views, final ABDrawNativeAdInteractionListener interactionListener, ViewGroup viewGroup1) {
        // Only the values of the click-type map become clickable views, in the map's iteration
        // order; the keys are dropped, and a null map leaves the list empty.
        List<View> viewList = new ArrayList<View>();
        if (views != null) {
            for (Map.Entry<ClickType, View> entry : views.entrySet()) {
                if (entry != null) {
                    viewList.add(entry.getValue());
                }
            }
        }

        // Binding happens only for an ABAdNativeContainer; any other group takes the else branch
        // and no events are wired.
        if (viewGroup instanceof ABAdNativeContainer) {
            NativeAdContainer container = new NativeAdContainer(viewGroup.getContext());
            // move every existing child into the GDT container
            while (viewGroup.getChildCount() > 0) {
                // Always takes index 0, because removing a child shifts the rest down, and the
                // loop ends when the group is empty. For example, children A, B, C move over as A,
                // B, C, keeping their drawing order.
                View view = viewGroup.getChildAt(0);
                viewGroup.removeView(view);
                container.addView(view);
            }
            // The SDK container becomes the group's only child and wraps the original layout.
            viewGroup.addView(container);
            // The SDK tracks exposure and clicks on this container and on the views collected from
            // the map.
            nativeAd.bindAdToView(viewGroup.getContext(), container, null, viewList);


            nativeAd.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    // Exposure is reported before onAdShow is called. Both the exposure and click
                    // reports use DRAW_VIDEO_AD as the ad type and the GDT platform type.
                    reporter.reportEmptyEvent(appId, adUnitId, placementId, AdPlatformType.GDT.getPlatformType(),AdType.DRAW_VIDEO_AD.getAdType(),adInfo);
                    interactionListener.onAdShow(GdtDrawNativeVideoAd.this);
                }

                @Override
                public void onADClicked() {
                    reporter.reportAdEvent(appId, adUnitId, placementId, AdPlatformType.GDT.getPlatformType(), AdType.DRAW_VIDEO_AD.getAdType(), adInfo);
                    // The listener is handed a new, empty ABAdNativeData rather than data read
                    // from the ad.
                    interactionListener.onAdClicked(viewGroup, GdtDrawNativeVideoAd.this, new ABAdNativeData());
                    // Five seconds after a click, the ad data is resumed through a Handler bound
                    // to the calling thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nativeAd.resume();
                        }
                    },5000);

                }

                @Override
                public void onADError(AdError adError) {

                }

                @Override
                public void onADStatusChanged() {

                }
            });


            // Video options and media binding apply only to pattern type 2, the kVideo creative;
            // image creatives skip this block.
            if (GdtDrawNativeVideoAd.this.getCreativeType()== AdCreativeType.kVideo){
                // The auto-play policy is passed as its enum ordinal, so the order of that enum's
                // constants must match the integer values the SDK expects.
                VideoOption.Builder builder = new VideoOption.Builder()
                        .setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal())
                        .setAutoPlayMuted(videoPolicy.videoMuted)
                        .setNeedCoverImage(videoPolicy.coverImageEnable)
                        .setNeedProgressBar(videoPolicy.progressViewEnable)
                        .setEnableUserControl(videoPolicy.userControlEnable);
                VideoOption option = builder.build();
                // Binds the media view made in getVideoView. Every media callback is empty, so
                // video events do not reach the host listener.
                nativeAd.bindMediaView(mediaView, option, new NativeADMediaListener() {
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
                    public void onVideoLoaded(int i) {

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
                    public void onVideoError(AdError adError) {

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
            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), false);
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
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    @Override
    public void setPauseIcon(Bitmap bitmap) {

    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getDesc() {
        return nativeAd.getDesc();
    }

    @Override
    public List<Image> getImageList() {
        List<Image> list = new ArrayList<Image>();
        if (nativeAd.getAdPatternType() == 3) {
            List<String> imageUrlList = nativeAd.getImgList();
            for (String imageUrl : imageUrlList) {
                Image image = new Image();
                image.setWidth(nativeAd.getPictureWidth());
                image.setHeight(nativeAd.getPictureHeight());
                image.setUrl(imageUrl);
                list.add(image);
            }

        } else {
            Image image = new Image();
            image.setWidth(nativeAd.getPictureWidth());
            image.setHeight(nativeAd.getPictureHeight());
            image.setUrl(nativeAd.getImgUrl());
            list.add(image);
        }

        return list;
    }

    @Override
    public AdInteractType getInteractType() {
        // App ads map to a download interaction; everything else is treated as a web link.
        if (nativeAd.isAppAd()) {
            return AdInteractType.kDownloadApp;
        } else {
            return AdInteractType.kWeb;
        }
    }

    @Override
    public AdCreativeType getCreativeType() {
        // Patterns 1 and 4 both map to a single image; any value outside 1 to 4 leaves this null.
        AdCreativeType creativeType = null;
        switch (nativeAd.getAdPatternType()) {
            case 1: {
                creativeType = AdCreativeType.kSingleImage;
                break;
            }
            case 2: {
                creativeType = AdCreativeType.kVideo;
                break;
            }
            case 3: {
                creativeType = AdCreativeType.kMultiImage;
                break;
            }
            case 4: {
                creativeType = AdCreativeType.kSingleImage;
                break;
            }
        }
        return creativeType;
    }

    @Override
    public void destroyNativeAd() {
        if (null != nativeAd) {
            nativeAd.destroy();
        }
    }

    @Override
    public void resume() {
        if (null != nativeAd) {
            nativeAd.resume();
        }
    }

    @Override
    public View getVideoView(Activity activity, ABAdNativeVideoPolicy videoPolicy){
        this.videoPolicy=videoPolicy;
        if (null == mediaView) {
            mediaView = new MediaView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(activity, getImageList().get(0).getWidth()),
                    DensityUtils.dip2px(activity, getImageList().get(0).getHeight()));
            mediaView.setLayoutParams(layoutParams);
        }

        return mediaView;
    }

    public NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }
}
