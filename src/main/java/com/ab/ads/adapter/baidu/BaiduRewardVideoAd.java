/*
 * Wraps a Baidu reward video ad with the placement and slot it was loaded for. setRewardVideoAd
 * attaches the SDK object, and showRewardVideoAd plays it and marks the wrapper as spent for
 * isAdValid. The reward details come from the slot rather than from the SDK.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.baidu.mobads.sdk.api.RewardVideoAd;

public class BaiduRewardVideoAd implements ABRewardVideoAd {

    private String placementId;
    private ABRewardVideoInteractionListener interactionListener;
    private RewardVideoAd rewardVideoAd;
    private Activity activity;
    private ABAdSlot adSlot;
    private boolean shown = false;

    public BaiduRewardVideoAd(Activity activity, String placementId, ABAdSlot adSlot) {
        this.activity = activity;
        this.placementId = placementId;
        this.adSlot = adSlot;
    }

    public RewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void showRewardVideoAd() {
        shown = true;
        // Without an attached SDK ad, the call only marks the wrapper as spent.
        if(null !=rewardVideoAd){
            rewardVideoAd.show();
        }
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public boolean isAdValid() {
        return !shown;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        // Reads the reward from the slot passed to the constructor, so that slot must not be null.
        return adSlot.getRewardInfo();
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    public void setRewardVideoAd(RewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public ABRewardVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }
}
