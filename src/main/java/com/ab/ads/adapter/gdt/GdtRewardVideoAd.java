/*
 * Adapts a GDT rewarded video, held either as a RewardVideoAD or as an ExpressRewardVideoAD, to
 * the ABRewardVideoAd interface. Showing, shown-state and validity checks try the regular ad first
 * and fall back to the express ad. The first call to showRewardVideoAd sets showRequested, and
 * from then on isAdValid reports false. The reward info comes from the ABAdSlot given at
 * construction.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.os.SystemClock;

import com.StringDecryptor2;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABRewardVideoInteractionListener;
import com.bellalor.commonlib.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.comm.util.VideoAdValidity;

public class GdtRewardVideoAd implements ABRewardVideoAd {

    private RewardVideoAD rewardVideoAd;

    private ExpressRewardVideoAD expressRewardVideoAd;

    private Activity activity;

    private String appId;
    private String posId;
    private String placementId;
    private boolean expired;
    /**
     * Once set, this is never cleared, which keeps the ad from being offered as valid again.
     */
    private boolean showRequested = false;
    /**
     * Just a flag stored for callers; nothing in this class reads it.
     */
    private boolean videoCached = false;

    private ABRewardVideoInteractionListener interactionListener;

    private ABAdSlot slot;

    private static String TAG = StringDecryptor2.decrypt(new byte[]{}, "");

    public GdtRewardVideoAd(String appId, String posId, String placementId, Activity activity, ABAdSlot slot) {
        this.appId = appId;
        this.posId = posId;
        this.placementId = placementId;
        this.activity = activity;
        this.slot = slot;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isVideoCached() {
        return videoCached;
    }

    public void setVideoCached(boolean videoCached) {
        this.videoCached = videoCached;
    }

    public RewardVideoAD getRewardVideoAd() {
        return rewardVideoAd;
    }

    @Override
    public void setInteractionListener(ABRewardVideoInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kGDTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public void showRewardVideoAd() {
        // The flag is set before any check, so even an attempt that fails still marks the ad
        // invalid.
        showRequested = true;
        if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
            long currentTime = SystemClock.elapsedRealtime();
            // The regular ad is shown only while the elapsed-realtime clock is more than 1000
            // below its expire timestamp. For example, with expire 50000 and now 49500, the check
            // 49500 < 49000 fails and an error is logged instead.
            if (currentTime < (rewardVideoAd.getExpireTimestamp() - 1000)) {
                rewardVideoAd.showAD(activity);
            } else {
                LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), false);
            }
        } else if (expressRewardVideoAd != null && !expressRewardVideoAd.hasShown()) {
            // The express ad is shown without any expiry check.
            expressRewardVideoAd.showAD(activity);
        } else {
            LogUtils.e(TAG, StringDecryptor2.decrypt(new byte[]{}, ""), false);
        }

    }

    @Override
    public boolean hasShown() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.hasShown();
        } else if (expressRewardVideoAd != null) {
            return expressRewardVideoAd.hasShown();
        }
        // With no ad held, the result is true, so callers treat the ad as already used.
        return true;
    }

    @Override
    public boolean isAdValid() {
        // After a show request the ad is invalid whatever the SDK reports.
        if (showRequested) {
            return false;
        }

        VideoAdValidity videoAdValidity = null;
        if (rewardVideoAd != null) {
            videoAdValidity = rewardVideoAd.checkValidity();
        } else if (expressRewardVideoAd != null) {
            videoAdValidity = expressRewardVideoAd.checkValidity();
        }

        // With no ad held there is no validity result, so false is returned; of the validity
        // values, only SHOWED and OVERDUE are treated as invalid.
        if (videoAdValidity == null) {
            return false;
        } else {
            switch (videoAdValidity) {
                case SHOWED:
                case OVERDUE:
                    return false;
                default:
                    return true;
            }
        }
    }

    @Override
    public ABRewardInfo getRewardInfo() {
        return slot.getRewardInfo();
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    public void setRewardVideoAd(RewardVideoAD rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public ExpressRewardVideoAD getExpressRewardVideoAd() {
        return expressRewardVideoAd;
    }

    public ABRewardVideoInteractionListener getInteractionListener() {
        return interactionListener;
    }

}
