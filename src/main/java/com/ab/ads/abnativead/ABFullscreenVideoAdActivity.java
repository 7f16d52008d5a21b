/*
 * Plays one video ad full screen, then shows an end-card dialog, and reports exposure, completion,
 * skip and click events along the way. A caller must first call the static launch method, which
 * stores the ad, slot, listener and report objects in static fields; onCreate reads those fields,
 * so launch has to run before the activity is created. onCreate picks the orientation, initViews
 * finds the views and wires their listeners, and bindData fills in the text and starts playback
 * through playVideo. Media player callbacks drive the rest: preparation reports the impression
 * once, the first rendered frame starts a one-second progress loop that reveals the bottom bar,
 * and completion, skip or error opens the end card. Taps reach handleClick, which reports them
 * with the raw touch coordinates last captured by the shared touch listener.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABFullScreenVideoInteractionListener;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdClickInfo;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.view.ABTextureVideoView;
import com.ab.ads.view.CircularProgressView;
import com.ab.ads.view.RewardVideoDialog;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.FastBlurUtility;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 横竖屏视频全屏广告
 */
public class ABFullscreenVideoAdActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ad creative read by nearly every method here. It is static and set only in launch, so all
     * instances share it, and a later launch replaces it for any activity still on screen.
     */
    private static ABAdData adData;

    private static ABAdSlot adSlot;
    /**
     * Tracker taken from the native ad's unit in launch. The impression is reported only when it
     * is non-null, and handleClick reports and acts on a click only when it is non-null.
     */
    static NativeAdLoader adTracker;
    static ABFullScreenVideoInteractionListener interactionListener;
    /**
     * A single report record reused for exposure, completion and click events. Each report
     * overwrites its report type before sending it, so the type field holds whichever event was
     * sent last.
     */
    static AdReportData adReportData;
    /**
     * Passed along with every tracker and reward-event report; launch gives it adReportData as its
     * source.
     */
    static AdSlotInfo reportCallback;
    static ABAdNative adNative;
    /**
     * Only its orientation is read, at the very start of onCreate, which is why launch must have
     * set it first.
     */
    private static ABFullScreenInfo fullScreenInfo;

    /**
     * Raw screen coordinates of the last press and release on any view that carries touchRecorder.
     * handleClick truncates them to int and sends them with the click report.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    /**
     * Records coordinates on ACTION_DOWN and ACTION_UP and returns false, so the event is not
     * consumed and the view's own click handling still runs; that click then reaches onClick and
     * handleClick with the coordinates already stored.
     */
    private final View.OnTouchListener touchRecorder = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
                downY = event.getRawY();
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawY(), true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = event.getRawX();
                upY = event.getRawY();
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawY(), true);
            }
            return false;
        }
    };
    /**
     * Measured size of the tapped view, captured in handleClick just before it is sent with the
     * click report.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Rebuilt on every reported click only to pass the landing URL to the listener's onAdClick.
     */
    private ABAdNativeData landingData;
    private RelativeLayout playLayout;
    private RelativeLayout videoContainer;
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;
    private Button downloadButton;
    private ImageView markIcon;
    /**
     * Bottom bar holding the icon, title, description and action button. Skip and completion hide
     * it, and showBottomLayout slides it in five seconds into playback.
     */
    RelativeLayout bottomLayout;

    private static final String logTag = com.absdke.a(new byte[]{}, "");

    /**
     * Fallback value for the mark-icon lookup in bindData when prefKey has no stored entry.
     */
    private static final String prefDefault = com.absdke.a(new byte[]{}, "");

    /**
     * Shared-preferences key under which bindData looks up the mark icon URL.
     */
    private static final String prefKey = com.absdke.a(new byte[]{}, "");

    /**
     * Built in onCreate before any view exists and sized by orientation there; bindData applies it
     * to the bottom bar and adds its alignment rules.
     */
    private RelativeLayout.LayoutParams bottomLayoutParams;

    ABTextureVideoView videoView;
    ImageView bufferImage;
    Button dislikeButton;
    ImageView voiceButton;
    CircularProgressView progressView;
    TextView progressText;
    private RelativeLayout progressLayout;
    Bitmap blurBitmap;
    String videoUrl;
    boolean isPlaying;
    /**
     * Its progressViewEnable flag decides whether the progress loop runs once rendering starts.
     */
    ABAdNativeVideoPolicy videoPolicy;
    /**
     * Both are created only when rendering starts with the progress view enabled, so they stay
     * null if playback never renders or the policy turns progress off; onDestroy and completion
     * check before removing the loop.
     */
    Handler handler;
    Runnable progressRunnable;
    private RewardVideoDialog endCardDialog;

    /**
     * Tells the first playVideo call, which sets the source and registers the player listeners,
     * apart from later calls that only resume.
     */
    private boolean started = false;
    /**
     * Holds the value the next voice tap passes to setVolume, not the current state. It starts
     * false while bindData has already called setVolume(true), so the first tap calls
     * setVolume(false), shows the volume-off icon and flips this to true.
     */
    private boolean volumeOn = false;
    /**
     * Keeps the impression to a single report even if onPrepared runs more than once.
     */
    boolean exposureReported = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Any orientation other than HORIZONTAL gets portrait with a full-width bar; landscape
        // sizes the bar to the screen width in pixels. The 230 height is in raw pixels, as
        // LayoutParams take pixels.
        if (fullScreenInfo.getOrientation() != ABAdConstans.HORIZONTAL) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 手机竖屏
            bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 手机横屏
            bottomLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(this), 230);
        }
        // Margins are also raw pixels: 20 on the left and right, 30 at the bottom.
        bottomLayoutParams.setMargins(20, 0, 20, 30);

        super.onCreate(savedInstanceState);

        // On API 21 and above, lays content out under a transparent status bar so the video can
        // fill the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = this.getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // The layout has to be set before initViews, because every findViewById there depends on
        // it.
        setContentView(R.layout.ab_activity_fullscreen_video_ad);
        initViews();
        // Must come after initViews, since it writes into the views found there.
        bindData();
    }

    @Override
    protected void onDestroy() {
        // Stops the progress loop so it no longer posts work for a destroyed activity. handler is
        // null when rendering never started or progress was disabled.
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
        }
        super.onDestroy();
    }

    /**
     * Only stores state and builds the report record; it does not start the activity. The record
     * gets the slot's unique and platform ids, the creative uid and a fixed ad-type string. A null
     * native ad, slot or report tag throws NullPointerException here.
     */
    public static void launch(ABAdNative runnable, ABFullScreenInfo fullScreenInfo, ABAdSlot abAdSlot, ABFullScreenVideoInteractionListener abFullScreenVideoInteractionListener, AdSlotInfo reportTag) {
        adNative = runnable;
        interactionListener = abFullScreenVideoInteractionListener;
        ABFullscreenVideoAdActivity.fullScreenInfo = fullScreenInfo;
        adTracker = adNative.getAbAdNativeUnit();
        adData = adNative.getAbAdData();
        adSlot = abAdSlot;
        reportCallback = reportTag;
        adReportData = new AdReportData();
        adReportData.setUniqueId(abAdSlot.getUniqueId());
        adReportData.setPlatformId(abAdSlot.getAbPlatformId());
        adReportData.setCreativeUid(runnable.getAbAdData().getCreativeUid());
        adReportData.setAdType(com.absdke.a(new byte[]{}, ""));
        reportCallback.setSource(adReportData);
    }


    /**
     * Content views get both a click listener and touchRecorder, so coordinates are stored before
     * the click is handled. The play layout, dislike and voice buttons get click listeners only.
     */
    private void initViews() {
        videoView = (ABTextureVideoView) findViewById(R.id.ab_fullscreen_video_view);
        bufferImage = (ImageView) findViewById(R.id.ab_fullscreen_video_buffer);
        playLayout = (RelativeLayout) findViewById(R.id.ab_fullscreen_video_play);
        playLayout.setOnClickListener(this);
        videoContainer = (RelativeLayout) findViewById(R.id.ab_fullscreen_video_view_layout);

        dislikeButton = (Button) findViewById(R.id.ab_fullscreen_dislike);
        dislikeButton.setOnClickListener(this);
        voiceButton = (ImageView) findViewById(R.id.ab_fullscreen_video_voice);
        voiceButton.setOnClickListener(this);
        progressView = (CircularProgressView) findViewById(R.id.ab_fullscreen_progress_view);
        progressText = (TextView) findViewById(R.id.ab_fullscreen_progress_text);
        progressLayout = (RelativeLayout) findViewById(R.id.ab_fullscreen_progressbar_layout);
        iconView = findViewById(R.id.ab_fullscreen_video_img);
        iconView.setOnClickListener(this);
        iconView.setOnTouchListener(touchRecorder);
        titleView = findViewById(R.id.ab_fullscreen_video_bottom_title);
        titleView.setOnClickListener(this);
        titleView.setOnTouchListener(touchRecorder);
        descriptionView = findViewById(R.id.ab_fullscreen_video_bottom_description);
        descriptionView.setOnClickListener(this);
        descriptionView.setOnTouchListener(touchRecorder);
        downloadButton = findViewById(R.id.ab_fullscreen_video_bottom_download);
        downloadButton.setOnClickListener(this);
        downloadButton.setOnTouchListener(touchRecorder);
        markIcon = findViewById(R.id.ab_fullscreen_video_mark_icon);
        bottomLayout = (RelativeLayout) findViewById(R.id.ab_fullscreen_video_bottom_layout);
        bottomLayout.setOnClickListener(this);
        bottomLayout.setOnTouchListener(touchRecorder);
    }

    /**
     * With an empty video URL it returns just after creating the dialog and the policy, so nothing
     * plays and the text, icons and bar stay unset.
     */
    private void bindData() {
        endCardDialog = new RewardVideoDialog(this);
        videoPolicy = new ABAdNativeVideoPolicy();
        videoUrl = adData.getVideoUrl();
        if (StringUtils.isEmpty(videoUrl)) {
            return;
        }
        playVideo();
        videoView.setVolume(true);
        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());
        GlideUtils.getInstance().load(this, adData.getIconUrl(), iconView);
        // The interact type is used as an index into AdInteractType's values; kDownloadApp gets
        // one button label and every other type gets another. A value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            downloadButton.setText(com.absdke.a(new byte[]{}, ""));
        } else {
            downloadButton.setText(com.absdke.a(new byte[]{}, ""));
        }
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The mark icon URL comes from shared preferences, falling back to prefDefault when no
        // value is stored.
        String markIconUrl = SharePreferUtil.getString(prefKey, prefDefault);
        GlideUtils.getInstance().load(this, markIconUrl, markIcon);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Skip rewinds and stops the video, hides the overlays and the bar, opens the end card and
        // only then tells the listener the video was skipped.
        if (id == R.id.ab_fullscreen_dislike) {
            videoView.seekTo(0);
            dislikeButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            videoView.stopPlayback();
            showEndCard();
            if (interactionListener != null) {
                interactionListener.onSkippedVideo();
            }
        } else if (id == R.id.ab_fullscreen_video_voice) {
            videoView.setVolume(volumeOn);
            voiceButton.setImageResource(volumeOn ? R.drawable.ab_ic_native_volume_on : R.drawable.ab_ic_native_volume_off);
            volumeOn = !volumeOn;
        } else if (id == R.id.ab_fullscreen_video_bottom_title) {
            handleClick(v, ClickType.TITLE);
        } else if (id == R.id.ab_fullscreen_video_bottom_description) {
            handleClick(v, ClickType.DESCRIPTION);
        } else if (id == R.id.ab_fullscreen_video_bottom_download) {
            handleClick(v, ClickType.DOWNLOAD);
        } else if (id == R.id.ab_fullscreen_video_img) {
            handleClick(v, ClickType.ICON);
        } else if (id == R.id.ab_fullscreen_video_bottom_layout) {
            handleClick(v, ClickType.ITEM);
        }
    }

    /**
     * After the first call this only resumes the view. The first call sets the source, shows the
     * looping buffer animation and registers the error and prepared listeners that drive the rest
     * of playback.
     */
    private void playVideo() {
        if (started) {
            videoView.start();
            return;
        } else {
            started = true;
        }
        videoView.setVideoPath(videoUrl, adData.getVideoMd5(), this);
        videoView.requestFocus();
        bufferImage.setVisibility(View.VISIBLE);
        // The buffer image's background must be an AnimationDrawable, or this cast throws; the
        // animation is stopped when the first frame renders.
        final AnimationDrawable background = (AnimationDrawable) bufferImage.getBackground();
        background.start();

        // On a player error the listener gets the what code and the extra code as text, the end
        // card opens and the buffer image is hidden; the two switches below only log the codes by
        // category.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                interactionListener.onVideoError(what, com.absdke.a(new byte[]{}, "") + extra);
                showEndCard();
                bufferImage.setVisibility(View.GONE);
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                        break;
                    default:
                        Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + what);
                        break;
                }
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_IO:
                        Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""));
                        break;
                    default:
                        Log.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + extra);
                        break;
                }
                return false;
            }
        });

        // On preparation this starts playback, shows the controls, reports the impression once,
        // and then installs the completion and info listeners on the prepared player.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Stays true until the progress loop first slides in the bottom bar, so later ticks
            // cannot run the animation again.
            boolean bottomAnimationPending = true;

            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                voiceButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);
                dislikeButton.setVisibility(View.VISIBLE);
                // The impression needs the tracker and a placement id. It goes to the listener's
                // onAdShow, the tracker, and a reward-event report of type EXPOSURE, in that
                // order.
                if (!exposureReported && adTracker != null && adNative.getPlacementId() != null) {
                    interactionListener.onAdShow();
                    adTracker.reportImpression(null, adNative.getPlacementId(), reportCallback);
                    adReportData.setReportType(ReportType.EXPOSURE.getReportType());
                    SdkContext.getInstance().getAdapter().reportRewardEvent(adReportData, reportCallback);
                    exposureReported = true;
                }
                // Read once at preparation; every progress tick divides by it.
                final int duration = mp.getDuration();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion rewinds, hides the overlays and the bar, and stops the
                        // progress loop before stopping playback. It then opens the end card, and
                        // the completion report is sent only when a listener is set.
                        videoView.seekTo(0);
                        isPlaying = false;
                        voiceButton.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);

                        if (handler != null && progressRunnable != null) {
                            handler.removeCallbacks(progressRunnable);
                        }
                        videoView.stopPlayback();
                        showEndCard();
                        if (interactionListener != null) {
                            interactionListener.onVideoComplete();
                            adReportData.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
                            SdkContext.getInstance().getAdapter().reportRewardEvent(adReportData, reportCallback);
                        }
                    }
                });

                // On the first rendered frame this hides the buffer animation and, when the policy
                // allows, starts the progress loop. new Handler() binds to the looper of the
                // thread delivering this callback.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            bufferImage.setVisibility(View.GONE);
                            background.stop();
                            if (videoPolicy.progressViewEnable) {
                                handler = new Handler();
                                progressRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            int currentPosition = mp.getCurrentPosition();
                                            // Percent played, using integer math: at 7500 ms of a
                                            // 30000 ms video, 7500*100/30000 = 25, and the text
                                            // below shows (30000-7500)/1000 = 22 seconds left,
                                            // truncated.
                                            int progress = currentPosition * 100 / duration;
                                            progressView.setProgress(progress);
                                            try {
                                                progressText.setText((duration - currentPosition) / 1000 + "");
                                                // The integer second equals 5 for positions 5000 to
                                                // 5999 ms, which triggers the bar's slide-in; the
                                                // flag keeps it from running a second time.
                                                if (currentPosition / 1000 == 5 && bottomAnimationPending) {
                                                    showBottomLayout();
                                                    bottomAnimationPending = false;
                                                }
                                                // A tick in second 1 (1000 to 1999 ms) starts a
                                                // fetch of a video frame into blurBitmap, which
                                                // showEndCard uses as the dialog background; an end
                                                // card shown before the fetch finishes uses whatever
                                                // blurBitmap holds at that moment.
                                                if (currentPosition / 1000 == 1) {
                                                    // the frame is fetched over the network, so off the main thread
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                blurBitmap = FastBlurUtility.getNetVideoBitmap(videoUrl);
                                                            } catch (Exception e) {
                                                                LogUtils.w(com.absdke.a(new byte[]{}, ""), false);
                                                            }
                                                        }
                                                    }).start();
                                                }
                                            } catch (Exception e) {
                                                handler.removeCallbacks(this);
                                            }
                                            // Re-posts itself every second until completion or
                                            // onDestroy removes it, or the outer catch below ends
                                            // it.
                                            handler.postDelayed(this, 1000); // 1s
                                        } catch (Exception e) {
                                            // A duration of 0 makes the percentage division throw
                                            // ArithmeticException, which lands here and ends the
                                            // loop.
                                            LogUtils.w(com.absdke.a(new byte[]{}, ""), false);
                                            handler.removeCallbacks(this);
                                        }
                                    }
                                };
                                handler.post(progressRunnable);
                            }
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Slides the bar up from one own-height below its final place over 400 ms. Visibility and the
     * animation are set together in a runnable posted 500 ms later, so the bar appears as the
     * slide begins.
     */
    final void showBottomLayout() {
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(400);//设置动画持续时间
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(animation);
            }
        }, 500);

    }

    /**
     * Opens the end card on skip, completion or error. It shows the ad's text and icon, a button
     * label chosen the same way as in bindData, and blurBitmap as the background. Dialog taps go
     * to handleClick, and close notifies onAdClose, dismisses the dialog, stops playback and
     * finishes the activity.
     */
    final void showEndCard() {
        String buttonText;
        if (AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp) {
            buttonText = com.absdke.a(new byte[]{}, "");
        } else {
            buttonText = com.absdke.a(new byte[]{}, "");
        }
        endCardDialog.setDescription(adData.getDescription()).setTitle(adData.getTitle()).setIconUrl(adData.getIconUrl()).setButtonText(buttonText).setBackgroundBitmap(blurBitmap).setListener(new RewardVideoDialog.Listener() {
            @Override
            public void onItemClick(View v, ViewGroup rootView, ClickType type) {
                handleClick(v, type);
            }

            @Override
            public void onClose() {
                interactionListener.onAdClose();
                endCardDialog.dismiss();
                videoView.stopPlayback();
                finish();
            }
        }).show();
        // Back presses and outside taps cannot dismiss the dialog, so leaving goes through the
        // close callback.
        endCardDialog.setCancelable(false);
        endCardDialog.setCanceledOnTouchOutside(false);
        // Resized to the screen's width and height in pixels so the card covers the whole screen.
        WindowManager.LayoutParams attr = endCardDialog.getWindow().getAttributes();
        attr.width = DensityUtils.getMetricsWidth(this);
        attr.height = DensityUtils.getMetricsHeight(this);
        endCardDialog.getWindow().setAttributes(attr);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(com.absdke.a(new byte[]{}, "")));
        endCardDialog.getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Taps that come within 1000 ms of the previous one are dropped. The map holds one entry, so
     * the loop runs once, and nothing is reported or opened while adTracker is null.
     */
    private void handleClick(View view, ClickType clickType) {
        if (ClickUtils.isDoubleClick(1000)) {
            return;
        }
        Map<ClickType, View> needTaReport = new HashMap<>();
        needTaReport.put(clickType, view);
        for (Map.Entry<ClickType, View> clickEntry : needTaReport.entrySet()) {
            final View btnView = clickEntry.getValue();
            if (adTracker != null) {
                // Attaches the recorder to the tapped view as well, which covers end-card views
                // that initViews never wired. The coordinates sent below are the ones stored
                // before this tap was handled.
                btnView.setOnTouchListener(touchRecorder);
                viewWidth = btnView.getMeasuredWidth();
                viewHeight = btnView.getMeasuredHeight();
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + btnView.getMeasuredWidth(), true);
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + btnView.getMeasuredHeight(), true);
                // The tracker gets the ClickType's flag, the view's measured size and the press
                // and release points. The listener and a CLICK reward event follow.
                adTracker.reportClick(adNative.getPlacementId(), reportCallback,
                        clickEntry.getKey().getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                LogUtils.e(logTag, com.absdke.a(new byte[]{}, ""), true);
                landingData = new ABAdNativeData();
                landingData.setLandingUrl(adData.getLandingUrl());
                interactionListener.onAdClick(landingData);
                adReportData.setReportType(ReportType.CLICK.getReportType());
                SdkContext.getInstance().getAdapter().reportRewardEvent(adReportData, reportCallback);
                // When the slot says the app handles URLs itself, the SDK reports the click but
                // opens nothing.
                if (!adSlot.isHandleUrl()) {
                    openLanding(btnView);
                }
            }
        }
    }

    /**
     * Interact type 0 opens the landing page, type 1 downloads the app or opens its download page,
     * and any other type does nothing.
     */
    private void openLanding(final View btnView) {
        if (adData.getInteractType() == 0) {
            AdClickInfo clickinfo = new AdClickInfo();
            clickinfo.SetLandingUrl(adData.getLandingUrl());
            clickinfo.SetClickUrl(adTracker.getClickLink2(adNative.getPlacementId()));
            // URLs starting with either of two prefixes open in an in-app web activity, using the
            // X5 variant when the module handler reports that SDK is present; any other URL goes
            // to DeviceInfo.openUri.
            if (adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))) {
                if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                    LandingPageLauncher.startX5WebActivity(btnView.getContext(), clickinfo);
                } else {
                    LandingPageLauncher.startWebActivity(btnView.getContext(), clickinfo);
                }
            } else {
                DeviceInfo.openUri(btnView.getContext(), adData.getLandingUrl());
            }
        } else if (adData.getInteractType() == 1) {
            // A null landing URL, or one ending with the given suffix, means a direct download
            // through DownloadService with the download URL, package and app name as extras;
            // otherwise a landing page is opened with the full app details.
            if (adData.getLandingUrl() == null || adData.getLandingUrl().endsWith(com.absdke.a(new byte[]{}, ""))) {
                // When the slot asks for a confirmation dialog, the download starts only from the
                // positive button and only if the storage permission check passes; the negative
                // button has no action.
                if (adSlot.isDownLoadDialog()) {
                    ActionDialogBuilder defaultDialog = new ActionDialogBuilder(btnView.getContext()).build();
                    defaultDialog.reset().setTitle(com.absdke.a(new byte[]{}, "")).setMessage(com.absdke.a(new byte[]{}, "")).setNegativeButton(com.absdke.a(new byte[]{}, ""), null).setPositiveButton(com.absdke.a(new byte[]{}, ""), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CheckPermissionUtils.verifyStoragePermissions(ABFullscreenVideoAdActivity.this)) {
                                LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), false);
                                return;
                            }
                            Intent intent = new Intent(btnView.getContext(), DownloadService.class);
                            intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                            intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppPkg());
                            intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppName());
                            btnView.getContext().startService(intent);
                        }
                    });
                    defaultDialog.show();
                } else {
                    // Without the dialog, the service starts right away with no storage permission
                    // check.
                    Intent intent = new Intent(btnView.getContext(), DownloadService.class);
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppPkg());
                    intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppName());
                    btnView.getContext().startService(intent);
                }
            } else {
                // Here the click info also carries the download URL and app details, which the
                // in-app web activity receives along with the landing URL.
                AdClickInfo clickinfo = new AdClickInfo();
                clickinfo.SetLandingUrl(adData.getLandingUrl());
                clickinfo.SetClickUrl(adTracker.getClickLink2(adNative.getPlacementId()));
                clickinfo.SetDownloadUrl(adData.getAppDownloadUrl());
                clickinfo.SetIconUrl(adData.getIconUrl());
                clickinfo.SetTitle(adData.getTitle());
                clickinfo.SetDesc(adData.getDescription());
                clickinfo.SetAppName(adData.getAppName());
                clickinfo.SetPkgName(adData.getAppPkg());
                if (adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))) {
                    if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                        LandingPageLauncher.startX5WebActivity(btnView.getContext(), clickinfo);
                    } else {
                        LandingPageLauncher.startWebActivity(btnView.getContext(), clickinfo);
                    }
                } else {
                    DeviceInfo.openUri(btnView.getContext(), adData.getLandingUrl());
                }
            }
        }
    }
}
