package com.ab.ads.report;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;

/**
 * 把返回的广告绑定到广告位信息上：生成该广告的事件上报数据，放入 AdSlotInfo 供曝光、点击上报使用
 */
public class ReportUtil {

    public static void bindAd(ABRewardVideoAd ad, String uniqueId, String abPlatformId, AdSlotInfo adSlotInfo) {
        bind(ad.getAdSourcePlatform(), ad.unionPlacementId(), ad.getCreativeUid(), uniqueId, abPlatformId, adSlotInfo);
    }

    public static void bindAd(ABSplashAd ad, String uniqueId, String abPlatformId, AdSlotInfo adSlotInfo) {
        bind(ad.getAdSourcePlatform(), ad.unionPlacementId(), ad.getCreativeUid(), uniqueId, abPlatformId, adSlotInfo);
    }

    public static void bindAd(ABInterstitialAd ad, String uniqueId, String abPlatformId, AdSlotInfo adSlotInfo) {
        bind(ad.getAdSourcePlatform(), ad.unionPlacementId(), ad.getCreativeUid(), uniqueId, abPlatformId, adSlotInfo);
    }

    public static void bindAd(ABBannerAd ad, String uniqueId, String abPlatformId, AdSlotInfo adSlotInfo) {
        bind(ad.getAdSourcePlatform(), ad.unionPlacementId(), ad.getCreativeUid(), uniqueId, abPlatformId, adSlotInfo);
    }

    public static void bindAd(ABFullScreenVideoAd ad, String uniqueId, String abPlatformId, AdSlotInfo adSlotInfo) {
        bind(ad.getAdSourcePlatform(), ad.unionPlacementId(), ad.getCreativeUid(), uniqueId, abPlatformId, adSlotInfo);
    }

    public static void bindAd(ABNativeExpressAd ad, String uniqueId, String abPlatformId, AdSlotInfo adSlotInfo) {
        bind(ad.getAdSourcePlatform(), ad.unionPlacementId(), ad.getCreativeUid(), uniqueId, abPlatformId, adSlotInfo);
    }

    public static void bindAd(ABNativeAd ad, String uniqueId, String abPlatformId, AdSlotInfo adSlotInfo) {
        bind(ad.getAdSourcePlatform(), ad.unionPlacementId(), ad.getCreativeUid(), uniqueId, abPlatformId, adSlotInfo);
    }

    private static void bind(AdPlatform platform, String unionPlacementId, String creativeUid, String uniqueId,
            String abPlatformId, AdSlotInfo adSlotInfo) {
        AdReportData reportData = new AdReportData();
        reportData.setUniqueId(uniqueId);
        reportData.setPlatformId(abPlatformId);
        reportData.setPlatformType(platform.ordinal() + "");
        reportData.setUnionPlacementId(unionPlacementId);
        reportData.setCreativeUid(creativeUid);
        adSlotInfo.setSource(reportData);
    }
}
