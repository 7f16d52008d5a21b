/*
 * Picks the report data for a loaded ad by asking each registered report module in turn, with one
 * finder per ad format. Each finder walks AbAdConfigManager's module list, looks up that module's
 * plan id in the caller's platform-to-plan map, and chooses the app key configured for the
 * module's platform. It then passes these, with the caller's values, to the format-specific getter
 * on the module. The first non-null result is returned and the rest of the list is skipped; if
 * every module returns null, or the list is empty, the finder returns null.
 */
package com.ab.ads.report;

import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.ReportDataInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.ABReportData;

import java.util.Map;

/**
 * Has only static methods; the module list and app keys are read from the AbAdConfigManager
 * singleton on each call, so changes made there show up on the next lookup.
 */
public class AdReportDataFinder {

  /**
   * Native-format lookup. Module order sets priority: with modules [GDT, TT], if the GDT module
   * returns null and the TT module returns data, the TT data is returned and no later module is
   * asked. plans must be non-null, since get is called on it for every module.
   */
  public static ABReportData findNativeReportData(final Object info,
      final Map<AdPlatform, String> plans, final String adPlatformName, final String adPlanId,
      int biddingPrice) {
    for (ReportDataInterface reportDataInterface : AbAdConfigManager.getInstance()
        .getModuleReportDataList()) {
      AdPlatform platform = reportDataInterface.getPlatform();
      // A platform absent from plans yields a null planId, which is still passed on to the module.
      String planId = plans.get(platform);
      // Stays null for any platform not matched below, so such a module receives a null app key.
      String adKey = null;
      // Platforms are enum constants, so comparing with == is enough.
      if (platform == AdPlatform.kGDTPlatform) {
        adKey = AbAdConfigManager.getInstance().getGdtId();
      } else if (platform == AdPlatform.kTTPlatform) {
        adKey = AbAdConfigManager.getInstance().getTtAppId();
      } else if (platform == AdPlatform.kBDPlatform) {
        adKey = AbAdConfigManager.getInstance().getBdAppId();
      } else if (platform == AdPlatform.kInMobiPlatform) {
        adKey = AbAdConfigManager.getInstance().getInmobiAppId();
      } else if (platform == AdPlatform.kKSPlatform) {
        adKey = AbAdConfigManager.getInstance().getKsAppId();
      }
      // info, adPlatformName, adPlanId and biddingPrice are the same for every module; only adKey
      // and planId change from one module to the next.
      ABReportData reportData = reportDataInterface
          .getNativeReportData(info, adKey, planId, adPlatformName, adPlanId, biddingPrice);
      // A null result means this module produced nothing for the ad object, so the search moves on
      // to the next module.
      if (reportData != null) {
        return reportData;
      }
    }
    // Reached when the module list is empty or no module produced data.
    return null;
  }

  /**
   * Native express lookup; the search matches findNativeReportData, except that the platform chain
   * has no kKSPlatform branch, so a KS module is called with a null adKey.
   */
  public static ABReportData findNativeExpressReportData(final Object info,
      final Map<AdPlatform, String> plans, final String adPlatformName, final String adPlanId,
      int biddingPrice) {
    for (ReportDataInterface reportDataInterface : AbAdConfigManager.getInstance()
        .getModuleReportDataList()) {
      AdPlatform platform = reportDataInterface.getPlatform();
      // Only the map entry for this module's platform is read; entries for platforms with no
      // registered module are never looked at.
      String planId = plans.get(platform);
      String adKey = null;
      if (platform == AdPlatform.kGDTPlatform) {
        adKey = AbAdConfigManager.getInstance().getGdtId();
      } else if (platform == AdPlatform.kTTPlatform) {
        adKey = AbAdConfigManager.getInstance().getTtAppId();
      } else if (platform == AdPlatform.kBDPlatform) {
        adKey = AbAdConfigManager.getInstance().getBdAppId();
      } else if (platform == AdPlatform.kInMobiPlatform) {
        adKey = AbAdConfigManager.getInstance().getInmobiAppId();
      }
      ABReportData reportData = reportDataInterface
          .getNativeExpressReportData(info, adKey, planId, adPlatformName, adPlanId, biddingPrice);
      if (reportData != null) {
        return reportData;
      }
    }
    return null;
  }

  /**
   * Splash lookup; the key chain covers all five platforms, the same as findNativeReportData.
   */
  public static ABReportData findSplashReportData(final Object info,
      final Map<AdPlatform, String> plans, final String adPlatformName, final String adPlanId,
      int biddingPrice) {
    for (ReportDataInterface reportDataInterface : AbAdConfigManager.getInstance()
        .getModuleReportDataList()) {
      AdPlatform platform = reportDataInterface.getPlatform();
      String planId = plans.get(platform);
      String adKey = null;
      if (platform == AdPlatform.kGDTPlatform) {
        adKey = AbAdConfigManager.getInstance().getGdtId();
      } else if (platform == AdPlatform.kTTPlatform) {
        adKey = AbAdConfigManager.getInstance().getTtAppId();
      } else if (platform == AdPlatform.kBDPlatform) {
        adKey = AbAdConfigManager.getInstance().getBdAppId();
      } else if (platform == AdPlatform.kInMobiPlatform) {
        adKey = AbAdConfigManager.getInstance().getInmobiAppId();
      } else if (platform == AdPlatform.kKSPlatform) {
        adKey = AbAdConfigManager.getInstance().getKsAppId();
      }
      ABReportData reportData = reportDataInterface
          .getSplashReportData(info, adKey, planId, adPlatformName, adPlanId, biddingPrice);
      if (reportData != null) {
        return reportData;
      }
    }
    return null;
  }

  /**
   * Banner lookup; isSupportDeeplink is passed to each module unchanged. There is no kKSPlatform
   * branch here, so a KS module gets a null adKey.
   */
  public static ABReportData findBannerReportData(final Object info,
      final Map<AdPlatform, String> plans, final String adPlatformName, final String adPlanId,
      int biddingPrice, boolean isSupportDeeplink) {
    for (ReportDataInterface reportDataInterface : AbAdConfigManager.getInstance()
        .getModuleReportDataList()) {
      AdPlatform platform = reportDataInterface.getPlatform();
      String planId = plans.get(platform);
      String adKey = null;
      if (platform == AdPlatform.kGDTPlatform) {
        adKey = AbAdConfigManager.getInstance().getGdtId();
      } else if (platform == AdPlatform.kTTPlatform) {
        adKey = AbAdConfigManager.getInstance().getTtAppId();
      } else if (platform == AdPlatform.kBDPlatform) {
        adKey = AbAdConfigManager.getInstance().getBdAppId();
      } else if (platform == AdPlatform.kInMobiPlatform) {
        adKey = AbAdConfigManager.getInstance().getInmobiAppId();
      }
      ABReportData reportData = reportDataInterface.getBannerReportData(info, adKey, planId,
          adPlatformName, adPlanId, biddingPrice, isSupportDeeplink);
      if (reportData != null) {
        return reportData;
      }
    }
    return null;
  }

  /**
   * Interstitial lookup; isLandscape and isSupportDeeplink reach each module unchanged, and all
   * five platforms get their configured key.
   */
  public static ABReportData findInterstitialReportData(final Object info,
      final Map<AdPlatform, String> plans,
      final String adPlatformName, final String adPlanId, int biddingPrice,
      boolean isLandscape, boolean isSupportDeeplink) {
    for (ReportDataInterface reportDataInterface : AbAdConfigManager.getInstance()
        .getModuleReportDataList()) {
      AdPlatform platform = reportDataInterface.getPlatform();
      String planId = plans.get(platform);
      String adKey = null;
      if (platform == AdPlatform.kGDTPlatform) {
        adKey = AbAdConfigManager.getInstance().getGdtId();
      } else if (platform == AdPlatform.kTTPlatform) {
        adKey = AbAdConfigManager.getInstance().getTtAppId();
      } else if (platform == AdPlatform.kBDPlatform) {
        adKey = AbAdConfigManager.getInstance().getBdAppId();
      } else if (platform == AdPlatform.kInMobiPlatform) {
        adKey = AbAdConfigManager.getInstance().getInmobiAppId();
      } else if (platform == AdPlatform.kKSPlatform) {
        adKey = AbAdConfigManager.getInstance().getKsAppId();
      }
      ABReportData reportData = reportDataInterface
          .getInterstitialReportData(info, adKey, planId, adPlatformName, adPlanId, biddingPrice,
              isLandscape, isSupportDeeplink);
      if (reportData != null) {
        return reportData;
      }
    }
    return null;
  }

  /**
   * Rewarded video lookup with the full five-platform key chain.
   */
  public static ABReportData findRewardVideoReportData(final Object info,
      final Map<AdPlatform, String> plans, final String adPlatformName, final String adPlanId,
      int biddingPrice) {
    for (ReportDataInterface reportDataInterface : AbAdConfigManager.getInstance()
        .getModuleReportDataList()) {
      AdPlatform platform = reportDataInterface.getPlatform();
      String planId = plans.get(platform);
      String adKey = null;
      if (platform == AdPlatform.kGDTPlatform) {
        adKey = AbAdConfigManager.getInstance().getGdtId();
      } else if (platform == AdPlatform.kTTPlatform) {
        adKey = AbAdConfigManager.getInstance().getTtAppId();
      } else if (platform == AdPlatform.kBDPlatform) {
        adKey = AbAdConfigManager.getInstance().getBdAppId();
      } else if (platform == AdPlatform.kInMobiPlatform) {
        adKey = AbAdConfigManager.getInstance().getInmobiAppId();
      } else if (platform == AdPlatform.kKSPlatform) {
        adKey = AbAdConfigManager.getInstance().getKsAppId();
      }
      ABReportData reportData = reportDataInterface
          .getRewardVideoReportData(info, adKey, planId, adPlatformName, adPlanId, biddingPrice);
      if (reportData != null) {
        return reportData;
      }
    }
    return null;
  }

  /**
   * Full-screen video lookup with the full five-platform key chain; the first module to return
   * data wins.
   */
  public static ABReportData findFullscreenVideoReportData(final Object info,
      final Map<AdPlatform, String> plans, final String adPlatformName, final String adPlanId,
      int biddingPrice) {
    for (ReportDataInterface reportDataInterface : AbAdConfigManager.getInstance()
        .getModuleReportDataList()) {
      AdPlatform platform = reportDataInterface.getPlatform();
      String planId = plans.get(platform);
      String adKey = null;
      if (platform == AdPlatform.kGDTPlatform) {
        adKey = AbAdConfigManager.getInstance().getGdtId();
      } else if (platform == AdPlatform.kTTPlatform) {
        adKey = AbAdConfigManager.getInstance().getTtAppId();
      } else if (platform == AdPlatform.kBDPlatform) {
        adKey = AbAdConfigManager.getInstance().getBdAppId();
      } else if (platform == AdPlatform.kInMobiPlatform) {
        adKey = AbAdConfigManager.getInstance().getInmobiAppId();
      } else if (platform == AdPlatform.kKSPlatform) {
        adKey = AbAdConfigManager.getInstance().getKsAppId();
      }
      ABReportData reportData = reportDataInterface
          .getFullscreenVideoReportData(info, adKey, planId, adPlatformName, adPlanId,
              biddingPrice);
      if (reportData != null) {
        return reportData;
      }
    }
    return null;
  }

  /**
   * Draw express lookup; like the native express and banner finders, it has no kKSPlatform branch,
   * so a KS module is asked with a null adKey.
   */
  public static ABReportData findDrawExpressReportData(final Object info,
      final Map<AdPlatform, String> plans, final String adPlatformName, final String adPlanId,
      int biddingPrice) {
    for (ReportDataInterface reportDataInterface : AbAdConfigManager.getInstance()
        .getModuleReportDataList()) {
      AdPlatform platform = reportDataInterface.getPlatform();
      String planId = plans.get(platform);
      String adKey = null;
      if (platform == AdPlatform.kGDTPlatform) {
        adKey = AbAdConfigManager.getInstance().getGdtId();
      } else if (platform == AdPlatform.kTTPlatform) {
        adKey = AbAdConfigManager.getInstance().getTtAppId();
      } else if (platform == AdPlatform.kBDPlatform) {
        adKey = AbAdConfigManager.getInstance().getBdAppId();
      } else if (platform == AdPlatform.kInMobiPlatform) {
        adKey = AbAdConfigManager.getInstance().getInmobiAppId();
      }
      ABReportData reportData = reportDataInterface
          .getDrawExpressReportData(info, adKey, planId, adPlatformName, adPlanId, biddingPrice);
      if (reportData != null) {
        return reportData;
      }
    }
    return null;
  }
}
