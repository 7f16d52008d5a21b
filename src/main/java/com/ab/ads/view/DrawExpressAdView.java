/*
 * Builds a draw-style express ad: a full-size video view with a bottom strip showing icon, title,
 * description and an action button, which slides up one second after construction. The constructor
 * prepares the click report and the views, the caller then sets the interaction listener, takes
 * the layout from getAdView and calls notifyRenderResult. Touches on any strip view record raw
 * screen coordinates in shared fields. handleClick sends those coordinates with the clicked view's
 * size to the click handler, notifies the listener and reports a click event. It then routes to a
 * web page, a URI or an app download according to the ad's interact type.
 */
package com.ab.ads.view;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ActionDialogBuilder;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.AdAdapter;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdClickInfo;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.LandingPageLauncher;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class DrawExpressAdView {

    private static final String defaultIconUrl = com.StringDecoder.decode(new byte[]{}, "");
    private static final String iconUrlPrefKey = com.StringDecoder.decode(new byte[]{}, "");
    boolean rendered = false;
    private ABAdNative adNative;
    private ADVideoView videoView;
    private Context context;
    private View contentView;
    private RelativeLayout itemLayout;//ad content layout
    private RelativeLayout rootLayout;//root view
    private ImageView logoView;
    private TextView titleView;
    private TextView descriptionView;
    private Button downloadButton;
    private ABAdSize adSize;
    private ABDrawExpressAdInteractionListener interactionListener;
    private ABAdNativeData clickData;//For the onADClicked callback
    private AdSlotInfo adSession;//For Report
    private AdAdapter adapter;
    private ABAdData adData;//For Ad Data
    private ABAdSlot adSlot;
    private NativeAdLoader clickHandler;//Click handler
    private ImageView markIconView;
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    // records touch coordinates for the click report; set on each click view when it is bound
    private final View.OnTouchListener touchRecorder = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = event.getRawX();
                upY = event.getRawY();
                LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
            }
            return false;
        }
    };
    /**
     * Measured size of the most recently clicked view, overwritten on each accepted click and
     * passed to reportClick.
     */
    private int viewHeight;
    private int viewWidth;

    /**
     * Shared with the video view and the session; its report type is set to CLICK before each
     * click event is sent.
     */
    private final AdReportData adReport;

    private boolean autoPlayEnabled = true;

    public DrawExpressAdView(Context context, ABAdNativeVideoPolicy adNativeVideoPolicy,
                             ABAdNative adNative, ABAdSize adSize,
                             ABAdSlot adSlot,
                             AdAdapter adapter,
                             AdSlotInfo session) {
        // adNative must already carry ad data and a native unit, because the report, the video
        // view and the click handler are all taken from it here.
        this.context = context;
        this.adNative = adNative;
        this.adSize = adSize;
        this.adData = adNative.getAbAdData();
        clickHandler = adNative.getAbAdNativeUnit();
        videoView = (ADVideoView) adNative.createVideoView(context, adNativeVideoPolicy);
        this.adapter = adapter;
        this.adSlot = adSlot;
        this.adSession = session;
        // The report is filled with slot and creative identifiers and set as the session source
        // before initViews, so every later click and video event reuses this one object.
        adReport = new AdReportData();
        adReport.setUniqueId(this.adSlot.getUniqueId());
        adReport.setPlatformId(this.adSlot.getAbPlatformId());
        adReport.setCreativeUid(this.adData.getCreativeUid());
        adReport.setAdType(com.StringDecoder.decode(new byte[]{}, ""));
        this.adSession.setSource(adReport);
        initViews();
    }

    /**
     * Builds both layers but does not attach them to rootLayout; getAdView does that, so the root
     * stays empty until it is called.
     */
    private void initViews() {
        this.rootLayout = new RelativeLayout(this.context);
        // The video view takes the ad size converted from dp to pixels and is centred, so a root
        // larger than the ad size shows it in the middle.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this.context,
                this.adSize.getWidth()), DensityUtils.dip2px(this.context, this.adSize.getHeight()));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(layoutParams);
        this.contentView = View.inflate(this.context, R.layout.ab_draw_express_ad_video, null);
        logoView = contentView.findViewById(R.id.ab_draw_express_logo);
        titleView = contentView.findViewById(R.id.ab_draw_express_title);
        descriptionView = contentView.findViewById(R.id.ab_draw_express_description);
        downloadButton = contentView.findViewById(R.id.ab_draw_express_download);
        markIconView=contentView.findViewById(R.id.ab_draw_express_mark_icon);
        itemLayout = contentView.findViewById(R.id.ab_draw_express_layout);
        // The strip is 100dp high and pinned to the bottom; the margins are raw pixels, not dp, so
        // they look smaller on denser screens.
        RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 100));
        itemLayoutParams.setMargins(10, 0, 10, 30);
        itemLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.setLayoutParams(itemLayoutParams);
        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());
        GlideUtils.getInstance().load(context, adData.getIconUrl(), logoView);
        // The interact type is used as an index into AdInteractType, so it must lie within the
        // enum's range; only kDownloadApp gets the first label, every other type gets the second.
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            downloadButton.setText(com.StringDecoder.decode(new byte[]{}, ""));
        } else {
            downloadButton.setText(com.StringDecoder.decode(new byte[]{}, ""));
        }
        // Each clickable view gets the touch recorder before its click listener so its coordinates
        // are captured for the click report; every one routes to handleClick with its own
        // ClickType.
        logoView.setOnTouchListener(touchRecorder);
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.ICON);
            }
        });
        titleView.setOnTouchListener(touchRecorder);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.TITLE);
            }
        });
        descriptionView.setOnTouchListener(touchRecorder);
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.DESCRIPTION);
            }
        });
        downloadButton.setOnTouchListener(touchRecorder);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.DOWNLOAD);
            }
        });
        itemLayout.setOnTouchListener(touchRecorder);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick(v, ClickType.ITEM);
            }
        });
        // The mark icon URL comes from shared preferences and falls back to the built-in default
        // when no value has been stored.
        String iconUrl = SharePreferUtil.getString(iconUrlPrefKey, defaultIconUrl);
        GlideUtils.getInstance().load(context, iconUrl, markIconView);
        // userPaused is a static on ADVideoView, so a tap here flips the pause state seen by every
        // video view, and setUserPlay receives the new state.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ADVideoView.userPaused) {
                    ADVideoView.userPaused = true;
                    videoView.setUserPlay(true);
                } else {
                    ADVideoView.userPaused = false;
                    videoView.setUserPlay(false);
                }
            }
        });
        videoView.setVolume(true);
        videoView.hideProgress();
        startSlideInAnimation();
    }

    /**
     * The strip starts one full own height below its final position and moves up to it over 400ms;
     * the Runnable first makes it visible, one second after construction.
     */
    private void startSlideInAnimation() {
        final TranslateAnimation itemAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        itemAnim.setDuration(400);
        itemLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemLayout.setVisibility(View.VISIBLE);
                itemLayout.startAnimation(itemAnim);
            }
        }, 1000L);
    }

    /**
     * Set interaction listener
     */
    public void setInteractionListener(ABDrawExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        videoView.setAdInfo(this.interactionListener, adapter, clickHandler, adNative.getPlacementId(), adReport, adSession);
    }

    /**
     * Notify render result
     */
    public void notifyRenderResult() {
        if (null != rootLayout) {
            interactionListener.onRenderSuccess(adapter, rootLayout.getWidth(),
                    rootLayout.getHeight());
        } else {
            interactionListener.onRenderFail(adapter, com.StringDecoder.decode(new byte[]{}, ""),
                    1022);
        }
    }

    /**
     * Get ad view
     */
    public View getAdView() {
        // Clearing first lets this be called repeatedly without adding the same children twice;
        // the video is added before the strip so the strip draws on top of it.
        rootLayout.removeAllViews();
        rootLayout.addView(videoView);
        rootLayout.addView(contentView);
        return rootLayout;
    }

    /**
     * Process user interaction click
     */
    private void handleClick(View view, ClickType type) {
        if (ClickUtils.isDoubleClick(1000L)) {//ignore repeated clicks within 1000ms
            return;
        } else {
            Map<ClickType, View> views = new HashMap<>();
            views.put(type, view);
            for (Map.Entry<ClickType, View> entry : views.entrySet()) {
                View triggerView = entry.getValue();
                if (null != clickHandler) {
                    viewWidth = triggerView.getMeasuredWidth();
                    viewHeight = triggerView.getMeasuredHeight();

                    LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + triggerView.getMeasuredWidth(), true);
                    LogUtils.e(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, "") + triggerView.getMeasuredHeight(), true);
                    // Touch coordinates are truncated from float to int; for example, a raw X of
                    // 540.7 is sent as 540.
                    clickHandler.reportClick(adNative.getPlacementId(), adSession, entry.getKey().getFlag(), viewWidth, viewHeight,
                            (int) downX, (int) downY, (int) upX, (int) upY);
                    clickData = new ABAdNativeData();
                    clickData.setLandingUrl(adData.getLandingUrl());
                    interactionListener.onADClicked(adapter, clickData);

                    adReport.setReportType(ReportType.CLICK.getReportType());
                    SdkContext.getInstance().getAdapter().reportRewardEvent(adReport, adSession);

                    if (!adSlot.isHandleUrl()) {
                        openLandingPage(triggerView);
                    }
                }
            }
        }
    }

    /**
     * Interact type 0 opens the landing page. Type 1 either downloads the app or opens a landing
     * page carrying the app details. Any other type opens nothing, though the click has already
     * been reported.
     */
    private void openLandingPage(final View view) {

        if (0 == adData.getInteractType()) {
            AdClickInfo info = new AdClickInfo();
            info.SetLandingUrl(adData.getLandingUrl());
            info.SetClickUrl(clickHandler.getClickLink2(adNative.getPlacementId()));
            // A landing URL starting with either prefix opens an in-app web activity, the X5 one
            // when the module handler reports the QB SDK. Any other URL is passed to
            // DeviceInfo.openUri.
            if (adData.getLandingUrl().startsWith(com.StringDecoder.decode(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {

                if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                    LandingPageLauncher.startX5WebActivity(view.getContext(), info);
                } else {
                    LandingPageLauncher.startWebActivity(view.getContext(), info);
                }

            } else {
                DeviceInfo.openUri(view.getContext(), adData.getLandingUrl());
            }
        } else if (1 == adData.getInteractType()) {
            // A missing landing URL, or one ending with the given suffix, is treated as a direct
            // download instead of a page to open.
            if (adData.getLandingUrl() == null || adData.getLandingUrl().endsWith(com.StringDecoder.decode(new byte[]{}, ""))) {

                // With the slot's download dialog enabled, the download starts only after the
                // positive button is pressed and storage permission is verified. Without the
                // permission it only logs a warning; the negative button has no action.
                if (adSlot.isDownLoadDialog()) {

                    ActionDialogBuilder dialogBuilder = new ActionDialogBuilder(view.getContext()).build();
                    dialogBuilder.reset().setTitle(com.StringDecoder.decode(new byte[]{}, "")).setMessage(com.StringDecoder.decode(new byte[]{}, "")).setNegativeButton(com.StringDecoder.decode(new byte[]{}, ""), null).setPositiveButton(com.StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CheckPermissionUtils.verifyStoragePermissions(context)) {
                                Intent service = new Intent(view.getContext(), DownloadService.class);
                                service.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppDownloadUrl());
                                service.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppPkg());
                                service.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppName());
                                view.getContext().startService(service);
                            } else {
                                LogUtils.w(com.StringDecoder.decode(new byte[]{}, ""), com.StringDecoder.decode(new byte[]{}, ""), false);
                            }
                        }
                    });
                    dialogBuilder.show();

                } else {
                    // Without the dialog the download service is started at once with the same
                    // three extras: download URL, package name and app name.
                    Intent service = new Intent(view.getContext(), DownloadService.class);
                    service.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppDownloadUrl());
                    service.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppPkg());
                    service.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adData.getAppName());
                    view.getContext().startService(service);
                }
            } else {
                // Here the landing page also gets the download URL, icon, title, description, app
                // name and package, so the page can present the app.
                AdClickInfo info = new AdClickInfo();
                info.SetLandingUrl(adData.getLandingUrl());
                info.SetClickUrl(clickHandler.getClickLink2(adNative.getPlacementId()));
                info.SetDownloadUrl(adData.getAppDownloadUrl());
                info.SetIconUrl(adData.getIconUrl());
                info.SetTitle(adData.getTitle());
                info.SetDesc(adData.getDescription());
                info.SetAppName(adData.getAppName());
                info.SetPkgName(adData.getAppPkg());
                if (adData.getLandingUrl().startsWith(com.StringDecoder.decode(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.StringDecoder.decode(new byte[]{}, ""))) {

                    if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                        LandingPageLauncher.startX5WebActivity(view.getContext(), info);
                    } else {
                        LandingPageLauncher.startWebActivity(view.getContext(), info);
                    }
                } else {
                    DeviceInfo.openUri(view.getContext(), adData.getLandingUrl());
                }
            }
        }
    }
}
