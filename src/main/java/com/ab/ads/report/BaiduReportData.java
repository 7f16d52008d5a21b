/*
 * Converts a loaded Baidu ad adapter into an ABReportData record for each ad format that
 * ReportDataInterface covers. Each supported method tests the adapter class with instanceof, takes
 * out the wrapped SDK object and passes it, with the app, slot, request and price values, to the
 * ReportDataBuilder singleton. Every method here ignores the caller's adType and tags the record
 * with a fixed AdType constant. An object of another class, or a null object, gives null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.baidu.BaiduBannerAd;
import com.ab.ads.adapter.baidu.BaiduFullScreenVideoAd;
import com.ab.ads.adapter.baidu.BaiduInterstitialAd;
import com.ab.ads.adapter.baidu.BaiduNativeAd;
import com.ab.ads.adapter.baidu.BaiduNativeExpressAd;
import com.ab.ads.adapter.baidu.BaiduRewardVideoAd;
import com.ab.ads.adapter.baidu.BaiduSplashAd;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.ABReportData;

/**
 * function:百度广告上下报处理。
 */
public class BaiduReportData implements ReportDataInterface {
    /**
     * The adType argument is not used; the record is tagged AdType.NATIVE_AD whatever the caller
     * passed.
     */
    @Override
    public ABReportData getNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // instanceof is false for null, so a null obj falls through to the null return, as does an
        // adapter from another platform.
        if (obj instanceof BaiduNativeAd) {
            return ReportDataBuilder.getInstance().parseNativeReport(((BaiduNativeAd) obj).getNativeResponse(),
                    appId, slotId, requestId, price, AdType.NATIVE_AD.getAdType());
        }
        return null;
    }

    /**
     * Express native ads are also tagged NATIVE_AD, so the type code does not tell them apart from
     * plain native ads; only the builder method that parses the response differs.
     */
    @Override
    public ABReportData getNativeExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        if (obj instanceof BaiduNativeExpressAd) {
            return ReportDataBuilder.getInstance().parseNativeExpressReport(((BaiduNativeExpressAd) obj).getNativeResponse(),
                    appId, slotId, requestId, price, AdType.NATIVE_AD.getAdType());
        }
        return null;
    }

    /**
     * Linkage ads have no Baidu mapping, so this returns null for any input.
     */
    @Override
    public ABReportData getLinkageReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    @Override
    public ABReportData getSplashReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // The splash record is built from the SDK splash object held by the adapter and tagged
        // SPLASH_AD, not the caller's adType.
        if (obj instanceof BaiduSplashAd) {
            return ReportDataBuilder.getInstance().parseSplashReport(((BaiduSplashAd) obj).getSplashAd(),
                    appId, slotId, requestId, price, AdType.SPLASH_AD.getAdType());
        }
        return null;
    }

    /**
     * isExpress is not consulted: every BaiduBannerAd is reported from its ad view and tagged
     * BANNER_AD.
     */
    @Override
    public ABReportData getBannerReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress) {
        if (obj instanceof BaiduBannerAd) {
            return ReportDataBuilder.getInstance().parseBannerReport(((BaiduBannerAd) obj).getAdView(),
                    appId, slotId, requestId, price, AdType.BANNER_AD.getAdType());
        }
        return null;
    }

    /**
     * Neither isExpress nor isFullScreen changes the result; any BaiduInterstitialAd is reported
     * from its SDK interstitial object with type INTERSTITIAL.
     */
    @Override
    public ABReportData getInterstitialReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress, boolean isFullScreen) {
        if (obj instanceof BaiduInterstitialAd) {
            return ReportDataBuilder.getInstance().parseInterstitialReport(((BaiduInterstitialAd) obj).getInterstitialAd(),
                    appId, slotId, requestId, price, AdType.INTERSTITIAL.getAdType());
        }
        return null;
    }

    /**
     * Reward video records come from the adapter's SDK reward object and are tagged
     * REWARD_VIDEO_AD.
     */
    @Override
    public ABReportData getRewardVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        if (obj instanceof BaiduRewardVideoAd) {
            return ReportDataBuilder.getInstance().parseRewardReport(((BaiduRewardVideoAd) obj).getRewardVideoAd(),
                    appId, slotId, requestId, price, AdType.REWARD_VIDEO_AD.getAdType());
        }
        return null;
    }

    /**
     * Unlike the other Baidu methods, this passes the whole adapter object to the builder, which
     * unwraps its SDK object itself.
     */
    @Override
    public ABReportData getFullscreenVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        if (obj instanceof BaiduFullScreenVideoAd) {
            return ReportDataBuilder.getInstance().parseExpressReport(obj, appId, slotId, requestId, price,
                    AdType.FULLSCREEN_VIDEO_AD.getAdType());
        }
        return null;
    }

    /**
     * Draw native, draw express and audio (this method and the next two) return null for every
     * input, so callers must cope with a missing record.
     */
    @Override
    public ABReportData getDrawNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    @Override
    public ABReportData getDrawExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    @Override
    public ABReportData getAudioReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    /**
     * Tells callers which platform these records belong to, so this implementation can be picked
     * for Baidu adapters.
     */
    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.kBDPlatform;
    }

}
