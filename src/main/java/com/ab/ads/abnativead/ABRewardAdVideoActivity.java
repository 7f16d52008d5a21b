/*
 * Shows a full-screen rewarded video ad and runs it from playback to close. Before the activity
 * starts, the static setRewardParams call must store the listener, reward info, loader, slot and
 * report carrier. onCreate closes at once when there is no reward info; otherwise initViews reads
 * the ad from an intent extra, wires the views and starts playback through initVideoPlayer. The
 * player's prepared, info and completion callbacks report exposure once and drive a one-second
 * progress task, which shows the bottom card, grabs a background frame and grants the reward near
 * the end, before opening showAdDialog. Clicks on the card or the dialog pass through handleClick,
 * which reports the click with recorded touch coordinates and may hand off to openLanding for a
 * web page, URI or app download.
 */
package com.ab.ads.abnativead;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.ab.ads.constans.ABAdConstans;
import com.ab.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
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
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded video ad display activity.
 *
 * <p>This activity presents a full-screen video ad, manages playback lifecycle,
 * reports impressions and clicks, and shows a result dialog when the video
 * finishes (or on error). It also dispatches download / landing-page actions
 * when the user interacts with bottom buttons or icon.</p>
 *
 */
public class ABRewardAdVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Constant strings: logTag labels one click log line in handleClick, and coverPrefKey with
     * defaultCoverUrl drive the mark icon lookup at the end of initViews.
     */
    private static final String logTag = com.absdke.a(new byte[]{}, "");
    private static final String defaultCoverUrl = com.absdke.a(new byte[]{}, "");
    private static final String coverPrefKey = com.absdke.a(new byte[]{}, "");

    /** Video frame used as the background of the result dialog. */
    Bitmap blurBitmap;

    // Components
    ABTextureVideoView videoView;   // video renderer
    /**
     * Plays an AnimationDrawable background while the video buffers; it is hidden on the first
     * rendered frame or on a playback error.
     */
    ImageView bufferView;
    private RelativeLayout playLayout;
    ImageView voiceView;
    private RelativeLayout progressLayout;
    CircularProgressView progressView;
    TextView progressText;
    /**
     * Hidden in initViews and shown only when the reward is granted, so the user cannot skip
     * before earning it.
     */
    ImageView dislikeView;   // "skip" / dismiss button
    private RewardVideoDialog adDialog;

    /**
     * Position saved in onPause and restored once in onResume, where -1 means nothing to restore;
     * it starts at 0, so the first onResume seeks to the start.
     */
    private int savedPosition;
    /**
     * Guards initVideoPlayer so the path and listeners are set only once; any later call only
     * restarts the view.
     */
    private boolean videoStarted = false;
    /**
     * Flipped after each tap on the voice button, so the first tap calls setVolume(false) and
     * shows the volume-off icon, and the next calls setVolume(true) with the volume-on icon.
     */
    private boolean soundOn = false;

    // Bottom card views
    private ImageView iconView;
    private TextView titleView;
    private TextView descriptionView;

    private Button downloadButton;
    RelativeLayout bottomLayout;
    private ImageView markIconView;

    /**
     * Built in onCreate with a 230 px height and 20/0/20/30 px margins; initViews applies it and
     * then adds alignment rules to the same object, which take effect at the next layout pass.
     */
    private RelativeLayout.LayoutParams bottomLayoutParams;

    /**
     * Raw screen coordinates of the last press and release on any view carrying touchRecorder,
     * passed to reportClick; they keep older values (0 at first) when no touch has been recorded
     * on the clicked view.
     */
    private float pressRawX, pressRawY, releaseRawX, releaseRawY;
    /**
     * Returns false so the touch still reaches the view's click handling; the down/up events
     * therefore fill the coordinates before onClick calls handleClick.
     */
    private final View.OnTouchListener touchRecorder = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pressRawX = event.getRawX();
                pressRawY = event.getRawY();
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawY(), true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                releaseRawX = event.getRawX();
                releaseRawY = event.getRawY();
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawX(), true);
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + event.getRawY(), true);
            }
            return false;
        }
    };
    /**
     * Measured size of the clicked view, filled in handleClick just before reportClick uses it.
     */
    private int clickViewWidth, clickViewHeight;

    // SDK / data holders
    ABAdNative adNative;

    /** Processed ad data used for rendering. */
    private ABAdData adData;

    /**
     * Rebuilt on each accepted click with only the landing URL set, then passed to onAdClick.
     */
    private ABAdNativeData clickAdData;
    // event callbacks
    /** Reward callbacks given via ABRewardAdVideoActivity
     * .setRewardParams(...) before starting. */
    static ABRewardVideoInteractionListener rewardListener;
    /**
     * Static, so all instances share these values, and they stay set after this activity finishes
     * until setRewardParams is called again.
     */
    private static ABAdSlot adSlot;
    static NativeAdLoader adLoader;
    static AdSlotInfo reportListener;
    static ABRewardInfo rewardInfo;
    /**
     * Taken from the intent's ad data; used both for playback and for the background frame fetch.
     */
    String videoUrl;
    /**
     * Cleared on completion so onResume does not restart a finished video behind the result
     * dialog.
     */
    boolean resumeEnabled = true;
    /**
     * Keeps the exposure report to at most one, even if onPrepared runs again.
     */
    boolean exposureReported = false;
    /**
     * A default policy instance; only progressViewEnable is read, and it decides whether the
     * progress task runs at all.
     */
    ABAdNativeVideoPolicy videoPolicy;
    /**
     * Stays null until the first rendered frame creates it, which is why completion and onDestroy
     * check it before removing the task.
     */
    Handler progressHandler;
    Runnable progressTask;

    /**
     * Set reward callbacks and ad data before starting this activity.
     *
     * @param listener {@link ABRewardVideoInteractionListener}
     * @param info {@link ABRewardInfo}
     * @param loader {@link NativeAdLoader}
     * @param slot {@link ABAdSlot}
     * @param carrierData {@link AdSlotInfo}
     */
    public static void setRewardParams(ABRewardVideoInteractionListener listener, ABRewardInfo info, NativeAdLoader loader, ABAdSlot slot, AdSlotInfo carrierData) {
        // Must run before the activity is started; onCreate checks only rewardInfo, while
        // rewardListener, adSlot and reportListener are used later without null checks.
        rewardListener = listener;
        rewardInfo = info;
        adLoader = loader;
        adSlot = slot;
        reportListener = carrierData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Safety: if params weren't set, finish immediately
        if (rewardInfo == null) {
            // Without reward info none of the reward flow can run, so the activity closes before
            // any view is inflated.
            finish();
            return;
        }

        // Orientation handling: HORIZONTAL = landscape, any other value portrait
        if (rewardInfo.getOrientation() != ABAdConstans.HORIZONTAL) {
            // Any orientation other than HORIZONTAL gives portrait with a full-width card;
            // landscape sizes the card to the screen width reported by DensityUtils.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            bottomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 230);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.getMetricsWidth(ABRewardAdVideoActivity.this), 230);
        }
        bottomLayoutParams.setMargins(20, 0, 20, 30);

        // Transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the content is laid out behind a transparent status bar; older
            // versions keep the default bar.
            Window window = getWindow();
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // The layout must be set before initViews, which finds every view by id.
        setContentView(R.layout.ab_activity_abreward_video_ad);
        initViews();
    }

    private void initViews() {
        // Created up front so that showAdDialog can reuse one dialog from the completion, skip and
        // error paths.
        adDialog = new RewardVideoDialog(ABRewardAdVideoActivity.this);

        // Retrieve ad data
        adNative = getIntent().getParcelableExtra(com.absdke.a(new byte[]{}, ""));
        // adData and videoUrl come only from this parcelable extra; the rest of initViews and
        // playback read adData.
        if (adNative != null) {
            adData = adNative.getAbAdData();
            videoUrl = adData.getVideoUrl();
        }

        videoPolicy = new ABAdNativeVideoPolicy();

        // Video / media views
        videoView = findViewById(R.id.ab_reward_video_view);
        bufferView = findViewById(R.id.reward_video_buffer);
        playLayout = findViewById(R.id.reward_video_play);
        voiceView = findViewById(R.id.reward_video_voice);
        voiceView.setOnClickListener(this);
        progressView = findViewById(R.id.reward_progress_view);
        progressLayout = findViewById(R.id.reward_progressbar_layout);
        dislikeView = findViewById(R.id.reward_dislike);
        dislikeView.setOnClickListener(this);
        dislikeView.setVisibility(View.GONE);
        progressText = findViewById(R.id.reward_progress_text);

        // Playback starts before the card views are bound; the listeners it registers fire later,
        // once the card views are set up.
        initVideoPlayer();
        videoView.setVolume(true);

        // Bottom card
        iconView = findViewById(R.id.ab_reward_video_img);
        iconView.setOnClickListener(this);
        // Each card view gets both the click listener and touchRecorder, so press and release
        // coordinates exist by the time the click is handled.
        iconView.setOnTouchListener(touchRecorder);
        titleView = findViewById(R.id.ab_reward_video_bottom_title);
        titleView.setOnClickListener(this);
        titleView.setOnTouchListener(touchRecorder);
        descriptionView = findViewById(R.id.ab_reward_video_bottom_description);
        descriptionView.setOnClickListener(this);
        descriptionView.setOnTouchListener(touchRecorder);
        downloadButton = findViewById(R.id.ab_reward_video_bottom_download);
        downloadButton.setOnClickListener(this);
        downloadButton.setOnTouchListener(touchRecorder);
        bottomLayout = findViewById(R.id.ab_reward_video_bottom_layout);

        markIconView = findViewById(R.id.reward_video_mark_icon);

        // Populate UI
        titleView.setText(adData.getTitle());
        descriptionView.setText(adData.getDescription());
        GlideUtils.getInstance().load(ABRewardAdVideoActivity.this, adData.getIconUrl(), iconView);

        // The stored interact type is used as an index into AdInteractType.values(); kDownloadApp
        // gets one button label and every other type gets the other.
        AdInteractType interactType = AdInteractType.values()[adData.getInteractType()];
        if (interactType == AdInteractType.kDownloadApp) {
            downloadButton.setText(com.absdke.a(new byte[]{}, ""));
        } else {
            downloadButton.setText(com.absdke.a(new byte[]{}, ""));
        }

        // bottom card layout position
        bottomLayout.setLayoutParams(bottomLayoutParams);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // mark icon url from shared preferences, with a default
        String coverUrl = SharePreferUtil.getString(coverPrefKey, defaultCoverUrl);
        GlideUtils.getInstance().load(ABRewardAdVideoActivity.this, coverUrl, markIconView);
    }

    /**
     * Slides the card up from one own-height below its place to its final position over 400 ms,
     * making it visible 500 ms after the call; the progress task calls it once, in the fifth
     * second of playback.
     */
    final void showBottomLayout() {
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(400);
        bottomLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomLayout.setVisibility(View.VISIBLE);
                bottomLayout.startAnimation(showAnimation);
            }
        }, 500);
    }

    /**
     * Registers error and prepared listeners; the prepared listener then adds completion and info
     * listeners to the MediaPlayer, so those exist only after preparation.
     */
    private void initVideoPlayer() {
        if (videoStarted) {
            videoView.start();
            return;
        }
        videoStarted = true;

        // Passes the expected MD5 and this activity along with the URL to the video view.
        videoView.setVideoPath(videoUrl, adData.getVideoMd5(), this);
        videoView.requestFocus();
        bufferView.setVisibility(View.VISIBLE);
        // Assumes the buffer view's background is an AnimationDrawable; the cast throws for any
        // other drawable.
        final AnimationDrawable background = (AnimationDrawable) bufferView.getBackground();
        background.start();

        // Reports the error code, with extra appended to the message, and opens the result dialog
        // at once; returning false makes MediaPlayer also call any completion listener set in
        // onPrepared.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                rewardListener.onVideoError(what, com.absdke.a(new byte[]{}, "") + extra);
                showAdDialog();
                bufferView.setVisibility(View.GONE);
                // Logs the error category from what; extra is logged separately below.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Log.e(com.absdke.a(new byte[]{}, ""),
                                com.absdke.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        Log.e(com.absdke.a(new byte[]{}, ""),
                                com.absdke.a(new byte[]{}, ""));
                        break;
                    default:
                        Log.e(com.absdke.a(new byte[]{}, ""),
                                com.absdke.a(new byte[]{}, "") + what);
                        break;
                }

                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        Log.e(com.absdke.a(new byte[]{}, ""),
                                com.absdke.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        Log.e(com.absdke.a(new byte[]{}, ""),
                                com.absdke.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        Log.e(com.absdke.a(new byte[]{}, ""),
                                com.absdke.a(new byte[]{}, ""));
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        Log.e(com.absdke.a(new byte[]{}, ""),
                                com.absdke.a(new byte[]{}, ""));
                        break;
                    default:
                        Log.e(com.absdke.a(new byte[]{}, ""),
                                com.absdke.a(new byte[]{}, "") + extra);
                }
                return false;
            }
        });

        // duration caches the length in ms, animShowed true means the card has not yet been shown,
        // and rewarded makes the reward a one-time event.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            private int duration;
            private boolean animShowed = true;
            private boolean rewarded = false;

            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                voiceView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.VISIBLE);

                // report exposure only once
                if (!exposureReported && adLoader != null && adNative.getPlacementId() != null) {
                    rewardListener.onAdShow();
                    // Unlike reportEvent, exposure data is placed on reportListener as its source
                    // and then sent through the loader's reportImpression.
                    reportListener.setSource(buildReportData(ReportType.EXPOSURE.getReportType()));
                    adLoader.reportImpression(null, adNative.getPlacementId(), reportListener);
                    exposureReported = true;
                }

                // Duration in ms, later used as a divisor; a zero value makes the progress
                // division throw, and the outer catch then stops the task.
                duration = mp.getDuration();

                // on complete
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Notifies and reports completion before resetting the view to 0, so the
                        // last frame is not shown behind the dialog.
                        rewardListener.onVideoComplete();
                        reportEvent(ReportType.VIDEO_COMPLETE.getReportType());
                        videoView.seekTo(0);
                        resumeEnabled = false;

                        // UI cleanup
                        dislikeView.setVisibility(View.GONE);
                        voiceView.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                        progressView.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);

                        // Stops progress ticks so no further reward or card checks run after the
                        // end.
                        if (progressHandler != null && progressTask != null) {
                            progressHandler.removeCallbacks(progressTask);
                        }

                        // pause and show result dialog
                        videoView.pause();
                        showAdDialog();
                    }
                });

                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The first rendered frame ends buffering, so the buffer animation stops
                        // and progress tracking begins here rather than in onPrepared.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            bufferView.setVisibility(View.GONE);
                            background.stop();

                            if (videoPolicy.progressViewEnable) {

                                progressHandler = new Handler();
                                progressTask = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            int currentPosition = mp.getCurrentPosition();
                                            // Percent played in integer math, e.g. 12,345 ms of a
                                            // 30,000 ms video gives 1,234,500 / 30,000 = 41.
                                            int progress = (int) (currentPosition * 100 / duration);
                                            progressView.setProgress(progress);
                                            try {
                                                // Remaining whole seconds, e.g. (30,000 − 12,345) /
                                                // 1000 = 17.
                                                progressText.setText("" + (duration - currentPosition) / 1000);

                                                // Fires on a tick whose whole-second position is 5;
                                                // animShowed keeps the card animation to one run.
                                                if (currentPosition / 1000 == 5 && animShowed) {
                                                    showBottomLayout();
                                                    animShowed = false;
                                                }

                                                // capture a video frame for the dialog background after 1 second
                                                if (currentPosition / 1000 == 1) {
                                                    // the frame is fetched over the network, so off the main thread
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                // Runs on a separate thread; a failure is only
                                                                // logged and leaves blurBitmap as it was.
                                                                blurBitmap = FastBlurUtility.getNetVideoBitmap(videoUrl);
                                                            } catch (Exception e) {
                                                                LogUtils.w(com.absdke.a(new byte[]{}, ""), false);
                                                            }
                                                        }
                                                    }).start();
                                                }

                                                // last 3 seconds action
                                                if ((mp.getDuration() - currentPosition) / 1000 == 3 && !rewarded) {
                                                    // Granted when the whole remaining seconds equal 3,
                                                    // e.g. 30,000 ms total at 26,500 ms gives 3,500 /
                                                    // 1000 = 3; the skip button appears only now.
                                                    rewarded = true;
                                                    dislikeView.setVisibility(View.VISIBLE);

                                                    // success verification and report
                                                    rewardInfo.setTransId(com.absdke.a(new byte[]{}, ""));
                                                    rewardListener.onRewardVerify(true, rewardInfo);
                                                    reportEvent(ReportType.REWARD.getReportType());
                                                }
                                            } catch (Exception e) {
                                                // This drops only pending posts; the postDelayed
                                                // below still schedules the next tick.
                                                progressHandler.removeCallbacks(this);
                                            }
                                            // Reschedules itself every 1000 ms until completion,
                                            // onDestroy or the outer catch removes it.
                                            progressHandler.postDelayed(this, 1000);
                                        } catch (Exception e) {
                                            LogUtils.w(com.absdke.a(new byte[]{}, ""), false);
                                            progressHandler.removeCallbacks(this);
                                        }
                                    }
                                };
                                // The first tick runs as soon as the main loop handles it, not
                                // after a delay.
                                progressHandler.post(progressTask);
                            }
                        }
                        return false;
                    }
                });
            }
        });
    }

    /**
     * After completion resumeEnabled is false, so the paused video stays put behind the dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // resume video if allowed
        if (resumeEnabled) {
            // A position saved by onPause is restored once, then cleared to -1 so later resumes do
            // not seek back to it.
            if (savedPosition >= 0) {
                videoView.seekTo(savedPosition);
                savedPosition = -1;
            }
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved before pausing so onResume can seek back to the same point.
        savedPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onClick(View view) {
        // Dislike works as a skip: it rewinds, hides the overlay controls and opens the dialog,
        // but unlike completion it sends no report, keeps the card and leaves the progress task
        // running.
        if (view.getId() == R.id.reward_dislike) {
            videoView.seekTo(0);
            dislikeView.setVisibility(View.GONE);
            voiceView.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
            videoView.pause();
            showAdDialog();
        } else if (view.getId() == R.id.reward_video_voice) {
            // Applies the current flag before flipping it, so the icon and volume match the state
            // after this tap.
            videoView.setVolume(soundOn);
            voiceView.setImageResource(soundOn ? R.drawable.ab_ic_native_volume_on : R.drawable.ab_ic_native_volume_off);
            soundOn = !soundOn;
        } else if (view.getId() == R.id.ab_reward_video_img) {
            handleClick(view, ClickType.ICON);
        } else if (view.getId() == R.id.ab_reward_video_bottom_title) {
            handleClick(view, ClickType.TITLE);
        } else if (view.getId() == R.id.ab_reward_video_bottom_description) {
            handleClick(view, ClickType.DESCRIPTION);
        } else if (view.getId() == R.id.ab_reward_video_bottom_download) {
            handleClick(view, ClickType.DOWNLOAD);
        }
    }

    /**
     * Show the result dialog. Called when the video ends, is skipped or fails.
     */
    final void showAdDialog() {
        // The button label is picked by the same interact-type rule as the card's download button.
        String buttonText = AdInteractType.values()[adData.getInteractType()] == AdInteractType.kDownloadApp
                ? com.absdke.a(new byte[]{}, "")
                : com.absdke.a(new byte[]{}, "");

        // blurBitmap is passed as null when the frame fetch has not finished, as after an early
        // error or skip.
        adDialog.setDescription(adData.getDescription())
                .setTitle(adData.getTitle())
                .setIconUrl(adData.getIconUrl())
                .setButtonText(buttonText)
                .setBackgroundBitmap(blurBitmap)
                .setListener(new RewardVideoDialog.Listener() {
                    @Override
                    public void onItemClick(View view, ViewGroup container, ClickType clickType) {
                        // Dialog items go through the same click path as the card, including the
                        // double-click guard and click reporting.
                        handleClick(view, clickType);
                    }

                    @Override
                    public void onClose() {
                        // Closing is the only way out of the activity, since back is swallowed and
                        // the dialog cannot be cancelled.
                        rewardListener.onAdClose();
                        adDialog.dismiss();
                        videoView.pause();
                        ABRewardAdVideoActivity.this.finish();
                    }
                })
                .show();

        // Set after show(), so the dialog is non-cancellable only from this point on.
        adDialog.setCancelable(false);
        adDialog.setCanceledOnTouchOutside(false);

        // The dialog window is stretched to the full screen size after it is shown.
        WindowManager.LayoutParams params = adDialog.getWindow().getAttributes();
        params.width = DensityUtils.getMetricsWidth(ABRewardAdVideoActivity.this);
        params.height = DensityUtils.getMetricsHeight(ABRewardAdVideoActivity.this);
        adDialog.getWindow().setAttributes(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(com.absdke.a(new byte[]{}, "")));
        adDialog.getWindow().setBackgroundDrawable(drawable);
    }

    /**
     * Handle click and dispatch to ad network + landing handling.
     */
    private void handleClick(View view, ClickType clickType) {
        // Rapid repeat clicks within the 1000 ms window return before any report, callback or
        // navigation.
        if (ClickUtils.isDoubleClick(1000)) {
            return;
        }

        // The map always holds exactly one entry, so the loop body runs once for the clicked view.
        Map<ClickType, View> nativeClickViewList = new HashMap<>();
        nativeClickViewList.put(clickType, view);

        for (Map.Entry<ClickType, View> entry : nativeClickViewList.entrySet()) {
            View clickView = entry.getValue();
            // Without a loader the click is ignored entirely: nothing is reported, notified or
            // opened.
            if (adLoader != null) {
                // Views that did not already carry touchRecorder, such as dialog items, start
                // recording only with later touches, so this click reports the last recorded
                // coordinates.
                clickView.setOnTouchListener(touchRecorder);

                clickViewWidth = clickView.getMeasuredWidth();
                clickViewHeight = clickView.getMeasuredHeight();
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + clickView.getMeasuredWidth(), true);
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, "") + clickView.getMeasuredHeight(), true);

                // Sends the click type's flag, the view size and the press/release points, cast
                // from float to int.
                adLoader.reportClick(adNative.getPlacementId(), reportListener, entry.getKey().getFlag(),
                        clickViewWidth, clickViewHeight, (int) pressRawX, (int) pressRawY,
                        (int) releaseRawX, (int) releaseRawY);

                LogUtils.e(logTag, com.absdke.a(new byte[]{}, ""), true);

                // Prepare ABAdNativeData and notify callback
                clickAdData = new ABAdNativeData();
                clickAdData.setLandingUrl(adData.getLandingUrl());
                rewardListener.onAdClick(clickAdData);

                reportEvent(ReportType.CLICK.getReportType());

                // When the slot handles URLs itself, navigation is left to the host through
                // onAdClick.
                if (!adSlot.isHandleUrl()) {
                    openLanding(clickView);
                }
            }
        }
    }

    /**
     * Builds the same fields as reportEvent but returns the data instead of sending it; used only
     * for the exposure report.
     */
    private AdReportData buildReportData(int reportType) {
        AdReportData reportData = new AdReportData();
        reportData.setRewardInfo(rewardInfo);
        reportData.setPlatformId(adSlot.getAbPlatformId());
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setReportType(reportType);
        reportData.setCreativeUid(adData.getCreativeUid());
        reportData.setExtraInfo(com.absdke.a(new byte[]{}, ""));
        return reportData;
    }

    /**
     * Sends reward-flow events (complete, reward, click) through the SdkContext adapter with
     * reportListener as carrier.
     */
    final void reportEvent(int reportType) {
        AdReportData reportData = new AdReportData();
        reportData.setRewardInfo(rewardInfo);
        reportData.setPlatformId(adSlot.getAbPlatformId());
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setReportType(reportType);
        reportData.setCreativeUid(adData.getCreativeUid());
        reportData.setExtraInfo(com.absdke.a(new byte[]{}, ""));
        SdkContext.getInstance().getAdapter().reportRewardEvent(reportData, reportListener);
    }

    /**
     * Interact type 0 opens a page or URI, type 1 opens a page or starts an app download, and any
     * other value does nothing.
     */
    private void openLanding(View view) {
        if (adData.getInteractType() == 0) {
            AdClickInfo adClickInfo = new AdClickInfo();
            adClickInfo.SetLandingUrl(adData.getLandingUrl());
            adClickInfo.SetClickUrl(adLoader.getClickLink2(adNative.getPlacementId()));

            // A landing URL with either of two prefixes opens in an in-app web activity, the X5
            // variant when isHasQbSdk is true; any other URL goes to DeviceInfo.openUri.
            if (adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))) {
                if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                    LandingPageLauncher.startX5WebActivity(view.getContext(), adClickInfo);
                } else {
                    LandingPageLauncher.startWebActivity(view.getContext(), adClickInfo);
                }
            } else {
                DeviceInfo.openUri(view.getContext(), adData.getLandingUrl());
            }
        } else if (adData.getInteractType() == 1) {
            // For download ads, a landing URL that is present and lacks the given suffix is opened
            // like a page, carrying full app details for the web activity.
            if (adData.getLandingUrl() != null && !adData.getLandingUrl().endsWith(com.absdke.a(new byte[]{}, ""))) {
                AdClickInfo adClickInfo = new AdClickInfo();
                adClickInfo.SetLandingUrl(adData.getLandingUrl());
                adClickInfo.SetClickUrl(adLoader.getClickLink2(adNative.getPlacementId()));
                adClickInfo.SetDownloadUrl(adData.getAppDownloadUrl());
                adClickInfo.SetIconUrl(adData.getIconUrl());
                adClickInfo.SetTitle(adData.getTitle());
                adClickInfo.SetDesc(adData.getDescription());
                adClickInfo.SetAppName(adData.getAppName());
                adClickInfo.SetPkgName(adData.getAppPkg());

                if (adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, "")) || adData.getLandingUrl().startsWith(com.absdke.a(new byte[]{}, ""))) {
                    if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                        LandingPageLauncher.startX5WebActivity(view.getContext(), adClickInfo);
                    } else {
                        LandingPageLauncher.startWebActivity(view.getContext(), adClickInfo);
                    }
                } else {
                    DeviceInfo.openUri(view.getContext(), adData.getLandingUrl());
                }
            } else if (adSlot.isDownLoadDialog()) {
                ActionDialogBuilder actionDialogBuilder = new ActionDialogBuilder(view.getContext()).build();
                actionDialogBuilder.reset()
                        .setTitle(com.absdke.a(new byte[]{}, ""))
                        .setMessage(com.absdke.a(new byte[]{}, ""))
                        .setNegativeButton(com.absdke.a(new byte[]{}, ""), null)
                        .setPositiveButton(com.absdke.a(new byte[]{}, ""), new View.OnClickListener() {
                            @Override
                            public void onClick(View button) {
                                if (!CheckPermissionUtils.verifyStoragePermissions(ABRewardAdVideoActivity.this)) {
                                    LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), false);
                                    // Without storage permission the download is dropped with a
                                    // warning; the button does not retry.
                                    return;
                                }
                                // DownloadService receives the download URL, package name and app
                                // name as extras.
                                Intent intent = new Intent(view.getContext(), DownloadService.class);
                                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppPkg());
                                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppName());
                                view.getContext().startService(intent);
                            }
                        });
                actionDialogBuilder.show();
            } else {
                // Without the confirmation setting the download starts immediately, with no
                // permission check.
                Intent intent = new Intent(view.getContext(), DownloadService.class);
                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppDownloadUrl());
                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppPkg());
                intent.putExtra(com.absdke.a(new byte[]{}, ""), adData.getAppName());
                view.getContext().startService(intent);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back-key event, both down and up, so the activity can only be left
        // through the dialog's close action.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Dismisses the dialog so its window does not outlive the activity, and stops pending progress
     * ticks.
     */
    @Override
    protected void onDestroy() {
        if (adDialog != null) {
            adDialog.dismiss();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacks(progressTask);
        }
        super.onDestroy();
    }
}
