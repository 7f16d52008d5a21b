/*
 * Follows a reward video from show to close, and reports through onRewardVerify whether the reward
 * was verified, together with its ABRewardInfo.
 */
package com.ab.ads.abadinterface.listener.adlistener;

import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABRewardInfo;

/**
 * 激励视频的播放过程与奖励
 */
public interface ABRewardVideoInteractionListener {
    void onAdShow();

    void onAdClick(ABAdNativeData data);

    void onAdClose();

    void onVideoError(int code, String message);

    void onVideoComplete();

    void onRewardVerify(boolean rewardVerify, ABRewardInfo rewardInfo);
}
