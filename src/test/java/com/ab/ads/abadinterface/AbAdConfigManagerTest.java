/*
 * Exercises the shared AbAdConfigManager singleton. setUp sets app ids only for GDT and KS, clears
 * the others and rebuilds the platform set. Each test then feeds ordering or cache data and reads
 * it back, either directly or after ABAdSDKManager handles an init answer. The singleton is not
 * reset between tests, so each test sets up the entries it reads before asserting on them.
 */
package com.ab.ads.abadinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.CacheAdBean;
import com.bellalor.commonlib.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules a load rests on: which platforms a placement may ask, in which order, the cached answers
 * and what the init config answer does to the order.
 */
@RunWith(RobolectricTestRunner.class)
public class AbAdConfigManagerTest {
  private final AbAdConfigManager config = AbAdConfigManager.getInstance();

  @Before public void setUp() {
    Utils.init(RuntimeEnvironment.getApplication());
    config.setGdtId("gdt");
    config.setTtAppId(null);
    config.setBdAppId(null);
    config.setInmobiAppId(null);
    config.setKsAppId("ks");
    // Runs after the ids are set, so that the platform set reflects them; the first test shows TT
    // dropped while AB stays without any id.
    config.buildPlatform();
  }

  @Test public void aPlacementAsksOnlyTheConfiguredPlatformsInTheServersOrder() {
    int tt = AdPlatform.kTTPlatform.ordinal();
    int ks = AdPlatform.kKSPlatform.ordinal();
    int gdt = AdPlatform.kGDTPlatform.ordinal();
    int ab = AdPlatform.kABPlatform.ordinal();
    Map<String, List<Integer>> frequency = new HashMap<>();
    frequency.put("p1", Arrays.asList(tt, ks, gdt, ab));
    config.updateFrequencySortList(frequency);

    // The server listed TT, KS, GDT, AB for p1. TT has no app id and is removed, and the other
    // three keep the server's order.
    assertEquals(Arrays.asList(ks, gdt, ab), config.getListByAdPlacementId("p1"));
    // An unknown placement and an empty id both give an empty list, not null.
    assertTrue(config.getListByAdPlacementId("other").isEmpty());
    assertTrue(config.getListByAdPlacementId("").isEmpty());
  }

  @Test public void aCachedAnswerIsHandedOutOnceAndDroppedWhenExpired() {
    long now = System.currentTimeMillis();
    // The last argument is an absolute time in milliseconds: one minute ahead for this entry, and
    // one millisecond in the past for the stale entry below.
    CacheAdBean fresh = new CacheAdBean(0, "{}", "", null, false, now + 60_000);
    config.putCacheAd("cached", "fresh", fresh, new AdSlotInfo());
    config.putCacheAd("stale", "old", new CacheAdBean(0, "{}", "", null, false, now - 1), new AdSlotInfo());

    assertSame(fresh, config.getCacheBean("cached"));
    // The second read returns null, so getCacheBean removes the entry it hands out.
    assertNull(config.getCacheBean("cached"));
    assertNull(config.getCacheBean("stale"));
  }

  @Test public void anInitConfigWithoutPlacementsOrAFailedRequestClearsThePlatformOrder() throws Exception {
    int gdt = AdPlatform.kGDTPlatform.ordinal();
    // The order is restored before each case, so each check starts from a one-platform list for ad
    // index 1.
    config.updateSortList(order(gdt));
    // Request code 104 with an empty JSON body, meaning no placements, clears the order.
    ABAdSDKManager.getInstance().response(104, new JSONObject(), "", null);
    assertTrue(config.getListByAdIdx(1).isEmpty());

    config.updateSortList(order(gdt));
    // A failed 104 request clears the order as well.
    ABAdSDKManager.getInstance().fail(500, "", 104, null, new Exception("offline"));
    assertTrue(config.getListByAdIdx(1).isEmpty());

    config.updateSortList(order(gdt));
    // A failure for a different request code, 121, leaves the order as it was.
    ABAdSDKManager.getInstance().fail(500, "", 121, null, new Exception("offline"));
    assertEquals(Collections.singletonList(gdt), config.getListByAdIdx(1));
  }

  /**
   * Builds a sort map that gives ad index 1 a single platform.
   */
  private static Map<Integer, List<Integer>> order(int platform) {
    Map<Integer, List<Integer>> map = new HashMap<>();
    map.put(1, Collections.singletonList(platform));
    return map;
  }
}
