/*
 * Plays a file with Android's MediaPlayer on a child SurfaceView and keeps that surface centred at
 * the video's aspect ratio. setVideoPath builds a fresh player and prepares it asynchronously. A
 * start made before preparation is remembered and carried out in onPrepared. The surface holder is
 * attached in setVideoPath or in surfaceCreated, whichever happens later. State changes go to the
 * optional control bar and VideoStateListener, and the bar's requests come back through the
 * PlayOptionListener built in setIMediaOptionIml.
 */
package com.dranevo.gifdazzle.player;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.MediaController;

/**
 * The app's video player view: a SurfaceView over Android's MediaPlayer, kept at the video's
 * aspect ratio in the middle of the view. It reports its state to a VideoStateListener and to an
 * optional control bar (IMediaOptionIml), and takes that bar's play, pause and seek requests.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl, SurfaceHolder.Callback {

    private static final String TAG = "IjkVideoView";

    private final SurfaceView mSurfaceView;
    /**
     * Set only while the surface exists, so setVideoPath can attach it when the surface is already
     * there.
     */
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    /**
     * Guards the queries and seeks below, since MediaPlayer does not allow them before it is
     * prepared. stopPlayback resets it.
     */
    private boolean mPrepared;
    /** A start asked for before the player is prepared is carried out once it is. */
    private boolean mStartWhenPrepared;
    /**
     * The video size in pixels, 0 until known. onMeasure resizes the surface only when both values
     * are positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private IMediaOptionIml mMediaOption;
    private VideoStateListener mVideoStateListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        // Gravity.CENTER centres the surface once onMeasure has made it smaller than the frame.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoStateListener(VideoStateListener listener) {
        mVideoStateListener = listener;
    }

    public void setIMediaOptionIml(IMediaOptionIml mediaOption) {
        mMediaOption = mediaOption;
        // The bar gets this view as its MediaPlayerControl, so it can read position and duration
        // directly.
        mediaOption.setMediaPlayerCallback(this);
        mediaOption.setPlayOptionListener(new PlayOptionListener() {
            @Override
            public void onVideoTimeUpdate(long position, long duration, int progress) {
                if (mVideoStateListener != null) {
                    mVideoStateListener.progress(position, duration, progress);
                }
            }

            @Override
            public void onResetPlay(boolean play) {
                if (play) {
                    start();
                } else {
                    pause();
                }
            }

            @Override
            public void onResetFullscreen(boolean fullscreen) {
                // No full-screen mode here: the bar toggles its own icon.
            }

            @Override
            public void onProgressChanged(long position) {
                // Cast to int because MediaPlayer seeks in int milliseconds; seekTo ignores the
                // request until the player is prepared.
                seekTo((int) position);
            }

            @Override
            public void onStartTrackingTouch() {
                // Playback stays paused after the drag, because onStopTrackingTouch does nothing;
                // resuming needs a later start.
                pause();
            }

            @Override
            public void onStopTrackingTouch() {
            }
        });
    }

    /**
     * Drops any earlier video and prepares this one; playback starts with the next start().
     */
    public void setVideoPath(String path) {
        // Releases any earlier player first, which also clears mPrepared and any pending start.
        stopPlayback();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                // With the size now known, onMeasure can fit the surface to the aspect ratio.
                requestLayout();
                if (mMediaOption != null) {
                    // The bar gets a range from 0 to the duration in milliseconds.
                    mMediaOption.setVideoInfo(0, mp.getDuration());
                }
                if (mVideoStateListener != null) {
                    mVideoStateListener.onVideoPrepared();
                }
                // Carries out a start() that arrived during preparation.
                if (mStartWhenPrepared) {
                    start();
                }
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The size can change during playback, so layout is requested again each time.
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaOption != null) {
                    mMediaOption.onVideoComplete();
                }
                if (mVideoStateListener != null) {
                    mVideoStateListener.onVideoComplete();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error: " + what + ", " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // On a bad path or state the exception is only logged. The player then stays unprepared,
        // so later controls do nothing.
        try {
            mMediaPlayer.setDataSource(path);
            if (mSurfaceHolder != null) {
                // If there is no surface yet, surfaceCreated attaches it later.
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "can not open " + path, e);
        }
    }

    @Override
    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        // Before preparation the request is stored instead of calling MediaPlayer.start.
        if (!mPrepared) {
            mStartWhenPrepared = true;
            return;
        }
        mStartWhenPrepared = false;
        mMediaPlayer.start();
        if (mMediaOption != null) {
            mMediaOption.onVideoStart();
        }
        if (mVideoStateListener != null) {
            mVideoStateListener.onVideoStart();
        }
    }

    @Override
    public void pause() {
        // Also cancels a pending start when nothing is playing yet.
        mStartWhenPrepared = false;
        if (isPlaying()) {
            mMediaPlayer.pause();
            if (mMediaOption != null) {
                mMediaOption.onVideoPause();
            }
            if (mVideoStateListener != null) {
                mVideoStateListener.onVideoPause();
            }
        }
    }

    @Override
    public void seekTo(int pos) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(pos);
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 when there is no player or it is not yet prepared.
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Local playback reports no buffering.
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
    }

    /**
     * The video's own size in pixels: {width, height}.
     */
    public int[] getVideoWidthHeight() {
        return new int[]{mVideoWidth, mVideoHeight};
    }

    /**
     * Where the video picture is on screen. The picture sits in the middle of this view, whose
     * height is given by the caller's container when this view has not been laid out yet.
     */
    public Rect getSurfaceViewLocation(int containerHeight) {
        int[] location = new int[2];
        mSurfaceView.getLocationOnScreen(location);
        // Falls back to containerHeight when the surface has no height yet. The width has no such
        // fallback and is 0 in that case.
        int height = mSurfaceView.getHeight() > 0 ? mSurfaceView.getHeight() : containerHeight;
        return new Rect(location[0], location[1], location[0] + mSurfaceView.getWidth(), location[1] + height);
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // reset returns the player to idle before release. Nulling the field makes every other
            // method see no player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mStartWhenPrepared = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the frame and its MATCH_PARENT surface first; the surface is then
        // measured again below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Fits the picture inside this view keeping its aspect ratio; the layout centres it.
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // Cross-multiplying compares the aspect ratios without division: a wider video keeps
            // the width and shrinks the height. Example: 1920x1080 in a 1080x1920 view gives
            // 1920*1920 > 1080*1080, so the height becomes 1080*1080/1920 = 607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else {
                width = height * mVideoWidth / mVideoHeight;
            }
            mSurfaceView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the holder for players made later and attaches it to any player that already
        // exists.
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the display so the player stops drawing to the destroyed surface.
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }

    public interface VideoStateListener {

        void progress(long currentTime, long durationTime, int progress);

        void onVideoPrepared();

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();
    }
}
