// Stand-in for com.marvhong.videoeffect's GlPlayerView (a GL renderer; the library is served by no
// package registry): a plain MediaPlayer view with the members the app calls.
package com.marvhong.videoeffect;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.marvhong.videoeffect.helper.MagicFilterType;

/**
 * Stand-in for the video-effect library's GL player view (a GL renderer): a plain SurfaceView that
 * plays the file in a loop with MediaPlayer. The filter is only kept for getFilter; the preview
 * shows the frames unfiltered.
 */
public class GlPlayerView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "GlPlayerView";

    private String path;
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MagicFilterType filter = MagicFilterType.NONE;
    private boolean prepared;
    private boolean playWhenReady;

    public GlPlayerView(Context context) {
        this(context, null);
    }

    public GlPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void init() {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "init fail: " + e.getMessage());
        }
    }

    public void setFilter(MagicFilterType filter) {
        this.filter = filter;
    }

    public MagicFilterType getFilter() {
        return filter;
    }

    public void start() {
        playWhenReady = true;
        if (prepared && mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
