/*
 * Presents a loaded ABAdNative as a rewarded video that plays in ABRewardAdVideoActivity.
 * setInteractionListener passes the listener, reward info, native unit, slot and report sink to
 * that activity class through a static setter. showRewardVideoAd starts the activity, with the
 * native object carried in the Intent. Two flags keep the ad single-use: shown guards the launch,
 * and showRequested makes isAdValid false from the first show request on.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Intent;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.ABRewardAdVideoActivity;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdSlotInfo;
import com.bellalor.commonlib.utils.LogUtils;

public class BellaLorRewardVideoAd implements ABRewardVideoAd{
    private static String logTag = com.StringDecoder.decode(new byte[]{}, "");

    private ABAdNative adNative;
    private ABAdData adData;
    private boolean shown = false;
    private ABRewardInfo rewardInfo;
    private ABRewardVideoInteractionListener rewardListener;
    private Activity activity;
    private boolean showRequested = false;
    private AdSlotInfo adReportSink;
    private ABAdSlot adSlot;

    /**
     * The activity is kept so the player can be launched later; adData is read once from the
     * native object.
     */
    public BellaLorRewardVideoAd(ABAdNative adNative, Activity activity, ABRewardInfo rewardInfo, ABAdSlot adSlot, AdSlotInfo adReportSink){
        this.adNative = adNative;
        this.adData = adNative.getAbAdData();
        this.activity = activity;
        this.rewardInfo = rewardInfo;
        this.adSlot = adSlot;
        this.adReportSink = adReportSink;

    }


    /**
     * These parameters go onto the activity class, not into the Intent, so they reach the player
     * only through this call.
     */
    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener rewardListener) {
        this.rewardListener = rewardListener;
        //将监听接口传到activity中
        ABRewardAdVideoActivity.setRewardParams(this.rewardListener,this.rewardInfo,adNative.getAbAdNativeUnit(),this.adSlot,this.adReportSink);
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String getCreativeUid() {
        return adNative.getAbAdData().getCreativeUid();
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public void showRewardVideoAd() {
        // This is set before the shown check, so even a repeated call counts as a request.
        this.showRequested = true;
        // Only the first call launches the activity; later calls log an error and start nothing.
        if(!this.shown){
            Intent intent = new Intent(activity,ABRewardAdVideoActivity.class);
            intent.putExtra(com.StringDecoder.decode(new byte[]{}, ""), adNative);
            activity.startActivity(intent);
            this.shown = true;
        }else{
            LogUtils.e(logTag,com.StringDecoder.decode(new byte[]{}, ""), false);
        }
    }

    @Override
    public boolean hasShown() {
        return this.shown;
    }

    /**
     * The ad is valid only while no show has been asked for, data and expiry are present, and the
     * current time is before the expiry. For example, an expiry 5000 ms ahead stays valid for 5
     * seconds, then returns false.
     */
    @Override
    public boolean isAdValid() {
        if(showRequested){
            return false;
        }
        if(adData == null){
            return false;
        }
        Long expirtyTime = adData.getExpiryTime();
        if(expirtyTime == null){
            return false;
        }
        return System.currentTimeMillis() < expirtyTime;
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }
}
