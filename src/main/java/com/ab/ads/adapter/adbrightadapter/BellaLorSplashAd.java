/*
 * Builds and runs a splash ad for a loaded ABAdNative inside a caller's ViewGroup. The constructor
 * creates all views up front: a root RelativeLayout added to the container at once, an image
 * filled asynchronously by Glide, a countdown label, a dismiss button, a logo, and the
 * AdReportData handed to the report sink. setInteractionListener must run before showAd, because
 * showing calls the listener and the timer callbacks use it. It also binds clicks and the
 * landing-page and dialog callbacks on the native object. showAd starts the countdown and attaches
 * the children to the root, and the timer ends by dismissing through the listener.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ab.ads.core.R;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDialogListener;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.adapter.AdMarkUrlSetter;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.loader.AdEventTracker;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.ConvertUtils;
import com.bellalor.commonlib.utils.CountDownUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.glide.GlideUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

public class BellaLorSplashAd implements ABSplashAd{
    private AdEventTracker adViewBinder;
    private ABAdNative adNative;
    private ABAdData adData;
    private ViewGroup container;
    private CountDownUtils countDownTimer;
    private Context context;
    private ABSplashInteractionListener splashListener;
    private ImageView imageView;
    /**
     * This is set when showAd succeeds; once it is true, isAdValid reports false.
     */
    private boolean shown = false;

    private TextView countdownView;
    private final RelativeLayout.LayoutParams countdownParams;
    private final ImageView logoView;
    private final RelativeLayout.LayoutParams logoParams;
    private TextView dismissButton;
    private final RelativeLayout.LayoutParams dismissParams;
    private AdReportData adReport;
    private ABAdSlot adSlot;
    private AdSlotInfo adReportSink;
    private String adKey;
    /**
     * Holds the seconds left as of the last tick; the dialog callbacks restart the countdown from
     * it.
     */
    private int remainingSeconds;
    private final RelativeLayout root;

    /**
     * This field is static and shared across instances. A value written by one constructor stays
     * in place for later instances whose data has a countdown of 0.
     */
    private static int countdownSeconds = 4;

    public BellaLorSplashAd(ABAdSlot adSlot,ABAdNative adNative, Context context, ViewGroup container, AdSlotInfo adReportSink){
        this.context = context;
        this.adNative = adNative;
        this.container = container;
        this.adSlot = adSlot;
        this.adReportSink = adReportSink;
        this.adData = this.adNative.getAbAdData();
        this.adViewBinder = new AdEventTracker();
        this.adKey = AdMarkUrlSetter.getMarkUrl();
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root = new RelativeLayout(this.context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Only the first image is shown; with no images, the image view stays empty.
        if(adData.getImages() != null && adData.getImages().size()>0){
            Image img = adData.getImages().get(0);
            // Loading is asynchronous and uses the SDK context, so the bitmap may arrive before or
            // after showAd. applyBitmap then notifies the module handler's listener, if one is
            // set, that the resource is ready.
            Glide.with(SdkContext.getInstance().getContext())
                    .asBitmap()
                    .load(img.getUrl())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            applyBitmap(resource, transition);
                        }
                        public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                        if(SdkContext.getInstance().getModuleHandler().getListener() == null){
                            return;
                        }
                            SdkContext.getInstance().getModuleHandler().getListener().onResourceReady();
                        }
                    });
        }
        // The root goes into the container now but stays empty until attachViews fills it.
        this.container.addView(root,rootParams);
        // A nonzero countdown from the ad data replaces the default and adds one second: a
        // countdown of 5 gives 6, so startCountDown runs for 6000 ms. With 0, the static value is
        // kept.
        if(adNative.getAbAdData().getCountdown() != 0){
            countdownSeconds = adNative.getAbAdData().getCountdown();
            ++countdownSeconds;;
        }

        countdownView = new TextView(context);
        countdownView.setBackgroundResource(R.drawable.ab_count_down_bg);
        countdownView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        countdownView.setTextColor(Color.parseColor(com.StringDecoder.decode(new byte[]{}, "")));
        countdownParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countdownParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The margins are converted from dp, so the label sits 25 dp from the top and 20 dp from
        // the right on any density.
        countdownParams.topMargin = ConvertUtils.dp2px(25);
        countdownParams.rightMargin = ConvertUtils.dp2px(20);
        // Tapping the countdown dismisses the ad just like the skip button. The listener check
        // ignores taps made before setInteractionListener.
        countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(splashListener != null){
                   splashListener.onAdDismiss();
                   countDownTimer.stopTimer();
               }
            }
        });
        dismissButton = new TextView(context);
        dismissButton.setBackgroundResource(R.drawable.ab_shape_bg_25);
        dismissButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        dismissButton.setTextColor(Color.parseColor(com.StringDecoder.decode(new byte[]{}, "")));
        dismissButton.setText(com.StringDecoder.decode(new byte[]{}, ""));
        dismissButton.setGravity(Gravity.CENTER);
        dismissButton.setPadding(ConvertUtils.dp2px(22),ConvertUtils.dp2px(10),ConvertUtils.dp2px(22),ConvertUtils.dp2px(10));
        dismissParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ConvertUtils.dp2px(40));
        dismissParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dismissParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A fullscreen splash lifts the button to 88 dp from the bottom; otherwise it sits 32 dp
        // up.
        if(adData.isSplashFullscreen()){
            dismissParams.setMargins(0,0,0,ConvertUtils.dp2px(88));
        }else{
            dismissParams.setMargins(0,0,0, ConvertUtils.dp2px(32));
        }
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(splashListener != null){
                    splashListener.onAdDismiss();
                    countDownTimer.stopTimer();
                }
            }
        });

        logoView = new ImageView(context);
        // The logo image is loaded from adKey, the mark URL taken from AdMarkUrlSetter.
        GlideUtils.getInstance().load(context,adKey,logoView);
        // Unlike the other views, the size and margins here are raw pixels, not dp.
        logoParams = new RelativeLayout.LayoutParams(60,40);
        logoParams.setMargins(0,0,30,30);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        adReport = new AdReportData();
        // Unlike the native and express wrappers, this report also carries the app id saved in
        // shared preferences.
        adReport.setSpAppId(SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S));
        adReport.setAdUnitId(adSlot.getUniqueId());
        adReport.setAbPlatformId(adSlot.getAbPlatformId());
        adReport.setCreativeId(adData.getCreativeUid());
        adReport.setAppId(com.StringDecoder.decode(new byte[]{}, ""));
        this.adReportSink.setSource(adReport);
    }

    /**
     * This runs only while the container is visible. removeAllViews comes first so it can be
     * called again, since re-adding children that already have a parent would throw
     * IllegalStateException.
     */
    public void attachViews(){
        if(container.getVisibility() == View.VISIBLE){
            ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.removeAllViews();
            root.addView(imageView,rootParams);
            root.addView(countdownView,countdownParams);
            root.addView(dismissButton,dismissParams);
            root.addView(logoView,logoParams);
        }
    }

    @Override
    public void setInteractionListener(ABSplashInteractionListener splashListener) {
        this.splashListener = splashListener;
        // Opening the landing page stops the timer and dismisses the splash. Clicks are forwarded
        // and reported as CLICK through the SDK adapter.
        ABAdLandingPageListener listener = new ABAdLandingPageListener() {
            @Override
            public void onAdLandingPageShow() {
                countDownTimer.stopTimer();
                splashListener.onAdDismiss();
            }

            @Override
            public void onAdClicked(View view, ABAdNativeData abAdNativeData) {
                splashListener.onAdClicked(view,abAdNativeData);
                adReport.setReportType(ReportType.CLICK.getReportType());
                SdkContext.getInstance().getAdapter().reportRewardEvent(adReport,adReportSink);
            }

            @Override
            public void onAdLandingPageDismiss() {
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onAdShow(ABNativeAd abNativeAd) {
            }

            @Override
            public void onAdExposure() {
            }
        };
        // A dialog from the native object pauses the countdown. Confirm or cancel starts a fresh
        // timer from remainingSeconds, for example 2 if the last tick showed 2.
        ABAdDialogListener abAdDialogListener = new ABAdDialogListener() {
            @Override
            public void onDialogShow() {
                countDownTimer.stopTimer();
            }

            @Override
            public void onDialogComfirm() {
                startCountDown(remainingSeconds);
            }
            @Override
            public void onDialogCancel() {
                startCountDown(remainingSeconds);
            }
        };
        // The dismiss button is registered as the ITEM click view, and null is passed for the
        // container.
        Map<ClickType,View> clickTypes = new HashMap<>();
        clickTypes.put(ClickType.ITEM,dismissButton);
        adNative.setAbAdDialogListener(abAdDialogListener);
        adNative.bindInteraction(this.adSlot.isHandleUrl(),this.adSlot.isDownLoadDialog(),null,clickTypes,this.adReportSink,listener);

    }

    /**
     * Each call replaces countDownTimer with a new timer of seconds * 1000 ms that ticks every
     * 1000 ms, so later stopTimer calls act on the newest one. For example, seconds 3 gives a 3000
     * ms run.
     */
    private void startCountDown(int seconds){
        countDownTimer = new CountDownUtils(context, seconds * 1000, 1000, new CountDownUtils.OnOverListener() {
            @Override
            public void onOver() {
                splashListener.onAdDismiss();
            }

            @Override
            public void onTick(int data) {
                // data is the milliseconds left: 3000 shows 3 plus a suffix string and stores 3 in
                // remainingSeconds.
                countdownView.setPadding(ConvertUtils.dp2px(8),ConvertUtils.dp2px(4),ConvertUtils.dp2px(8),ConvertUtils.dp2px(4));
                countdownView.setText(String.valueOf(data/1000)+ com.StringDecoder.decode(new byte[]{}, ""));
                remainingSeconds = data/1000;
            }
        });
        countDownTimer.startTimer();
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    /**
     * This needs a visible container and a listener already set; the timer starts before the views
     * are attached. When the container is not visible, only a logged stack trace results and shown
     * stays false.
     */
    @Override
    public void showAd() {
        if(container.getVisibility() == View.VISIBLE){
            shown = true;
            splashListener.onAdShow();
            splashListener.onAdExposure();
            startCountDown(countdownSeconds);
            this.attachViews();
            // Only the report type is set here; no report call is made.
            adReport.setReportType(ReportType.EXPOSURE.getReportType());
        }else{
            try {
                throw new RuntimeException(com.StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                LogUtils.w(Log.getStackTraceString(e),false);
            }
        }
    }

    /**
     * Runs the same steps as showAd(), then moves the container out of its current parent into
     * adContainer, because Android rejects adding a view that already has a parent. Any exception,
     * including one from a missing listener, is caught and printed rather than thrown. A container
     * that is not visible leads to no action and no log.
     */
    @Override
    public void showAd(ViewGroup adContainer) {
        try {
            if(container.getVisibility() == View.VISIBLE){
                shown = true;
                splashListener.onAdShow();
                splashListener.onAdExposure();
                startCountDown(countdownSeconds);
                this.attachViews();
                ViewParent viewParent = container.getParent();
                if(viewParent != null){
                    ((ViewGroup)viewParent).removeView(container);
                }
                adContainer.addView(container);
                adReport.setReportType(ReportType.EXPOSURE.getReportType());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same rules as the reward ad, with shown in place of the show-request flag. It
     * returns false after a successful show, when data or expiry is missing, or once the expiry
     * time has passed.
     */
    @Override
    public boolean isAdValid() {
        if(shown){
            return false;
        }
        if(adNative == null){
            return false;
        }
        ABAdData adData = adNative.getAbAdData();
        if(adData == null){
            return false;
        }
        Long expirtyTime = adData.getExpiryTime();
        if(expirtyTime == null){
            return false;
        }
        return System.currentTimeMillis() < expirtyTime;
    }
}
