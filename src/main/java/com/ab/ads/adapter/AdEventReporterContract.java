package com.ab.ads.adapter;

import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 广告事件的接口
 */
public interface AdEventReporterContract {

    /**
     * 上报空广告事件
     */
    void reportEmptyEvent(String adId, String title, String position, int adType, int count, AdSlotInfo adSlotInfo);


    /**
     * 上报广告事件
     */
    void reportAdEvent(String adId, String title, String position, int adType, int count, AdSlotInfo adSlotInfo);


    /**
     * 上报下载事件
     */
    void reportDownloadClick(String downloadStartUrl);

    /**
     * 上报激励视频发放奖励结果事件
     */
    void reportRewardEvent(AdReportData adReportData, AdSlotInfo adSlotInfo);
}
