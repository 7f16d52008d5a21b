/*
 * Builds an ad view around one NativeUnifiedADData. The constructor inflates a layout, fills the
 * title, description, icon, cover and button from the ad data, registers the clickable views with
 * the SDK, and attaches the SDK event and media listeners. Exposure and click events go to an
 * optional ABDrawExpressAdInteractionListener and are also reported. A click is reported straight
 * away. An exposure first goes through an AdRequestManager, and only its response() callback here
 * posts the report. The fields reportEntity and requestParams are shared between the event
 * listener and reportAd. Callers must set the interaction listener before calling
 * notifyRenderResult.
 */
package com.ab.ads.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.StringDecryptor2;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.adapter.AdEventReporterContract;
import com.ab.ads.adapter.gdt.GdtDrawExpressVideoAd;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.gdt.GdtReportHolder;
import com.ab.ads.request.callback.AdResponseCallback;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class DrawExpressAdView2 implements AdResponseCallback {
    private static final String logTag = StringDecryptor2.decrypt(new byte[]{}, "");
    private final static String prefDefault = StringDecryptor2.decrypt(new byte[]{}, "");
    /**
     * prefKey and prefDefault are the preference key and fallback value used by initViews to look
     * up the URL of the mark icon.
     */
    private final static String prefKey = StringDecryptor2.decrypt(new byte[]{}, "");

    private Context context;
    private NativeUnifiedADData adData;
    private ABAdSize adSize;
    private GdtDrawExpressVideoAd adItem;
    private String adId;
    private String requestId;
    private String placementId;
    private ABAdNativeVideoPolicy videoPolicy;
    private ABAdSlot adSlot;

    private NativeAdContainer adContainer;
    private FrameLayout mediaContainer;
    private MediaView mediaView;
    private ImageView logoView;
    private ImageView coverView;
    private TextView titleView;
    private TextView descView;
    private Button downloadButton;
    private ImageView markIcon;
    private LinearLayout bottomLayout;
    private List<View> viewList;
    private View rootView;
    private AdSlotInfo requestParams;
    private boolean enabled = true;
    private final AdEventReporterContract reportSender;
    private AdReportData reportEntity;
    /**
     * Sends the exposure status request; its result comes back through response() below, which
     * then posts the exposure report entity.
     */
    private AdRequestManager exposureReporter;

    private ABDrawExpressAdInteractionListener interactionListener;

    public DrawExpressAdView2(Context context, ABAdNativeVideoPolicy videoPolicy,
                              NativeUnifiedADData adData, ABAdSize adSize,
                              String posId, String adId,
                              String requestId,
                              GdtDrawExpressVideoAd adItem,
                              ABAdSlot adSlot, AdSlotInfo params) {
        this.context = context;
        this.adData = adData;
        this.adSize = adSize;
        this.adItem = adItem;
        this.placementId = posId;
        this.adId = adId;
        this.requestId = requestId;
        this.videoPolicy = videoPolicy;
        this.adSlot = adSlot;
        this.requestParams = params;


        // initViews runs before reportSender and exposureReporter are assigned; both are read only
        // inside SDK callbacks, so they must be set before any exposure or click arrives.
        initViews();

        reportSender = GdtReportHolder.getInstance().getReportHelper();
        exposureReporter = new AdRequestManager(this);

    }

    private void initViews() {
        // Inflated with no parent; callers later receive adContainer from getAdView, not this root
        // view.
        rootView = View.inflate(context, R.layout.ab_gdt_draw_express_ad_video, null);
        adContainer = (NativeAdContainer) this.rootView.findViewById(R.id.draw_native_ad_container);
        mediaContainer = (FrameLayout) this.rootView.findViewById(R.id.media_view);
        logoView = (ImageView) this.rootView.findViewById(R.id.ab_draw_express_logo);
        coverView = (ImageView) this.rootView.findViewById(R.id.draw_native_ad_img);
        titleView = (TextView) this.rootView.findViewById(R.id.ab_draw_express_title);
        descView = (TextView) this.rootView.findViewById(R.id.ab_draw_express_description);
        downloadButton = (Button) this.rootView.findViewById(R.id.ab_draw_express_download);
        this.markIcon = (ImageView) this.rootView.findViewById(R.id.ab_draw_express_mark_icon);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ab_draw_express_layout);
        titleView.setText(adData.getTitle());
        descView.setText(adData.getDesc());
        GlideUtils.getInstance().load(context, adData.getIconUrl(), logoView);
        if (adData.isAppAd()) {
            //设置下载类广告的按钮文字
            downloadButton.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
        } else {
            downloadButton.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
        }
        // initViews is called only from the constructor, so this branch always creates the
        // MediaView, sized by converting the adSize width and height from dp to pixels with
        // DensityUtils.
        if (mediaView == null) {
            mediaView = new MediaView(context);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, adSize.getWidth()), DensityUtils.dip2px(context, adSize.getHeight()));
            mediaView.setLayoutParams(lp);

            LogUtils.e(StringDecryptor2.decrypt(new byte[]{}, "") + DensityUtils.dip2px(context, adSize.getWidth()) + DensityUtils.dip2px(context, adSize.getHeight()), true);
        }
        // The MediaView is added even for non-video ads; the pattern check below decides whether
        // its container is visible.
        mediaContainer.addView(mediaView);
        // These views are passed to bindAdToView as the click views, so taps on them reach
        // onADClicked.
        viewList = new ArrayList<>();
        viewList.add(logoView);
        viewList.add(titleView);
        viewList.add(descView);
        viewList.add(downloadButton);
        viewList.add(bottomLayout);
        String markUrl = SharePreferUtil.getString(prefKey, prefDefault);

        GlideUtils.getInstance().load(context, markUrl, markIcon);

        //实现弹出滑动动画
        startSlideAnimation();
        // When getAdPatternType() returns 2, the media container is shown and the cover hidden;
        // any other value shows the cover instead. bindAdEvents uses the same check to decide
        // whether to bind the MediaView, so the two checks must stay in step.
        if (adData.getAdPatternType() == 2) {
            coverView.setVisibility(View.INVISIBLE);
            mediaContainer.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.VISIBLE);
            mediaContainer.setVisibility(View.INVISIBLE);
        }
        // The cover image is loaded even when it stays invisible.
        GlideUtils.getInstance().load(context, adData.getImgUrl(), coverView);
        adData.bindAdToView(context, adContainer, null, viewList);
        bindAdEvents(adData);
    }

    private void startSlideAnimation() {
        // Moves the view from one full height of itself below its final place (Y delta 1f) up to
        // 0, with no horizontal movement, so the bar rises from underneath.
        final TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        );
        animation.setDuration(400);
        // The bar becomes visible and starts its 400 ms animation 1000 ms after this call, so it
        // appears about 1.4 seconds after the view is built.
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(animation);
            }
        }, 1000);
    }

    public void setInteractionListener(ABDrawExpressAdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    /**
     * Reports success with the container size, which is 0 by 0 if the container has not been laid
     * out yet. Fails with code 1022 only when the layout had no container. interactionListener is
     * not null-checked here.
     */
    public void notifyRenderResult() {
        if (adContainer != null) {
            interactionListener.onRenderSuccess(adItem, adContainer.getWidth(), adContainer.getHeight());
        } else {
            interactionListener.onRenderFail(adItem, StringDecryptor2.decrypt(new byte[]{}, ""), 1022);
        }

    }

    /**
     * Binds the ad to the container again on each call, with the same click views as initViews,
     * and then returns the container.
     */
    public View getAdView() {
        adData.bindAdToView(context, adContainer, null, viewList);
        return adContainer;

    }

    private void bindAdEvents(NativeUnifiedADData adData) {
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // The listener is optional for events; reporting below still runs without it.
                if (interactionListener != null) {
                    interactionListener.onADShow(adItem);
                }
                // Each exposure builds a fresh entity and stores it as the source of
                // requestParams, so response() can read it back from an AdSlotInfo tag.
                reportEntity = new AdReportData();
                reportEntity.setAbPlatformId(adSlot.getAbPlatformId());
                reportEntity.setUniqueId(adSlot.getUniqueId());
                reportEntity.setRequestId(requestId);
                reportEntity.setReportType(ReportType.EXPOSURE.getReportType());
                requestParams.setSource(reportEntity);
                exposureReporter.reportStatus(placementId, adId, requestId, 1, AdType.DRAW_VIDEO_AD.getAdType(), requestParams);

            }

            @Override
            public void onADClicked() {
                // A click is reported twice, in this order: an event through reportSender, then a
                // CLICK entity through reportAd, with no round trip through exposureReporter.
                reportSender.reportAdEvent(placementId, adId, requestId, 1, AdType.DRAW_VIDEO_AD.getAdType(), requestParams);
                if (interactionListener != null) {
                    interactionListener.onADClicked(adItem, new ABAdNativeData());
                }
                reportEntity = new AdReportData();
                reportEntity.setAbPlatformId(adSlot.getAbPlatformId());
                reportEntity.setUniqueId(adSlot.getUniqueId());
                reportEntity.setRequestId(requestId);
                reportEntity.setReportType(ReportType.CLICK.getReportType());
                reportAd(reportEntity, requestParams);
            }

            // SDK errors and status changes are ignored, so the interaction listener never hears
            // about them.
            @Override
            public void onADError(AdError adError) {

            }

            @Override
            public void onADStatusChanged() {

            }
        });

        if (adData.getAdPatternType() == 2) {
            // 设置视频播放相关策略
            videoPolicy.videoMuted = false;
            VideoOption.Builder builder = new VideoOption.Builder();
            // Passes the enum position as the SDK's auto-play value, so the order of the
            // autoPlayPolicy constants must match the values the SDK expects.
            builder.setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal());
            builder.setAutoPlayMuted(videoPolicy.videoMuted);
            builder.setNeedCoverImage(videoPolicy.coverImageEnable);
            builder.setNeedProgressBar(videoPolicy.progressViewEnable);
            builder.setEnableUserControl(videoPolicy.userControlEnable);
            VideoOption option = builder.build();
            // The media listener only logs each playback stage and forwards nothing to the
            // interaction listener.
            adData.bindMediaView(mediaView, option, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoLoading() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoReady() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoLoaded(int i) {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoStart() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoPause() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoResume() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoError(AdError adError) {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoStop() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }

                @Override
                public void onVideoClicked() {
                    Log.d(StringDecryptor2.decrypt(new byte[]{}, ""), StringDecryptor2.decrypt(new byte[]{}, ""));
                }
            });
        }
    }

    /**
     * Fills in the fields shared by exposure and click reports, then posts the entity through the
     * shared report helper.
     */
    private void reportAd(AdReportData entity, AdSlotInfo adSlotInfo) {
        entity.setAdId(adId);
        // The platform type is stored as a string, built by concatenating the int with an empty
        // string.
        entity.setPlatformType("" + AdPlatformType.GDT.getPlatformType());
        GdtReportHolder.getInstance().getReportHelper().reportRewardEvent(entity, adSlotInfo);

    }

    // adreport 回调
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only request type 109 with an AdSlotInfo tag triggers reportAd, using the entity stored
        // as that tag's source during exposure; any other response is ignored.
        if (requestType == 109 && tag instanceof AdSlotInfo) {
            AdSlotInfo slotInfo = (AdSlotInfo) tag;
            reportAd(slotInfo.getSource(), slotInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        StringBuilder sbLog = new StringBuilder();
        sbLog.append(code)
                .append(StringDecryptor2.decrypt(new byte[]{}, ""))
                .append(msg);
        LogUtils.e(sbLog.toString(), true);

    }
}
