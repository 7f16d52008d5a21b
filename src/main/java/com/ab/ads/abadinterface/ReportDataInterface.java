/*
 * Lets each platform module turn one of its own ad objects into an ABReportData for reporting.
 * Because obj is untyped, each builder must recognise its own objects before it fills in anything.
 * Every method takes the same app id, slot id, request id, price and ad type. The banner variant
 * adds a template flag, and the interstitial variant adds that flag plus a full-screen flag.
 */
package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;

/**
 * 平台模块注册的上报数据构建者，不属于本平台的广告对象返回 null
 */
public interface ReportDataInterface {
    /**
     * Price arrives as a String alongside the ids, not as a number.
     */
    ABReportData getNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    ABReportData getNativeExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    ABReportData getLinkageReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    ABReportData getSplashReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    ABReportData getBannerReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress);

    ABReportData getInterstitialReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress, boolean isFullScreen);

    ABReportData getRewardVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    ABReportData getFullscreenVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    ABReportData getDrawNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    ABReportData getDrawExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    ABReportData getAudioReportData(Object obj, String appId, String slotId, String requestId, String price, int adType);

    /**
     * Names the platform this builder serves, so a caller can tell the registered builders apart.
     */
    AdPlatform getPlatform();
}
