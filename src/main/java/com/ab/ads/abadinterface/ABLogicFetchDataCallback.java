/*
 * Result from one ad source; each outcome comes in two forms, with and without the AdSlotInfo that
 * produced it.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.entity.AdSlotInfo;

import java.util.List;

/**
 * 单个广告源返回的结果，交回加载流程
 */
public interface ABLogicFetchDataCallback {
    void onLoadSuccess(List ads);

    void onLoadFail(int errorCode, String msg);

    void onLoadSuccess(List ads, AdSlotInfo adSlotInfo);

    void onLoadFail(int errorCode, String msg, AdSlotInfo adSlotInfo);
}
