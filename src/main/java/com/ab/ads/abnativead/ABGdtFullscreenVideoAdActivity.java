/*
 * Shows one preloaded native ad from the com.qq.e SDK as a full-screen activity, with a countdown
 * ring, skip and mute controls, a bottom info bar and an end dialog. The caller must first store
 * the ad and its listener, slot, report ids and optional screen info through setAdData, because
 * onCreate and bindAd read those static fields. onCreate sets the orientation and the bottom bar
 * size, inflates the views and binds the ad. SDK callbacks then drive the rest: exposure and click
 * events go to the listener and to reportEvent. Video start begins a 500 ms ProgressHandler tick
 * that updates the countdown, and completion or skip opens the end dialog.
 */
package com.ab.ads.abnativead;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.StringDecryptor2;
import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.adapter.AdEventReporterContract;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.gdt.GdtReportHolder;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.view.CircularProgressView;
import com.ab.ads.view.RewardVideoDialog;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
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

public class ABGdtFullscreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ABGdtFullscreenVideoAdActivity.class.getSimpleName();
    private AdEventReporterContract adReporter;


    private MediaView mediaView;
    private ImageView posterImage;
    private NativeAdContainer adContainer;
    private Button bottomDownload;
    private TextView bottomTitle;
    private TextView bottomDescription;
    private RelativeLayout bottomLayout;
    private ImageView videoImage;
    private CircularProgressView progressView;
    private TextView progressText;
    private RelativeLayout progressLayout;
    private ImageView voiceButton;
    private RelativeLayout.LayoutParams bottomLayoutParams;
    private FrameLayout rewardDialog;
    private TextView rewardDescription;
    private TextView rewardTitle;
    private ImageView rewardIcon;
    private Button rewardDownload;
    private ImageView closeButton;
    private RewardVideoDialog overlayView;
    private LinearLayout rewardItem;
    private Button jumpButton;
    private ABAdNativeVideoPolicy videoPolicy;

    /**
     * Full video length in milliseconds, taken from the SDK in onVideoStart; the progress tick
     * subtracts the current position from it to get the remaining time.
     */
    private long videoDuration;
    /**
     * Created during field initialisation with the no-argument Handler constructor, so it posts to
     * the looper of the thread that builds the activity. Its message 2 re-posts itself, forming
     * the progress loop.
     */
    private ProgressHandler messageHandler = new ProgressHandler();
    /**
     * Set only by showEndDialog. Once true, onResume pauses the video again and showBottomLayout
     * does nothing, so playback and the bottom bar stay hidden behind the end dialog.
     */
    private boolean paused = false;
    /**
     * Holds the value passed to setVideoMute on the next mute click, then flipped; starts false.
     */
    private boolean muted = false;
    private ImageView nativeImage1;
    private ImageView nativeImage2;
    private ImageView nativeImage3;
    private LinearLayout threeImageContainer;
    private TextView threeImageTitle;
    private LinearLayout threeImageAdContainer;
    private TextView threeImageDesc;
    private AdReportData reportData;
    /**
     * These statics are shared by every instance and hold whatever the last setAdData call stored.
     * They are read on onCreate and in the SDK callbacks.
     */
    private static ABAdSlot adSlot;
    private static AdSlotInfo reportCallback;
    private static ABFullScreenVideoInteractionListener interactionListener;
    private static NativeUnifiedADData adData;
    private static ABFullScreenInfo fullScreenInfo;
    private static String adSource;
    private static String reportSource;
    private static String reportUnitId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adReporter = GdtReportHolder.getInstance().getReportHelper();
        // Without screen info, or when its orientation is not HORIZONTAL, the activity is portrait
        // and the bottom bar matches the parent width. Only HORIZONTAL gives landscape with an
        // explicit width.
        if (null == fullScreenInfo) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 230);
        } else {
            if (fullScreenInfo.getOrientation() != ABAdConstans.HORIZONTAL) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 230);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // In landscape the bar width is the display width from DensityUtils; the 230
                // height is in raw pixels, as LayoutParams sizes are.
                bottomLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(this), 230);
            }
        }

        // Pixel margins of 20 left and right and 30 below; they apply to both orientations because
        // the same params object is used in either branch.
        bottomLayoutParams.setMargins(20, 0, 20, 30);

        // On Lollipop and later the content is laid out behind a transparent status bar, so the
        // video fills the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.ab_activity_abgdt_fullscreen_video_ad);
        findViews();

        initAdViews();

    }

    private void initAdViews() {
        overlayView = new RewardVideoDialog(this);
        bindAd(adData);
    }

    /**
     * Must be called before the activity starts. It only stores the values in statics and does not
     * launch anything. Passing null for adData makes bindAd fail in onCreate.
     */
    public static void setAdData(ABFullScreenVideoInteractionListener listener, NativeUnifiedADData adData, ABFullScreenInfo fullScreenInfo, String adSource, String reportSource, String reportUnitId, ABAdSlot adSlot, AdSlotInfo reportCallback) {

        ABGdtFullscreenVideoAdActivity.adData = adData;
        ABGdtFullscreenVideoAdActivity.fullScreenInfo = fullScreenInfo;
        ABGdtFullscreenVideoAdActivity.interactionListener = listener;
        ABGdtFullscreenVideoAdActivity.adSource = adSource;
        ABGdtFullscreenVideoAdActivity.reportSource = reportSource;
        ABGdtFullscreenVideoAdActivity.reportUnitId = reportUnitId;
        ABGdtFullscreenVideoAdActivity.adSlot = adSlot;
        ABGdtFullscreenVideoAdActivity.reportCallback = reportCallback;
    }

    private void findViews() {
        // A new policy with its default values is made for each activity; bindAd later turns off
        // its progressViewEnable before building the video options.
        videoPolicy = new ABAdNativeVideoPolicy();
        mediaView = findViewById(R.id.gdt_media_view);

        posterImage = findViewById(R.id.img_poster);
        adContainer = findViewById(R.id.native_ad_container);
        jumpButton = findViewById(R.id.ab_jump_text);
        jumpButton.setOnClickListener(this);

        bottomTitle = findViewById(R.id.ab_fullscreen_video_bottom_title);
        bottomDescription = findViewById(R.id.ab_fullscreen_video_bottom_description);
        bottomDownload = findViewById(R.id.ab_fullscreen_video_bottom_download);
        bottomLayout = findViewById(R.id.ab_fullscreen_video_bottom_layout);
        videoImage = findViewById(R.id.ab_fullscreen_video_img);
        progressView = findViewById(R.id.fullscreen_progress_view);
        progressText = findViewById(R.id.fullscreen_progress_text);
        progressLayout = findViewById(R.id.fullscreen_progressbar_layout);
        voiceButton = findViewById(R.id.ab_gdt_fullscreen_video_voice);
        voiceButton.setOnClickListener(this);

        // bottomLayout keeps this same params object, so the bottom and right alignment rules
        // added after this call still apply when the first layout pass runs.
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton = findViewById(R.id.ab_reward_video_close);
        closeButton.setOnClickListener(this);
        rewardIcon = findViewById(R.id.ab_reward_video_icon);
        rewardTitle = findViewById(R.id.ab_reward_video_title);
        rewardDescription = findViewById(R.id.ab_reward_video_description);
        rewardDownload = findViewById(R.id.ab_reward_video_download);
        rewardItem = findViewById(R.id.ab_reward_video_dialog_item);
        rewardDialog = findViewById(R.id.ab_reward_video_dialog);
        rewardItem.setBackgroundColor(Color.parseColor(StringDecryptor2.decrypt(new byte[]{}, "")));

        nativeImage1 = findViewById(R.id.img_1);
        nativeImage2 = findViewById(R.id.img_2);
        nativeImage3 = findViewById(R.id.img_3);
        threeImageContainer = findViewById(R.id.native_3img);
        threeImageTitle = findViewById(R.id.native_3img_title);
        threeImageAdContainer = findViewById(R.id.native_3img_ad_container);
        threeImageDesc = findViewById(R.id.native_3img_desc);
    }

    /**
     * Handles two message codes. Code 1 swaps the poster image for the media view. Code 2
     * refreshes the countdown ring and text from the ad held in msg.obj and schedules itself
     * again.
     */
    private class ProgressHandler extends Handler {
        /**
         * Makes the timed slide-in of the bottom bar happen at most once for this handler.
         */
        private boolean firstTick = true;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    posterImage.setVisibility(View.GONE);
                    mediaView.setVisibility(View.VISIBLE);
                    break;
                // The message object replaces the static adData, so later reads of adData in this
                // class use the ad passed with the tick.
                case 2:
                    adData = (NativeUnifiedADData) msg.obj;
                    // The division is integer math, so Math.floor gets an already whole value. For
                    // example, a duration of 15000 and a position of 4200 give 10 seconds left and
                    // a progress of 4200*100/15000 = 28.
                    long lastTime = (long) Math.floor((videoDuration - adData.getVideoCurrentPosition()) / 1000);
                    int progress = adData.getVideoCurrentPosition() * 100 / adData.getVideoDuration();
                    progressView.setProgress(progress);
                    progressText.setText("" + lastTime);
                    int second = adData.getVideoCurrentPosition() / 1000;
                    // Only a tick whose position falls between 3000 and 3999 ms gives second 3;
                    // the first such tick starts the bottom bar animation.
                    if (firstTick && second == 3) {
                        showBottomLayout();
                        firstTick = false;
                    }
                    // Each tick schedules the next one 500 ms later, so removeMessages(2) is the
                    // only way the loop stops.
                    Message message = messageHandler.obtainMessage(2, adData);
                    messageHandler.sendMessageDelayed(message, 500);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills texts and images first, then registers the clickable views and event listener with the
     * SDK. Pattern type 2 binds the media view with custom video options, and any other type shows
     * the poster image and the bottom bar at once. Both download buttons get their first labels at
     * the end.
     */
    private void bindAd(NativeUnifiedADData nativeUnifiedADData) {
        fillAdContent(nativeUnifiedADData);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(bottomDownload);
        clickableViews.add(bottomTitle);
        clickableViews.add(bottomDescription);
        clickableViews.add(bottomLayout);
        clickableViews.add(videoImage);
        clickableViews.add(rewardIcon);
        clickableViews.add(rewardTitle);
        clickableViews.add(rewardDescription);
        clickableViews.add(rewardDownload);
        // Clicks on any of these nine views are handled by the SDK, which reports them back
        // through onADClicked.
        nativeUnifiedADData.bindAdToView(this, adContainer, null, clickableViews);
        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Each exposure builds a new report from the static slot and unit id and sends it
                // with the EXPOSURE type through reportEvent.
                interactionListener.onAdShow();
                reportData = new AdReportData();
                reportData.setPlatformId(adSlot.getAbPlatformId());
                reportData.setUniqueId(adSlot.getUniqueId());
                reportData.setUnitId(reportUnitId);
                reportData.setReportType(ReportType.EXPOSURE.getReportType());
                reportEvent(reportData, reportCallback);
            }

            @Override
            public void onADClicked() {
                interactionListener.onAdClick(new ABAdNativeData());
                reportData = new AdReportData();
                reportData.setPlatformId(adSlot.getAbPlatformId());
                reportData.setUniqueId(adSlot.getUniqueId());
                reportData.setUnitId(reportUnitId);
                reportData.setReportType(ReportType.CLICK.getReportType());
                reportEvent(reportData, reportCallback);
            }

            /**
             * 广点通广告错误回调
             */
            @Override
            public void onADError(AdError adError) {
            }

            @Override
            public void onADStatusChanged() {
                updateButtonText(bottomDownload, nativeUnifiedADData);
                updateButtonText(rewardDownload, nativeUnifiedADData);
            }
        });
        // Message 1 is handled later on the looper, so the poster is hidden and the media view
        // shown after bindAd returns.
        if (nativeUnifiedADData.getAdPatternType() == 2) {
            messageHandler.sendEmptyMessage(1);
            // The SDK's own progress bar is turned off because this activity draws its own
            // countdown ring and text.
            videoPolicy.progressViewEnable = false;
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(videoPolicy.autoPlayPolicy.ordinal());
            builder.setAutoPlayMuted(videoPolicy.videoMuted);
            builder.setNeedCoverImage(videoPolicy.coverImageEnable);
            builder.setNeedProgressBar(videoPolicy.progressViewEnable);
            builder.setEnableUserControl(videoPolicy.userControlEnable);

            VideoOption option = builder.build();

            nativeUnifiedADData.bindMediaView(mediaView, option, new NativeADMediaListener() {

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
                    // Playback start shows the full length in whole seconds (15000 ms shows 15),
                    // reveals the ring, skip and mute controls, and starts the tick loop after 500
                    // ms.
                    videoDuration = nativeUnifiedADData.getVideoDuration();
                    long lastTime = (long) Math.floor(videoDuration / 1000);
                    progressText.setText("" + lastTime);
                    progressView.setProgress(adData.getProgress());
                    progressView.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.VISIBLE);
                    jumpButton.setVisibility(View.VISIBLE);
                    voiceButton.setVisibility(View.VISIBLE);
                    Message message = messageHandler.obtainMessage(2, nativeUnifiedADData);
                    messageHandler.sendMessageDelayed(message, 500);
                }

                @Override
                public void onVideoPause() {
                    // Removing pending code 2 messages freezes the countdown at its last value
                    // until onVideoResume restarts it.
                    messageHandler.removeMessages(2);
                }

                /**
                 * 视频继续播放
                 */
                @Override
                public void onVideoResume() {
                    LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), true);
                    // A delay of 0 refreshes the countdown at once instead of waiting half a
                    // second.
                    Message message = messageHandler.obtainMessage(2, nativeUnifiedADData);
                    messageHandler.sendMessageDelayed(message, 0);
                }

                /**
                 * 视频播放完毕
                 */
                @Override
                public void onVideoCompleted() {
                    // Completion tells the listener, stops the tick loop and opens the same end
                    // dialog the skip button opens.
                    interactionListener.onVideoComplete();
                    stopProgressTimer();
                    showEndDialog();
                }

                /**
                 * 视频播放错误事件，返回的参数是 AdError 对象，通过 AdError 的 getErrorCode 和 getErrorMsg 获取错误的具体信息。
                 */
                @Override
                public void onVideoError(AdError adError) {
                    // On an error only the listener is told and the countdown stops; the end
                    // dialog is not opened here.
                    interactionListener.onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                    stopProgressTimer();
                }

                @Override
                public void onVideoStop() {
                    stopProgressTimer();
                }

                @Override
                public void onVideoClicked() {
                    interactionListener.onAdClick(new ABAdNativeData());
                    reportData = new AdReportData();
                    reportData.setPlatformId(adSlot.getAbPlatformId());
                    reportData.setUniqueId(adSlot.getUniqueId());
                    reportData.setUnitId(reportUnitId);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    reportEvent(reportData, reportCallback);
                }

                private void stopProgressTimer() {
                    messageHandler.removeMessages(2);
                }
            });
        } else {
            // For types other than 2 the poster is loaded only when an image URL exists, and the
            // bottom bar is shown without the timed slide-in.
            if (nativeUnifiedADData.getImgUrl() != null) {
                GlideUtils.getInstance().load(this, nativeUnifiedADData.getImgUrl(), posterImage);
            }
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // These calls set the first labels; later changes arrive through onADStatusChanged.
        updateButtonText(bottomDownload, nativeUnifiedADData);
        updateButtonText(rewardDownload, nativeUnifiedADData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK resume is called on every return to the foreground; if the end dialog was
        // already shown, the video is paused again so it does not play behind the dialog.
        if (adData != null) {
            adData.resume();
            if (paused) {
                adData.pauseVideo();
            }
        }

    }

    /**
     * Fills views by pattern type. Type 3 fills the three-image block. Types 1 and 2 fill the
     * bottom bar and the end dialog with title, description and icon. Type 4 loads the main image
     * into videoImage and fills only the dialog texts. Other types leave the views empty.
     */
    private void fillAdContent(NativeUnifiedADData nativeUnifiedADData) {
        switch (nativeUnifiedADData.getAdPatternType()) {
            case 3:
                // Indexes 0 to 2 are read directly, so the image list must hold at least three
                // entries for type 3.
                GlideUtils.getInstance().load(this, nativeUnifiedADData.getImgList().get(0), nativeImage1);
                GlideUtils.getInstance().load(this, nativeUnifiedADData.getImgList().get(1), nativeImage2);
                GlideUtils.getInstance().load(this, nativeUnifiedADData.getImgList().get(2), nativeImage3);

                threeImageTitle.setText(nativeUnifiedADData.getTitle());
                threeImageDesc.setText(nativeUnifiedADData.getDesc());
                break;
            case 1:
            case 2:
                bottomTitle.setText(nativeUnifiedADData.getTitle());
                bottomDescription.setText(nativeUnifiedADData.getDesc());

                GlideUtils.getInstance().load(this, nativeUnifiedADData.getIconUrl(), videoImage);

                rewardTitle.setText(nativeUnifiedADData.getTitle());
                rewardDescription.setText(nativeUnifiedADData.getDesc());
                GlideUtils.getInstance().load(this, nativeUnifiedADData.getIconUrl(), rewardIcon);
                break;
            case 4:
                GlideUtils.getInstance().load(this, nativeUnifiedADData.getImgUrl(), videoImage);
                rewardTitle.setText(nativeUnifiedADData.getTitle());
                rewardDescription.setText(nativeUnifiedADData.getDesc());
                break;
            default:
                break;
        }
    }

    private void showBottomLayout() {
        // paused is checked when this runs, not when the delayed runnable fires 500 ms later.
        if (paused) return;
        // The bar starts one of its own heights below its place (Y from 1 to 0 relative to itself)
        // and slides up over 400 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(400);
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(animation);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is destroyed and pending ticks are removed, so the handler does not keep polling
        // the ad or touching views after the activity is gone.
        if (adData != null) {
            adData.destroy();
        }
        messageHandler.removeMessages(2);
    }

    /**
     * 根据广点通的广告状态更新按钮文案
     */
    public static void updateButtonText(Button button, NativeUnifiedADData ad) {
        // Non-app ads always get one fixed label. For app ads the label is picked by the SDK's app
        // status code, and status 4 puts the ad's progress number in front of its text.
        if (!ad.isAppAd()) {
            button.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
            return;
        }
        switch (ad.getAppStatus()) {
            case 0:
                button.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
                break;
            case 1:
                button.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
                break;
            case 2:
                button.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
                break;
            case 4:
                button.setText(ad.getProgress() + StringDecryptor2.decrypt(new byte[]{}, ""));
                break;
            case 8:
                button.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
                break;
            case 16:
                button.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
                break;
            default:
                button.setText(StringDecryptor2.decrypt(new byte[]{}, ""));
        }
    }

    @Override
    public void onClick(View view) {
        // Skipping notifies the listener only when one is set and then opens the end dialog.
        // Closing from the dialog notifies the listener and finishes the activity.
        if (view.getId() == R.id.ab_jump_text) {
            if (interactionListener != null) {
                interactionListener.onSkippedVideo();
            }
            showEndDialog();
        } else if (view.getId() == R.id.ab_reward_video_close) {
            interactionListener.onAdClose();
            finish();
        } else if (view.getId() == R.id.ab_gdt_fullscreen_video_voice) {
            // The current flag is applied before it flips. The first click calls
            // setVideoMute(false) with the volume-on icon and leaves muted true; the second calls
            // setVideoMute(true) with the volume-off icon.
            adData.setVideoMute(muted);
            voiceButton.setImageResource(muted ? R.drawable.ab_ic_native_volume_off : R.drawable.ab_ic_native_volume_on);
            muted = !muted;
        }
    }

    private void showEndDialog() {
        // Setting paused first makes later onResume calls keep the video paused and blocks any
        // further bottom bar slide-in.
        paused = true;
        adData.pauseVideo();
        progressLayout.setVisibility(View.GONE);
        jumpButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        rewardDialog.setVisibility(View.VISIBLE);
    }

    private void reportEvent(AdReportData reportData, AdSlotInfo reportCallback) {
        // Each report gets the stored source and the GDT platform type as a decimal string, then
        // goes to the report helper's reportRewardEvent with the slot info callback.
        reportData.setSource(reportSource);
        reportData.setPlatformType(AdPlatformType.GDT.getPlatformType() + "");
        GdtReportHolder.getInstance().getReportHelper().reportRewardEvent(reportData, reportCallback);
    }
}
