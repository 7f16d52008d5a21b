/*
 * Extends the reward video listener with success and failure callbacks that also carry the
 * AdSlotInfo of the result.
 */
package com.ab.ads.abadinterface.listener.internal;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 广告源返回的激励视频广告
 */
public interface RewardVideoAdLoadListener extends ABRewardVideoAdListener {
    void onLoadSuccess(ABRewardVideoAd ad, AdSlotInfo slotInfo);

    void onLoadFail(int code, String message, AdSlotInfo slotInfo);
}
