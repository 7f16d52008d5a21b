package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;

/**
 * 接入方加载广告的入口
 */
public interface ABAdFactory {
    /**
     * 加载激励视频
     */
    void loadRewardVideoAd(ABAdSlot adSlot, ABRewardVideoAdListener listener);
}
