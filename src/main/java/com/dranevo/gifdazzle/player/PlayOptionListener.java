package com.dranevo.gifdazzle.player;

/**
 * What a control bar asks of the player: play or pause, full screen, seeks, and the position it
 * read on its timer.
 */
public interface PlayOptionListener {

    void onVideoTimeUpdate(long position, long duration, int progress);

    void onResetPlay(boolean play);

    void onResetFullscreen(boolean fullscreen);

    /**
     * Position in milliseconds. IjkVideoView narrows it to int for seekTo.
     */
    void onProgressChanged(long position);

    void onStartTrackingTouch();

    void onStopTrackingTouch();
}
