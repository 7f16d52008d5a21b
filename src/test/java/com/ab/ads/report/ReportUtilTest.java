/*
 * Checks two reporting paths under Robolectric. Binding a reward video ad into a slot's report
 * data must record the AB slot id as the ad id, not the union placement id the ad reports. The
 * full-screen video report built from a full-screen video ad must carry the full-screen ad type.
 */
package com.ab.ads.report;

import static org.junit.Assert.assertEquals;

import com.ab.ads.abadinterface.ABRewardVideoAd;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.adapter.baidu.BaiduFullScreenVideoAd;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilTest {

  @Test public void boundAdCarriesTheAbSlotIdThatTheRewardReportSends() {
    // The ad is a dynamic proxy that answers only three getters: platform, union placement id and
    // creative uid. Every other interface method returns null. A method with a primitive return
    // type would therefore throw NullPointerException if called.
    ABRewardVideoAd ad = (ABRewardVideoAd) Proxy.newProxyInstance(ABRewardVideoAd.class.getClassLoader(),
        new Class[]{ABRewardVideoAd.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getAdSourcePlatform": return AdPlatform.kKSPlatform;
            case "unionPlacementId": return "ks-pos";
            case "getCreativeUid": return "creative";
            default: return null;
          }
        });
    AdSlotInfo slotInfo = new AdSlotInfo();

    // Two ids go in beside the ad, "unique" and "ab-slot". The assertion below shows that the
    // second one, not the proxy's "ks-pos", ends up in the source data.
    ReportUtil.bindAd(ad, "unique", "ab-slot", slotInfo);

    AdReportData source = slotInfo.getSource();
    // AdEventReporter.reportRewardEvent sends nothing without an ad id
    assertEquals("ab-slot", source.getAdId());
  }

  @Test public void aBaiduFullscreenVideoIsReportedAsAFullscreenVideo() {
    // AdReportDataFinder hands each reporter the bidding price where the ad type goes.
    ABReportData report = new BaiduReportData().getFullscreenVideoReportData(new BaiduFullScreenVideoAd(null, "bd-pos"),
        "bd-app", "bd-pos", "ab-app", "ab-slot", 250);
    // Compared as a string because getAd_type returns one. A report whose ad type held the 250
    // passed above would fail here.
    assertEquals(String.valueOf(AdType.FULLSCREEN_VIDEO_AD.getAdType()), report.getAd_type());
  }
}
