/*
 * Declares the contract each ad platform adapter fulfils: one load method per ad format, each
 * taking the caller's ABAdSlot plus that platform's own AdSlotInfo and reporting back through a
 * listener made for that format. Banner and interstitial also have destroy methods. Those destroy
 * methods take no arguments, so the adapter itself has to keep track of what it loaded.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.internal.ABSplashLoadListener;
import com.ab.ads.abadinterface.listener.internal.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.BannerAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.DrawExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FeedAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FullScreenListener;
import com.ab.ads.abadinterface.listener.internal.InterstitialAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.NativeExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.RewardVideoAdLoadListener;
import com.ab.ads.entity.AdSlotInfo;

import java.util.List;

/**
 * 各广告平台的适配器，按广告类型向平台请求广告
 */
public interface ABAdInternalFactory {
    void loadNativeAd(ABAdSlot adSlot, AdSlotInfo slotInfo, FeedAdLoadListener listener);

    void loadNativeExpressAd(ABAdSlot adSlot, AdSlotInfo slotInfo, NativeExpressAdLoadListener listener);

    /**
     * Unlike the other loads, this one takes a list of placement ids, so a single call can cover
     * several placements together.
     */
    void loadLinkageAd(List<String> placementIds, ABAdSlot adSlot, AdSlotInfo slotInfo, FeedAdLoadListener listener);

    void loadSplashAd(ABAdSlot adSlot, AdSlotInfo slotInfo, ABSplashLoadListener listener);

    void loadBannerAd(ABAdSlot adSlot, AdSlotInfo slotInfo, BannerAdLoadListener listener);

    /**
     * Takes no ad reference; it acts on whatever banner the adapter itself is holding.
     */
    void destroyBannerAd();

    void loadInterstitialAd(ABAdSlot adSlot, AdSlotInfo slotInfo, InterstitialAdLoadListener listener);

    void destroyInterstitialAd();

    void loadRewardVideoAd(ABAdSlot adSlot, AdSlotInfo slotInfo, RewardVideoAdLoadListener listener);

    void loadDrawExpressAd(ABAdSlot adSlot, AdSlotInfo slotInfo, DrawExpressAdLoadListener listener);

    void loadAudioAd(ABAdSlot adSlot, AdSlotInfo slotInfo, AudioAdLoadListener listener);

    void loadFullScreenVideoAd(ABAdSlot adSlot, AdSlotInfo slotInfo, FullScreenListener listener);
}
