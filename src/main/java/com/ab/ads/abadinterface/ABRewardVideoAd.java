/*
 * Rewarded video ad shown with showRewardVideoAd; hasShown and isAdValid let the app check its
 * state, and getRewardInfo returns the reward details.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;

/**
 * 激励视频广告
 */
public interface ABRewardVideoAd extends BaseAttributeInterface {
    void setInteractionListener(ABRewardVideoInteractionListener listener);

    void showRewardVideoAd();

    boolean hasShown();

    boolean isAdValid();

    ABRewardInfo getRewardInfo();
}
