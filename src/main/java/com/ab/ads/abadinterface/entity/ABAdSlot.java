/*
 * Request parameters for one ad placement: the aggregator placement id, a map from each union
 * platform to its own placement id, the context, a total timeout, reward info and template flags,
 * built through the nested Builder. The constructor copies only the seven values the Builder has
 * setters for. Every other field keeps its Java default (0, false or null). needCount is the only
 * field that can change after build, through setNeedCount.
 */
package com.ab.ads.abadinterface.entity;

import android.content.Context;
import android.view.ViewGroup;

import com.ab.ads.abadinterface.enums.AdPlatform;

import java.util.Map;

/**
 * 广告位请求参数，由 Builder 创建
 */
public class ABAdSlot {
    /**
     * 聚合广告位ID
     */
    private String abPlatformId;
    /**
     * 各联盟平台的广告位ID
     */
    private Map<AdPlatform, String> unionPlacementMap;
    /**
     * Context passed on to the adapters for loading, supplied through Builder.setContext.
     */
    private Context context;
    /**
     * No builder method or setter assigns this, so getContainer returns null.
     */
    private ViewGroup container;
    /**
     * 总超时时间（毫秒）
     */
    private int timeout;
    /**
     * Timeouts for individual platforms; the constructor assigns none of them, so each getter
     * returns 0.
     */
    private int ABTimeout;
    private int GDTTimeout;
    private int TTTimeout;
    private int BDTimeout;
    private int KSTimeout;
    private int adCount;
    /**
     * The only field with a setter on the built slot itself, so code holding a slot can change it
     * after build.
     */
    private int needCount;
    private int width;
    private int height;
    private int orientation;
    private int updateTime;
    private String uniqueId;
    private String jsonParam;
    /**
     * Kept by reference, so later changes to that ABRewardInfo show through getRewardInfo.
     */
    private ABRewardInfo rewardInfo;
    private boolean isExpress;
    /**
     * Copied from the builder but has no getter in this class.
     */
    private boolean gdtIsExpress;
    private boolean isNewInterstitialAd;
    private boolean isProAd;
    private boolean isUnity;
    private boolean isFragmentShow;
    private boolean isHiddenDislike;
    private boolean isHandleUrl;
    private boolean isDownLoadDialog;

    /**
     * Copies timeout, platform ids, context, reward info and both template flags; all other fields
     * keep their defaults.
     */
    private ABAdSlot(Builder builder) {
        this.timeout = builder.timeout;
        this.abPlatformId = builder.abPlatformId;
        this.unionPlacementMap = builder.unionPlacementMap;
        this.context = builder.context;
        this.rewardInfo = builder.rewardInfo;
        this.isExpress = builder.isExpress;
        this.gdtIsExpress = builder.gdtIsExpress;
    }

    public String getAbPlatformId() {
        return abPlatformId;
    }

    public Map<AdPlatform, String> getUnionPlacementMap() {
        return unionPlacementMap;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getABTimeout() {
        return ABTimeout;
    }

    public int getGDTTimeout() {
        return GDTTimeout;
    }

    public int getTTTimeout() {
        return TTTimeout;
    }

    public int getBDTimeout() {
        return BDTimeout;
    }

    public int getKSTimeout() {
        return KSTimeout;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getNeedCount() {
        return needCount;
    }

    /**
     * Changes the slot in place, so every holder of this same ABAdSlot sees the new count.
     */
    public void setNeedCount(int needCount) {
        this.needCount = needCount;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getJsonParam() {
        return jsonParam;
    }

    public ABRewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public boolean isExpress() {
        return isExpress;
    }

    public boolean isNewInterstitialAd() {
        return isNewInterstitialAd;
    }

    public boolean isProAd() {
        return isProAd;
    }

    public boolean isUnity() {
        return isUnity;
    }

    public boolean isFragmentShow() {
        return isFragmentShow;
    }

    public boolean isHiddenDislike() {
        return isHiddenDislike;
    }

    public boolean isHandleUrl() {
        return isHandleUrl;
    }

    public boolean isDownLoadDialog() {
        return isDownLoadDialog;
    }

    /**
     * Seven chaining setters, each returning this; build makes a fresh ABAdSlot from the current
     * values, sharing the map and reward info objects rather than copying them.
     */
    public static class Builder {
        private int timeout;
        private String abPlatformId;
        private Map<AdPlatform, String> unionPlacementMap;
        private Context context;
        private ABRewardInfo rewardInfo;
        private boolean isExpress;
        private boolean gdtIsExpress;

        /**
         * Total timeout in milliseconds; the builder takes any int, including 0 or a negative
         * value, without checking it.
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setAbPlatformId(String abPlatformId) {
            this.abPlatformId = abPlatformId;
            return this;
        }

        /**
         * The key is the platform enum, so each platform can hold at most one placement id, and a
         * platform absent from the map has none.
         */
        public Builder setUnionPlacementMap(Map<AdPlatform, String> unionPlacementMap) {
            this.unionPlacementMap = unionPlacementMap;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setRewardInfo(ABRewardInfo rewardInfo) {
            this.rewardInfo = rewardInfo;
            return this;
        }

        public Builder setIsExpress(boolean isExpress) {
            this.isExpress = isExpress;
            return this;
        }

        public Builder setGdtIsExpress(boolean gdtIsExpress) {
            this.gdtIsExpress = gdtIsExpress;
            return this;
        }

        public ABAdSlot build() {
            return new ABAdSlot(this);
        }
    }
}
