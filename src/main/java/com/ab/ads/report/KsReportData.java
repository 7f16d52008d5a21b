/*
 * Converts Ks ad adapters into ABReportData records for the ad formats of ReportDataInterface.
 * Each supported method checks the adapter class with instanceof, takes out its SDK object and
 * passes it to a format-specific method on the ReportDataBuilder3 singleton. The record is tagged
 * with a fixed AdType constant instead of the caller's adType. Unsupported formats, objects of
 * another class and null objects give null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.KsDrawVideoAd;
import com.ab.ads.adapter.KsFullScreenVideoAd;
import com.ab.ads.adapter.KsInterstitialAd;
import com.ab.ads.adapter.KsNativeAdAdapter;
import com.ab.ads.adapter.KsNativeExpressAd;
import com.ab.ads.adapter.KsRewardVideoAdAdapter;
import com.ab.ads.adapter.KsSplashAdAdapter;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.ABReportData;

/**
 * function:快手广告上下报处理。
 */
public class KsReportData implements ReportDataInterface {

    /**
     * The caller's adType is ignored; native records are always tagged NATIVE_AD.
     */
    @Override
    public ABReportData getNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        if (obj instanceof KsNativeAdAdapter) {
            return ReportDataBuilder3.getInstance().buildFromObject(((KsNativeAdAdapter) obj).getNativeAd(),
                    appId, slotId, requestId, price, AdType.NATIVE_AD.getAdType());
        }
        return null;
    }

    /**
     * Express feed ads come from the adapter's feed object and are also tagged NATIVE_AD, so the
     * type code matches plain native records.
     */
    @Override
    public ABReportData getNativeExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        if (obj instanceof KsNativeExpressAd) {
            return ReportDataBuilder3.getInstance().buildFromFeedAd(((KsNativeExpressAd) obj).getKsFeedAd(),
                    appId, slotId, requestId, price, AdType.NATIVE_AD.getAdType());
        }
        return null;
    }

    /**
     * Linkage ads have no Ks mapping, so this returns null whatever obj is.
     */
    @Override
    public ABReportData getLinkageReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    @Override
    public ABReportData getSplashReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // The splash record is built from the adapter's SDK splash object and tagged SPLASH_AD.
        if (obj instanceof KsSplashAdAdapter) {
            return ReportDataBuilder3.getInstance().buildFromObjectVariantB(((KsSplashAdAdapter) obj).getSplashAd(),
                    appId, slotId, requestId, price, AdType.SPLASH_AD.getAdType());
        }
        return null;
    }

    /**
     * Banner ads have no Ks mapping: any object, whatever isExpress says, gives null.
     */
    @Override
    public ABReportData getBannerReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress) {
        return null;
    }

    @Override
    public ABReportData getInterstitialReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress, boolean isFullScreen) {
        // isExpress and isFullScreen are not consulted; any KsInterstitialAd is reported with type
        // INTERSTITIAL.
        if (obj instanceof KsInterstitialAd) {
            return ReportDataBuilder3.getInstance().buildFromObjectVariantC(((KsInterstitialAd) obj).getKsInterstitialAd(),
                    appId, slotId, requestId, price, AdType.INTERSTITIAL.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getRewardVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // Reward video records use the adapter's SDK reward object and are tagged REWARD_VIDEO_AD.
        if (obj instanceof KsRewardVideoAdAdapter) {
            return ReportDataBuilder3.getInstance().buildFromObjectVariantD(((KsRewardVideoAdAdapter) obj).getRewardVideoAd(),
                    appId, slotId, requestId, price, AdType.REWARD_VIDEO_AD.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getFullscreenVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // Full-screen video records come from the adapter's SDK full-screen object and are tagged
        // FULLSCREEN_VIDEO_AD.
        if (obj instanceof KsFullScreenVideoAd) {
            return ReportDataBuilder3.getInstance().buildFromObjectVariantE(((KsFullScreenVideoAd) obj).getKsFullScreenVideoAd(),
                    appId, slotId, requestId, price, AdType.FULLSCREEN_VIDEO_AD.getAdType());
        }
        return null;
    }

    /**
     * Draw native requests give null here, even for a KsDrawVideoAd; draw ads are reported only
     * through getDrawExpressReportData.
     */
    @Override
    public ABReportData getDrawNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    @Override
    public ABReportData getDrawExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // A KsDrawVideoAd is reported from its draw object and tagged DRAW_VIDEO_AD, whatever the
        // caller's adType.
        if (obj instanceof KsDrawVideoAd) {
            return ReportDataBuilder3.getInstance().buildFromDrawAd(((KsDrawVideoAd) obj).getKsDrawAd(),
                    appId, slotId, requestId, price, AdType.DRAW_VIDEO_AD.getAdType());
        }
        return null;
    }

    /**
     * Audio ads have no Ks mapping; this returns null for any input.
     */
    @Override
    public ABReportData getAudioReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    /**
     * Tells callers that these records belong to the Ks platform.
     */
    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.kKSPlatform;
    }

}
