/*
 * Checks that AdFactoryBuilder.buildFactoryDeque orders adapter factories by the configured
 * platform sort for an ad type and keeps only the platforms the slot has a placement for. Fake
 * makers record the app id of each createAdapter call and return proxy factories, so the deque's
 * contents can be checked by identity and the calls by order. The config singleton's maker list is
 * cleared and refilled, which replaces any makers registered before. A second test pins
 * AdPlatformType numbers to AdPlatform ordinals.
 */
package com.ab.ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryBuilderTest {

  /**
   * Each proxy answers every call with null and serves only as a distinct object for assertSame.
   */
  private static ABAdInternalFactory factory() {
    return (ABAdInternalFactory) Proxy.newProxyInstance(ABAdInternalFactory.class.getClassLoader(),
        new Class[]{ABAdInternalFactory.class}, (proxy, method, args) -> null);
  }

  /**
   * appIds receives each appId passed to createAdapter, in call order, which shows which makers
   * ran and in what sequence.
   */
  private static AdapterMakerInterface maker(AdPlatformType platform, ABAdInternalFactory made,
      List<String> appIds) {
    return new AdapterMakerInterface() {
      @Override
      public ABAdInternalFactory createAdapter(Context context, String appId,
          BannerDestroyInterface bannerDestroyInterface, Object params) {
        appIds.add(appId);
        return made;
      }

      @Override
      public AdPlatformType getPlatform() {
        return platform;
      }
    };
  }

  @Test public void factoriesFollowTheConfiguredOrderForPlatformsTheSlotHas() {
    AbAdConfigManager config = AbAdConfigManager.getInstance();
    config.setGdtId("gdt-app");
    config.setTtAppId("tt-app");
    config.setKsAppId("ks-app");
    config.buildPlatform();
    ABAdInternalFactory gdt = factory();
    ABAdInternalFactory tt = factory();
    ABAdInternalFactory ks = factory();
    List<String> appIds = new ArrayList<>();
    // Only the three fake makers below are consulted after this.
    config.getAdapterMakerInterfaceList().clear();
    config.getAdapterMakerInterfaceList().add(maker(AdPlatformType.GDT, gdt, appIds));
    config.getAdapterMakerInterfaceList().add(maker(AdPlatformType.TT, tt, appIds));
    config.getAdapterMakerInterfaceList().add(maker(AdPlatformType.KS, ks, appIds));
    int rewardType = AdType.REWARD_VIDEO_AD.getAdType();
    Map<Integer, List<Integer>> sort = new HashMap<>();
    // The reward-video order is KS, then TT, then GDT.
    sort.put(rewardType, Arrays.asList(AdPlatform.kKSPlatform.ordinal(),
        AdPlatform.kTTPlatform.ordinal(), AdPlatform.kGDTPlatform.ordinal()));
    config.updateSortList(sort);
    // the slot has no TT placement, so TT is skipped
    Map<AdPlatform, String> placements = new HashMap<>();
    placements.put(AdPlatform.kGDTPlatform, "gdt-pos");
    placements.put(AdPlatform.kKSPlatform, "ks-pos");

    Deque<ABAdInternalFactory> deque = AdFactoryBuilder.buildFactoryDeque(rewardType, placements);

    // KS then GDT, and TT's maker is never invoked.
    assertEquals(2, deque.size());
    assertSame(ks, deque.removeFirst());
    assertSame(gdt, deque.removeFirst());
    // The app ids are the ones set on the config, requested in the same order as the deque.
    assertEquals(Arrays.asList("ks-app", "gdt-app"), appIds);
  }

  @Test public void platformTypesAreTheAdPlatformNumbers() {
    // the loaders compare platform types with AdPlatform ordinals in their reports
    assertEquals(AdPlatform.kABPlatform.ordinal(), AdPlatformType.BELLALOR.getPlatformType());
    // BD is checked through the enum's own ordinal, not through getPlatformType.
    assertEquals(AdPlatform.kBDPlatform.ordinal(), AdPlatformType.BD.ordinal());
    assertEquals(AdPlatform.kKSPlatform.ordinal(), AdPlatformType.KS.getPlatformType());
  }
}
