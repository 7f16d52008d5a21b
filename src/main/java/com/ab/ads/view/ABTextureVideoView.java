/*
 * Plays ad videos, using a cached file when DownloadedFileFinder finds one for the URL and md5,
 * and streaming the URL otherwise. Sound can be switched on or off. The MediaPlayer is captured in
 * the prepared callback so the current volume can be applied. If setOnPreparedListener is never
 * called, no player is held and setVolume only records the choice.
 */
package com.ab.ads.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.ab.ads.util.DownloadedFileFinder;

import java.io.File;

/**
 * 广告视频播放控件：优先播放已缓存（md5 校验通过）的视频文件，并可开关声音
 */
public class ABTextureVideoView extends VideoView {

    private MediaPlayer mediaPlayer;
    /**
     * Sound starts on; the flag is kept so a choice made before preparation is applied once the
     * player exists.
     */
    private boolean volumeOn = true;

    public ABTextureVideoView(Context context) {
        super(context);
    }

    public ABTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ABTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 播放视频，缓存中有与 md5 相符的文件时播放该文件，否则在线播放并开始缓存
     */
    public void setVideoPath(String url, String md5, Context context) {
        File cached = DownloadedFileFinder.getCachedFile(url, md5, context);
        // A null result means no usable cached file, so the remote URL is played instead.
        if (cached != null) {
            setVideoPath(cached.getAbsolutePath());
        } else {
            setVideoURI(Uri.parse(url));
        }
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player passed to the prepared callback is the only one this view can reach
                // for volume changes.
                mediaPlayer = mp;
                // The volume is set before the caller's listener runs, so playback started there
                // already has the right sound.
                applyVolume();
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    /**
     * @param on true 打开声音，false 静音
     */
    public void setVolume(boolean on) {
        volumeOn = on;
        applyVolume();
    }

    /**
     * Does nothing until a player has been captured; after that it sets both channels to full or
     * to silent.
     */
    private void applyVolume() {
        if (mediaPlayer != null) {
            try {
                float volume = volumeOn ? 1f : 0f;
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                // A player in the wrong state, for example one already released, is dropped so no
                // later call touches it again.
                mediaPlayer = null;
            }
        }
    }
}
