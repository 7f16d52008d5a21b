/*
 * Converts Tt ad adapters into ABReportData records for each ad format of ReportDataInterface,
 * using the AdReportBuilder singleton. Each method matches adapter classes with instanceof, takes
 * out the SDK object and picks a builder method; for banners and interstitials, the isExpress and
 * isFullScreen flags also steer the choice. Records carry a fixed AdType constant instead of the
 * caller's adType. Draw express requests reuse the native express path. Unmatched or null objects
 * give null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.tt.TTInterstitialAdapter;
import com.ab.ads.adapter.tt.TTNativeAdAdapter;
import com.ab.ads.adapter.tt.TtBannerAdapter;
import com.ab.ads.adapter.tt.TtDrawExpressVideoAdapter;
import com.ab.ads.adapter.tt.TtDrawNativeVideoAdapter;
import com.ab.ads.adapter.tt.TTFullScreenVideoAdapter;
import com.ab.ads.adapter.tt.TtInterstitialAdAdapter;
import com.ab.ads.adapter.tt.TtNativeExpressAdAdapter;
import com.ab.ads.adapter.tt.TtRewardVideoAdAdapter;
import com.ab.ads.adapter.tt.TtSplashAdAdapter;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.ABReportData;

/**
 * function:穿山甲广告上下报处理。
 */
public class TtReportData implements ReportDataInterface {
    /**
     * Native feed records come from the adapter's feed ad and are tagged NATIVE_AD, ignoring the
     * adType argument.
     */
    @Override
    public ABReportData getNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        if (obj instanceof TTNativeAdAdapter) {
            return AdReportBuilder.getInstance().reportFeedAd(((TTNativeAdAdapter) obj).getFeedAd(),
                    appId, slotId, requestId, price, AdType.NATIVE_AD.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getNativeExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // Draw express adapters are tested first and tagged DRAW_VIDEO_AD; plain express adapters
        // get NATIVE_AD. Both go through reportNativeExpressAd, so they differ only in the getter
        // used and the type code.
        if (obj instanceof TtDrawExpressVideoAdapter) {
            return AdReportBuilder.getInstance().reportNativeExpressAd(((TtDrawExpressVideoAdapter) obj).getExpressAd(),
                    appId, slotId, requestId, price, AdType.DRAW_VIDEO_AD.getAdType());
        } else if (obj instanceof TtNativeExpressAdAdapter) {
            return AdReportBuilder.getInstance().reportNativeExpressAd(((TtNativeExpressAdAdapter) obj).getTtExpressAd(),
                    appId, slotId, requestId, price, AdType.NATIVE_AD.getAdType());
        }
        return null;
    }

    /**
     * Linkage ads have no Tt mapping; this returns null for any input.
     */
    @Override
    public ABReportData getLinkageReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    @Override
    public ABReportData getSplashReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // The splash record is built from the adapter's SDK splash object and tagged SPLASH_AD.
        if (obj instanceof TtSplashAdAdapter) {
            return AdReportBuilder.getInstance().reportFromObject(((TtSplashAdAdapter) obj).getTtSplashAd(),
                    appId, slotId, requestId, price, AdType.SPLASH_AD.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getBannerReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress) {
        // isExpress picks both the getter and the builder: true sends getExpressAd to
        // reportJsonFromObject, and false sends getBannerAd to reportJsonFromObjectV2. Both are
        // tagged BANNER_AD.
        if (obj instanceof TtBannerAdapter) {
            if (isExpress) {
                return AdReportBuilder.getInstance().reportJsonFromObject(((TtBannerAdapter) obj).getExpressAd(),
                        appId, slotId, requestId, price, AdType.BANNER_AD.getAdType());
            }
            return AdReportBuilder.getInstance().reportJsonFromObjectV2(((TtBannerAdapter) obj).getBannerAd(),
                    appId, slotId, requestId, price, AdType.BANNER_AD.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getInterstitialReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress, boolean isFullScreen) {
        // TTInterstitialAdapter is tested first and split by isExpress: the express ad goes
        // through V3, the interaction ad through V4. A TtInterstitialAdAdapter is reported only
        // when isFullScreen is true; with the flag false it falls through to null.
        if (obj instanceof TTInterstitialAdapter) {
            if (isExpress) {
                return AdReportBuilder.getInstance().reportJsonFromObjectV3(((TTInterstitialAdapter) obj).getExpressAd(),
                        appId, slotId, requestId, price, AdType.INTERSTITIAL.getAdType());
            }
            return AdReportBuilder.getInstance().reportJsonFromObjectV4(((TTInterstitialAdapter) obj).getInteractionAd(),
                    appId, slotId, requestId, price, AdType.INTERSTITIAL.getAdType());
        } else if (obj instanceof TtInterstitialAdAdapter && isFullScreen) {
            // 只针对全屏视频广告
            return AdReportBuilder.getInstance().reportJsonFromObjectV6(((TtInterstitialAdAdapter) obj).getTtFullScreenAd(),
                    appId, slotId, requestId, price, AdType.INTERSTITIAL.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getRewardVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // Reward video records come from the adapter's SDK reward ad and are tagged
        // REWARD_VIDEO_AD.
        if (obj instanceof TtRewardVideoAdAdapter) {
            return AdReportBuilder.getInstance().reportJsonFromObjectV5(((TtRewardVideoAdAdapter) obj).getTtRewardAd(),
                    appId, slotId, requestId, price, AdType.REWARD_VIDEO_AD.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getFullscreenVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // A TTFullScreenVideoAdapter is tagged FULLSCREEN_VIDEO_AD, unlike a full-screen
        // TtInterstitialAdAdapter, which goes through the same builder but is tagged INTERSTITIAL.
        if (obj instanceof TTFullScreenVideoAdapter) {
            return AdReportBuilder.getInstance().reportJsonFromObjectV6(((TTFullScreenVideoAdapter) obj).getAd(),
                    appId, slotId, requestId, price, AdType.FULLSCREEN_VIDEO_AD.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getDrawNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // Draw native records come from the adapter's draw feed ad and are tagged DRAW_VIDEO_AD.
        if (obj instanceof TtDrawNativeVideoAdapter) {
            return AdReportBuilder.getInstance().reportDrawFeedAd(((TtDrawNativeVideoAdapter) obj).getDrawFeedAd(),
                    appId, slotId, requestId, price, AdType.DRAW_VIDEO_AD.getAdType());
        }
        return null;
    }

    @Override
    public ABReportData getDrawExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // This delegates to getNativeExpressReportData. A TtDrawExpressVideoAdapter is then
        // reported as DRAW_VIDEO_AD, while a plain TtNativeExpressAdAdapter passed here is still
        // reported as NATIVE_AD.
        return getNativeExpressReportData(obj, appId, slotId, requestId, price, adType);
    }

    @Override
    public ABReportData getAudioReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // Audio ads have no Tt mapping; this returns null for any input.
        return null;
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.kTTPlatform;
    }
}
