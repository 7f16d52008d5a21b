/*
 * Follows a full-screen video from show through click, error, completion or skip to close.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.entity.ABAdNativeData;

/**
 * 全屏视频的播放过程
 */
public interface ABFullScreenVideoInteractionListener {
    void onAdShow();

    void onAdClick(ABAdNativeData data);

    void onAdClose();

    void onVideoError(int code, String message);

    void onVideoComplete();

    void onSkippedVideo();
}
