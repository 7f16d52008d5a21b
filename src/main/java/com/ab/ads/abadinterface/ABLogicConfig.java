/*
 * Settings for one ad load run, assembled with the nested Builder: ad count, slot, a queue of
 * platform adapters, an ad type code, a sort list, the callback for the final result, and a
 * linkage flag. Fields are assigned only in the constructor and have no setters. The deque and
 * list are stored as given, not copied, so changes made to them through the getters show in this
 * config.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.entity.ABAdSlot;

import java.util.Deque;
import java.util.List;

/**
 * 一次广告加载流程的配置，由 Builder 创建
 */
public class ABLogicConfig {
    private int adCount;
    private ABAdSlot adSlot;
    /**
     * The very Deque passed to the builder, so code that polls it through getABAdFactoryDeque
     * changes what this config holds.
     */
    private Deque<ABAdInternalFactory> mABAdFactoryDeque;
    private int adType;
    private List<Integer> mSortLists;
    private ABLogicReturnDataCallback mCallBack;
    private boolean isLinkage;

    /**
     * Copies every builder field once; any field the builder never set stays 0, false or null.
     */
    private ABLogicConfig(Builder builder) {
        this.adCount = builder.adCount;
        this.adSlot = builder.adSlot;
        this.mABAdFactoryDeque = builder.mABAdFactoryDeque;
        this.adType = builder.adType;
        this.mSortLists = builder.mSortLists;
        this.mCallBack = builder.mCallBack;
        this.isLinkage = builder.isLinkage;
    }

    public int getAdCount() {
        return adCount;
    }

    public ABAdSlot getAdSlot() {
        return adSlot;
    }

    public Deque<ABAdInternalFactory> getABAdFactoryDeque() {
        return mABAdFactoryDeque;
    }

    public int getAdType() {
        return adType;
    }

    public List<Integer> getSortLists() {
        return mSortLists;
    }

    public ABLogicReturnDataCallback getCallBack() {
        return mCallBack;
    }

    public boolean isLinkage() {
        return isLinkage;
    }

    /**
     * Each setter stores one value and returns this, so calls chain. build may be called more than
     * once; each call takes the builder's current values into a new config, and all of them share
     * the same deque and list objects.
     */
    public static class Builder {
        private int adCount;
        private ABAdSlot adSlot;
        private Deque<ABAdInternalFactory> mABAdFactoryDeque;
        private int adType;
        private List<Integer> mSortLists;
        private ABLogicReturnDataCallback mCallBack;
        private boolean isLinkage;

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder adSlot(ABAdSlot adSlot) {
            this.adSlot = adSlot;
            return this;
        }

        public Builder mABAdFactoryDeque(Deque<ABAdInternalFactory> deque) {
            this.mABAdFactoryDeque = deque;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder mSortLists(List<Integer> sortLists) {
            this.mSortLists = sortLists;
            return this;
        }

        public Builder mCallBack(ABLogicReturnDataCallback callBack) {
            this.mCallBack = callBack;
            return this;
        }

        public Builder setIsLinkage(boolean isLinkage) {
            this.isLinkage = isLinkage;
            return this;
        }

        public ABLogicConfig build() {
            return new ABLogicConfig(this);
        }
    }
}
