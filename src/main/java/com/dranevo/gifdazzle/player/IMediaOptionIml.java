package com.dranevo.gifdazzle.player;

import android.widget.MediaController;

/**
 * A control bar driven by IjkVideoView: it is told the player's state and reports the user's
 * actions back through its PlayOptionListener.
 */
public interface IMediaOptionIml {

    /**
     * IjkVideoView passes itself here, so the bar can read position and duration from it.
     */
    void setMediaPlayerCallback(MediaController.MediaPlayerControl mediaPlayerCallback);

    /**
     * IjkVideoView calls this once prepared, with 0 and the duration in milliseconds.
     */
    void setVideoInfo(long startTime, long endTime);

    void onDirection(boolean isFullscreen);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void setPlayOptionListener(PlayOptionListener playOptionListener);

    void setShowPlayOption(boolean showPlayOption);
}
