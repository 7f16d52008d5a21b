/*
 * Loads a native ad through the GDT adapter under Robolectric and checks how the failure reaches
 * the listener. The answer must arrive only after the main looper runs, and it must carry code
 * 5004 and the caller's own AdSlotInfo instance. Results are captured in one-element arrays,
 * because the anonymous listener can only write through effectively final locals.
 */
package com.ab.ads.adapter.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.internal.FeedAdLoadListener;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.gdt.GdtAdapterMaker;
import com.bellalor.commonlib.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GdtAdapterTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test public void nativeLoadReachesTheListenerWithTheNoAdError() {
    Utils.init(context);
    // The two nulls are the BannerDestroyInterface and the params object.
    ABAdInternalFactory adapter = new GdtAdapterMaker().createAdapter(context, "gdt-app", null, null);
    Map<AdPlatform, String> placements = new HashMap<>();
    placements.put(AdPlatform.kGDTPlatform, "gdt-pos");
    // The slot maps only GDT to a placement id.
    ABAdSlot slot = new ABAdSlot.Builder().setAbPlatformId("ab-slot").setUnionPlacementMap(placements)
        .setContext(context).build();
    AdSlotInfo slotInfo = new AdSlotInfo();
    final int[] failCode = {0};
    final AdSlotInfo[] failInfo = {null};

    adapter.loadNativeAd(slot, slotInfo, new FeedAdLoadListener() {
      @Override public void onLoadSuccess(List<ABNativeAd> ads, AdSlotInfo info) {
        fail("a stand-in network has no ad");
      }

      @Override public void onLoadFail(int code, String message, AdSlotInfo info) {
        failCode[0] = code;
        failInfo[0] = info;
      }

      @Override public void onAdLoadSucceeded(List<ABNativeAd> ads) {
        // Failing here shows that the adapter reports only through onLoadSuccess and onLoadFail,
        // the pair that carries the AdSlotInfo.
        fail("the adapter answers through onLoadSuccess/onLoadFail");
      }

      @Override public void onAdLoadFailed(int code, String message) {
        fail("the adapter answers through onLoadSuccess/onLoadFail");
      }
    });
    // 0 is the initial value, so a code delivered synchronously inside loadNativeAd would fail
    // this check.
    assertEquals("the answer is posted, not given inside the load call", 0, failCode[0]);

    // Runs the tasks queued on the main looper, which delivers the posted failure.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(5004, failCode[0]);
    // assertSame requires the very object passed to loadNativeAd, not an equal copy.
    assertSame(slotInfo, failInfo[0]);
  }
}
