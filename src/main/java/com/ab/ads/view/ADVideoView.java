/*
 * Plays an ad video inside a RelativeLayout, with a cover image, a buffering animation, a progress
 * bar and a play-button overlay, all driven by an ABAdNativeVideoPolicy. Both constructors store
 * the video data and call initView, which binds the inflated views, applies the policy and either
 * calls startPlayback or shows the play overlay. The first startPlayback call sets the URI and
 * listeners; once the player is prepared it reports the impression and exposure, applies mute, and
 * wires up completion and rendering-start handling, while later calls just resume. A tagged
 * LifecycleFragment on the host Activity forwards onResume and onPause here, and the static
 * userPaused flag is shared by every instance.
 */
package com.ab.ads.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ab.ads.core.R;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.listener.adlistener.ABDrawExpressAdInteractionListener;
import com.ab.ads.abnativead.LifecycleFragment;
import com.ab.ads.abnativead.LifecycleListener;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.adapter.adbrightadapter.AdAdapter;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.util.DeviceInfo;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

/**
 * 视频播放控件
 */
public class ADVideoView extends RelativeLayout implements LifecycleListener {

    private static final String TAG = com.absdke.a(new byte[]{}, "");
    private ABTextureVideoView videoView;
    private ProgressBar progressBar;
    private ImageView coverView;
    private ImageView bufferView;
    private View playButton;
    private String videoUrl;
    private Image image;
    private ABAdNativeVideoPolicy videoPolicy;
    /**
     * Set by the first startPlayback call; from then on startPlayback only calls start() on the
     * already-configured video view.
     */
    private boolean started = false;
    private boolean pause = false;
    /**
     * Milliseconds handed to seekTo once the player is prepared. Only the Activity constructor
     * assigns it, so the other constructor always starts at 0.
     */
    private int seekPosition = 0;// 播放的起始位置
    private ImageView userIcon, circleView, playIcon;
    private boolean enabledFlag = true;
    /**
     * Because this field is static, a pause by one instance is seen by every ADVideoView; the play
     * button's toggle and setUserPlay both read and write it.
     */
    public static boolean userPaused = false;// 表示是否手动暂停广告播放

    /**
     * These six fields are filled only by setAdInfo and read only in onPrepared. setAdInfo must
     * therefore run before the video is prepared, or no impression or exposure is reported.
     */
    private ABDrawExpressAdInteractionListener listener;// AD事件监听
    private AdAdapter adData;// 当前广告对象
    private NativeAdLoader reportCallback;
    private String reportId;
    private AdReportData adEntity;
    private AdSlotInfo reportParams;

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Tracks the video-area pause/resume toggle set up by setVideoViewClick, independently of
     * userPaused.
     */
    private boolean clickToggled = false;// 播放按钮切换标志
    /**
     * Set right after reportImpression, so each view reports the impression at most once.
     */
    private boolean reported = false;// 回执上报标志
    private Context context;

    /**
     * @param context
     * @param videoUrlStr
     * @param image
     * @param from 起始播放位置
     * @param videoPolicy
     */
    public ADVideoView(Activity context, String videoUrlStr, Image image,
            int from, ABAdNativeVideoPolicy videoPolicy) {
        super(context);
        // All fields are assigned before initView runs, because initView reads videoPolicy and
        // image and may start playback at once.
        this.videoUrl = videoUrlStr;
        this.image = image;
        this.videoPolicy = videoPolicy;
        this.seekPosition = from;
        // A null policy is replaced with a default so that later reads such as
        // videoPolicy.autoReplay and videoPolicy.userControlEnable never dereference null.
        if (videoPolicy == null) {
            this.videoPolicy = new ABAdNativeVideoPolicy();
        }
        initView(context);
    }

    /**
     * 根据广告数据创建视频控件
     */
    public ADVideoView(Context context, ABAdData entity,
            ABAdNativeVideoPolicy policy) {
        super(context);
        this.context = context;
        this.videoUrl = entity.getVideoUrl();
        // Only the first image is kept; it serves as the cover and sets the aspect ratio in
        // onMeasure. A null or empty list leaves image null, so the view measures normally.
        if (entity.getImages() != null && entity.getImages().size() > 0) {
            this.image = entity.getImages().get(0);
        }
        this.videoPolicy = policy;
        if (policy == null) {
            this.videoPolicy = new ABAdNativeVideoPolicy();
        }
        initView(context);
    }

    /**
     * Set by setPlayViewBg; it decides whether a video-area pause shows the userIcon bitmap or the
     * default play icon with its circle.
     */
    private boolean hasPlayViewBg = false;// 播放按钮背景

    private void startPlayback() {
        if (started) {// 视频已经初始化
            videoView.start();
            return;
        }
        started = true;
        // Only logs the error code; returning false leaves any further handling to the video view.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                LogUtils.w(com.absdke.a(new byte[]{}, ""),
                        com.absdke.a(new byte[]{}, "") + i, false);
                return false;
            }
        });
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.requestFocus();
        bufferView.setVisibility(VISIBLE);
        // The buffer view's background must be an AnimationDrawable. The reference is kept as a
        // final local so the rendering-start callback can stop this same animation.
        final AnimationDrawable animation = (AnimationDrawable) bufferView
                .getBackground();
        animation.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                playButton.setVisibility(INVISIBLE);
                circleView.setVisibility(GONE);
                playIcon.setVisibility(GONE);
                userIcon.setVisibility(GONE);
                // 上报视频准备完成回执
                if (reportCallback != null && reportId != null && !reported) {
                    reportCallback.reportImpression(null, reportId, reportParams);
                    reported = true;
                }
                // 回调素材曝光
                if (listener != null && adData != null && adEntity != null) {
                    LogUtils.e(com.absdke.a(new byte[]{}, ""),
                            com.absdke.a(new byte[]{}, ""), true);
                    listener.onADShow(adData);
                    // 广告曝光数据上报
                    adEntity.setReportType(ReportType.EXPOSURE.getReportType());
                    SdkContext.getInstance().getAdapter()
                            .reportRewardEvent(adEntity, reportParams);
                }
                // Playback starts first and is then moved to seekPosition; for example, from=5000
                // resumes at the five-second mark.
                videoView.start();
                if (seekPosition != 0) {
                    videoView.seekTo(seekPosition);
                }
                // 播放静音控制
                if (videoPolicy != null) {
                    if (videoPolicy.videoMuted) {
                        mediaPlayer.setVolume(0, 0);
                    } else {
                        mediaPlayer.setVolume(1, 1);
                    }
                }
                // Both branches rewind to 0. Without autoReplay the video stays at the start and
                // the play button is shown, so the user can play it again.
                mediaPlayer
                        .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                if (videoPolicy.autoReplay) {// 自动重播
                                    videoView.seekTo(0);
                                    videoView.start();
                                } else {
                                    videoView.seekTo(0);
                                    playButton.setVisibility(VISIBLE);
                                }
                            }
                        });
                mediaPlayer
                        .setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(final MediaPlayer mp, int what,
                                                  int extra) {
                                // Rendering start means the first frame is on screen, so the cover
                                // and the buffering animation can be removed without a blank gap.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    // The cover change is posted to the view's own handler so it
                                    // runs on the UI thread.
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            coverView.setVisibility(INVISIBLE);
                                        }
                                    });
                                    bufferView.setVisibility(GONE);
                                    animation.stop();
                                    // 播放进度
                                    if (videoPolicy != null) {
                                        // Polls every 100 ms. The next run is scheduled before the
                                        // maths, so the catch block can cancel it: position 3000
                                        // with duration 12000 gives 25 percent, while a duration
                                        // of 0 throws and stops the loop.
                                        if (videoPolicy.progressViewEnable) {
                                            final int duration = mp.getDuration();
                                            final Handler mHandler = new Handler();
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        mHandler.postDelayed(
                                                                this, 100);
                                                        int position = mp
                                                                .getCurrentPosition();
                                                        int percent = (position * 100)
                                                                / duration;
                                                        progressBar
                                                                .setProgress(percent);
                                                    } catch (Exception e) {
                                                        LogUtils.w(com.absdke.a(new byte[]{}, ""), true);
                                                        mHandler.removeCallbacks(
                                                                        this);
                                                    }
                                                }
                                            });
                                        }
                                    } else {// 默认
                                        final int duration = mp.getDuration();
                                        final Handler mHandler = new Handler();
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    mHandler.postDelayed(this,
                                                            100);
                                                    int position = mp
                                                            .getCurrentPosition();
                                                    int percent = (position * 100)
                                                            / duration;
                                                    progressBar
                                                            .setProgress(percent);
                                                } catch (Exception e) {
                                                    LogUtils.w(com.absdke.a(new byte[]{}, ""), true);
                                                    mHandler.removeCallbacks(
                                                                    this);
                                                }
                                            }
                                        });
                                    }

                                }
                                return false;
                            }
                        });

            }
        });
        // 注册生命周期
        try {
            // If the context is not an Activity, the cast fails and the failure is only logged;
            // the video then gets no onResume or onPause callbacks.
            attachFragment((Activity) getContext());
        } catch (Exception e) {
            LogUtils.w(TAG, com.absdke.a(new byte[]{}, ""), true);
        }
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.ab_native_ad_video, this, true);
        videoView = (ABTextureVideoView) rootView
                .findViewById(R.id.ab_video_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.video_progress);
        bufferView = (ImageView) rootView.findViewById(R.id.video_buffer);
        coverView = (ImageView) rootView.findViewById(R.id.video_cover);
        playButton = rootView.findViewById(R.id.video_play);
        userIcon = (ImageView) rootView.findViewById(R.id.ab_user_icon);
        circleView = (ImageView) rootView.findViewById(R.id.ab_video_circle);
        playIcon = (ImageView) rootView.findViewById(R.id.ab_video_play);

        // 创建 MediaController 对象
        MediaController mediaController = new MediaController(context);
        // The controller is attached so the video view has one, but it is kept invisible so no
        // control bar appears.
        mediaController.setVisibility(INVISIBLE);
        // 播放不显示操作栏
        videoView.setMediaController(mediaController);
        // 设置封面图
        if (videoPolicy != null) {
            // The cover is shown when enabled, but an image is only loaded through Glide when
            // image and its URL are both non-null.
            if (videoPolicy.coverImageEnable) {
                coverView.setVisibility(VISIBLE);
                if (image != null && image.getUrl() != null) {
                    GlideUtils.getInstance().load(context, image.getUrl(),
                            coverView);
                }
            }
            // 进度条
            if (!videoPolicy.progressViewEnable) {
                progressBar.setVisibility(GONE);
            }

        }
        // 播放按钮
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPolicy.userControlEnable) {
                    // 切换标志
                    if (userPaused) {
                        userPaused = false;
                        startPlayback();
                        playButton.setVisibility(INVISIBLE);
                        circleView.setVisibility(GONE);
                        playIcon.setVisibility(GONE);
                        userIcon.setVisibility(GONE);
                    } else {
                        userPaused = true;
                        playButton.setVisibility(VISIBLE);
                        circleView.setVisibility(VISIBLE);
                        playIcon.setVisibility(VISIBLE);
                        userIcon.setVisibility(GONE);
                        videoView.pause();
                    }
                } else {
                    startPlayback();
                    playButton.setVisibility(INVISIBLE);
                    circleView.setVisibility(GONE);
                    playIcon.setVisibility(GONE);
                    userIcon.setVisibility(GONE);
                }
            }
        });
        // 是否自动播放
        boolean autoPlayer = true;
        if (videoPolicy != null) {
            if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Wifi) {
                autoPlayer = DeviceInfo.isWifiConnected(getContext());
            } else if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Never) {
                autoPlayer = false;
            } else if (videoPolicy.autoPlayPolicy == ABAdNativeVideoPolicy.AutoPlayPolicy.Always) {
                autoPlayer = true;
            }
        }
        if (autoPlayer) {
            startPlayback();
        } else {
            // Without autoplay, nothing is loaded until a click or setUserPlay(false) calls
            // startPlayback, so the buffering animation is hidden as well.
            playButton.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            circleView.setVisibility(VISIBLE);
            bufferView.setVisibility(INVISIBLE);
        }

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Checking for zero width avoids dividing by zero; without usable image dimensions, the
        // view falls back to the parent's measure spec.
        if (this.image == null || this.image.getWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height follows the image aspect ratio: width 1080 with a 1280x720 image gives
        // 1080*720/1280 = 607 after integer division.
        int height = width * this.image.getHeight() / this.image.getWidth();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
    }

    //注册生命周期
    private void attachFragment(Activity activity) {
        // Every ADVideoView on the same Activity registers with the one shared fragment, which
        // then relays lifecycle events to all of them.
        LifecycleFragment videoRenderFragment = getFragment(activity);
        videoRenderFragment.addListener(ADVideoView.this);
    }
    private LifecycleFragment getFragment(Activity activity){
        return getOrAddFragment(activity.getFragmentManager());
    }
    private LifecycleFragment getOrAddFragment(FragmentManager fm){
        // The fragment is looked up by tag and added only if missing. commitAllowingStateLoss lets
        // the add go through even after the Activity has saved its state.
        LifecycleFragment fragment = (LifecycleFragment) fm.findFragmentByTag(com.absdke.a(new byte[]{}, ""));
        if (fragment == null) {
            fragment = new LifecycleFragment();
            fm.beginTransaction().add(fragment, com.absdke.a(new byte[]{}, "")).commitAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void onStart() {
    }
    @Override
    public void onResume() {
        videoView.resume();
        playButton.setVisibility(INVISIBLE);
        circleView.setVisibility(GONE);
        playIcon.setVisibility(GONE);
        userIcon.setVisibility(GONE);
    }
    @Override
    public void onPause() {
        videoView.pause();

    }
    @Override
    public void onDestroy() {

    }

    /**
     * Hides the bar, but any polling loop that is already running keeps setting its progress.
     */
    public void hideProgress(){
        progressBar.setVisibility(GONE);
    }

    /**
     * 设置播放音量
     * @param flag
     */
    public void setVolume(boolean flag) {
        // Delegates the mute flag to the video view, unlike the policy mute, which is applied to
        // the MediaPlayer only at prepare time.
        if (videoView != null) {
            videoView.setVolume(flag);
        }
    }

    /**
     * 手动用户暂停
     * 
     * @param ifPause 是否暂停播放
     */
    public void setUserPlay(boolean ifPause) {
        // The same show/hide and pause/start steps as the play-button toggle, but chosen by the
        // caller; it also sets the static userPaused flag for every instance.
        if (ifPause) {
            playButton.setVisibility(VISIBLE);
            circleView.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
            userIcon.setVisibility(GONE);
            userPaused = true;
            videoView.pause();
        } else {
            userPaused = false;
            startPlayback();
            playButton.setVisibility(INVISIBLE);
            circleView.setVisibility(GONE);
            playIcon.setVisibility(GONE);
            userIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置ADVideo点击事件
     * 点击视频区域时暂停或继续播放, 并切换播放按钮样式
     */
    public void setVideoViewClick(boolean ifPause) {
        // Only true installs the video-area listener and makes the play button unclickable; false
        // changes nothing.
        if (ifPause) {
            // 视频播放区域设置click事件
            playButton.setClickable(false);
            videoView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 手动切换按钮样式
                    if (!clickToggled) {
                        // The first click pauses and shows either the custom bitmap or the default
                        // icon; the next click calls startPlayback and hides the overlay
                        // completely.
                        clickToggled = true;
                        playButton.setVisibility(VISIBLE);
                        videoView.pause();
                        if (hasPlayViewBg) {
                            userIcon.setVisibility(VISIBLE);
                            playIcon.setVisibility(GONE);
                            circleView.setVisibility(GONE);
                        } else {
                            userIcon.setVisibility(GONE);
                            playIcon.setVisibility(VISIBLE);
                            circleView.setVisibility(VISIBLE);
                        }
                    } else {
                        clickToggled = false;
                        startPlayback();
                        playButton.setVisibility(GONE);
                        userIcon.setVisibility(GONE);
                        playIcon.setVisibility(GONE);
                        circleView.setVisibility(GONE);
                    }
                }
            });
        }
    }

    /**
     * 设置广告回调
     * @param listener
     * @param mAd
     * @param reportCallback
     * @param reportId
     * @param adEntity
     * @param reportParams
     */
    public void setAdInfo(ABDrawExpressAdInteractionListener listener, AdAdapter mAd,
            NativeAdLoader reportCallback, String reportId,
            AdReportData adEntity, AdSlotInfo reportParams) {
        // Only stores the references; reporting happens later, in onPrepared.
        this.listener = listener;
        this.adData = mAd;
        this.reportCallback = reportCallback;
        this.reportId =reportId;
        this.adEntity = adEntity;
        this.reportParams = reportParams;
    }

    /**
     * 播放按钮背景动态设置
     * @param bitmap
     */
    public void setPlayViewBg(Bitmap bitmap) {
        // Also changes how later video-area pauses look, because the listener checks hasPlayViewBg
        // on each click.
        hasPlayViewBg = true;
        userIcon.setImageBitmap(bitmap);
    }

}
