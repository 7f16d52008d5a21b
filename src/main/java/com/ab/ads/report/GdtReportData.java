/*
 * Builds ABReportData records from GDT ad adapters, one method per ad format of
 * ReportDataInterface. Each method matches the adapter class with instanceof, takes out the
 * wrapped SDK object and hands it to a ReportDataBuilder2 singleton method chosen by format. For
 * native express and reward video, the adapter's state at call time also picks the builder. Draw
 * native and draw express requests reuse the native path. Unmatched or null objects give null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.gdt.GdtBannerAd;
import com.ab.ads.adapter.gdt.GdtDrawExpressVideoAd;
import com.ab.ads.adapter.gdt.GdtDrawNativeAd;
import com.ab.ads.adapter.gdt.GdtDrawNativeVideoAd;
import com.ab.ads.adapter.gdt.GdtInterstitialAd;
import com.ab.ads.adapter.gdt.GdtInterstitialFullScreenVideoAd;
import com.ab.ads.adapter.gdt.GdtNativeExpressAd;
import com.ab.ads.adapter.gdt.GdtRewardVideoAd;
import com.ab.ads.adapter.gdt.GdtSplashAd;
import com.ab.ads.entity.ABReportData;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * function:广点通广告上下报处理。
 */
public class GdtReportData implements ReportDataInterface {


    /**
     * The order of these checks matters if any of these adapter classes extends another: the first
     * matching branch wins. GdtDrawNativeAd is the feed (native) ad and is checked last. The caller's
     * adType is passed through unchanged for every GDT ad.
     */
    @Override
    public ABReportData getNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        if (obj instanceof GdtDrawExpressVideoAd) {
            return ReportDataBuilder2.getInstance().buildFromUnifiedAd(((GdtDrawExpressVideoAd) obj).getAdData(),
                    appId, slotId, requestId, price, adType);
        } else if (obj instanceof GdtDrawNativeVideoAd) {
            return ReportDataBuilder2.getInstance().buildFromUnifiedAd(((GdtDrawNativeVideoAd) obj).getNativeAd(),
                    appId, slotId, requestId, price, adType);
        } else if (obj instanceof GdtDrawNativeAd) {
            // 原生信息流广告获取上下报对象
            return ReportDataBuilder2.getInstance().buildFromUnifiedAd(((GdtDrawNativeAd) obj).getUnifiedAd(),
                    appId, slotId, requestId, price, adType);
        }
        return null;
    }

    /**
     * A non-null express data object takes priority. The view is used only when getExpressData
     * returns null, and it must then be a NativeExpressADView, or the cast throws
     * ClassCastException.
     */
    @Override
    public ABReportData getNativeExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        if (obj instanceof GdtNativeExpressAd) {
            // The adapter is cast once so that getExpressData can be read twice, for the null test
            // and for the build.
            GdtNativeExpressAd gdtNativeExpressAd = (GdtNativeExpressAd) obj;
            if (gdtNativeExpressAd.getExpressData() != null) {
                return ReportDataBuilder2.getInstance().buildFromNestedObject(gdtNativeExpressAd.getExpressData(),
                        appId, slotId, requestId, price, adType);
            }
            return ReportDataBuilder2.getInstance().buildFromExpressView(((NativeExpressADView) gdtNativeExpressAd.getABNativeExpressView()),
                    appId, slotId, requestId, price, adType);
        }
        return null;
    }

    /**
     * Linkage ads have no GDT mapping; this returns null for any input.
     */
    @Override
    public ABReportData getLinkageReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    @Override
    public ABReportData getSplashReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // The splash record is built from the adapter's SDK splash object, keeping the caller's
        // adType.
        if (obj instanceof GdtSplashAd) {
            return ReportDataBuilder2.getInstance().buildFromObject(((GdtSplashAd) obj).getSplashAd(),
                    appId, slotId, requestId, price, adType);
        }
        return null;
    }

    @Override
    public ABReportData getBannerReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress) {
        // isExpress is not consulted; every GdtBannerAd is reported from its banner view.
        if (obj instanceof GdtBannerAd) {
            return ReportDataBuilder2.getInstance().buildFromReflectedMap(((GdtBannerAd) obj).getBannerView(),
                    appId, slotId, requestId, price, adType);
        }
        return null;
    }

    @Override
    public ABReportData getInterstitialReportData(Object obj, String appId, String slotId, String requestId, String price, int adType, boolean isExpress, boolean isFullScreen) {
        // isExpress and isFullScreen are ignored here: only a GdtInterstitialAd matches, whatever
        // the flags, and the record is built from its SDK interstitial object.
        if (obj instanceof GdtInterstitialAd) {
            return ReportDataBuilder2.getInstance().buildFromReflectedField(((GdtInterstitialAd) obj).getInterstitialAd(),
                    appId, slotId, requestId, price, adType);
        }
        return null;
    }

    @Override
    public ABReportData getRewardVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // The builder depends on whether the video is cached: a cached video goes to
        // buildFromDeepObject, otherwise buildFromSuperclassField. Both read the same
        // getRewardVideoAd object. The cache state is read when the report is made, so the same ad
        // can go through different builders before and after its video is cached.
        if (obj instanceof GdtRewardVideoAd) {
            GdtRewardVideoAd rewardVideoAd = (GdtRewardVideoAd) obj;
            if (rewardVideoAd.isVideoCached()) {
                return ReportDataBuilder2.getInstance().buildFromDeepObject(rewardVideoAd.getRewardVideoAd(),
                        appId, slotId, requestId, price, adType);
            } else {
                return ReportDataBuilder2.getInstance().buildFromSuperclassField(rewardVideoAd.getRewardVideoAd(),
                        appId, slotId, requestId, price, adType);
            }
        }
        return null;
    }

    @Override
    public ABReportData getFullscreenVideoReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        // Full-screen video records come from a GdtInterstitialFullScreenVideoAd's interstitial
        // object; a plain GdtInterstitialAd does not match here unless it is also that class.
        if (obj instanceof GdtInterstitialFullScreenVideoAd) {
            return ReportDataBuilder2.getInstance().buildFromDeclaredChain(((GdtInterstitialFullScreenVideoAd) obj).getInterstitialAd(),
                    appId, slotId, requestId, price, adType);
        }
        return null;
    }

    /**
     * This delegates to getNativeReportData, so a draw native request accepts the same three
     * adapter classes in the same order and yields the same record.
     */
    @Override
    public ABReportData getDrawNativeReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return getNativeReportData(obj, appId, slotId, requestId, price, adType);
    }

    /**
     * Draw express requests also go through getNativeReportData. A GdtDrawExpressVideoAd therefore
     * gives the same record whichever of the three native-style methods is called.
     */
    @Override
    public ABReportData getDrawExpressReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return getNativeReportData(obj, appId, slotId, requestId, price, adType);
    }

    /**
     * Audio ads have no GDT mapping; this returns null for any input.
     */
    @Override
    public ABReportData getAudioReportData(Object obj, String appId, String slotId, String requestId, String price, int adType) {
        return null;
    }

    /**
     * Tells callers that these records belong to the GDT platform.
     */
    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.kGDTPlatform;
    }

}
