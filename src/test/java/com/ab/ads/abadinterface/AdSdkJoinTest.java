/*
 * Robolectric tests of how the ad SDK sits inside the host app. They check the started app's init
 * outcome through the log, drive a reward-video load through a directly built manager, expect no
 * factory before a successful init, and check that clearing the cached videos after a week
 * survives a context without external storage. JUnit makes a new instance for each test, so each
 * test gets its own Activity. Tests that touch shared preferences call Utils.init first.
 */
package com.ab.ads.abadinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.manager.AdManager;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.Utils;
import com.dranevo.gifdazzle.ui.GifApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad SDK joined to the app: GifApp's init reaches its listener, ABAdSDK.createAdFactory hands out
 * the factory of the manager a successful init stored, and a load answers the ABRewardVideoAdListener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkJoinTest {
  /**
   * Taken up to the resumed state by setup, so code that needs a live Activity context can use it.
   */
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @Test public void theStartedAppsInitReachesItsListener() {
    // GifApp.onCreate ran ABAdSDK.initSdk; with its hidden strings left hidden the permission check
    // fails, so the code answers onInitFailed, which GifApp's listener logs.
    assertTrue(RuntimeEnvironment.getApplication() instanceof GifApp);
    boolean failed = false;
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
      // The |= means one matching entry anywhere under the tag is enough; other messages and their
      // order do not matter.
      failed |= "初始化失败".equals(item.msg);
    }
    assertTrue(failed);
  }

  @Test public void aRewardVideoLoadAnswersTheListener() {
    // What ABAdSDKManager.init does before it stores the manager it hands to onInitSuccess.
    Utils.init(activity);
    // Built directly instead of through ABAdSDK, so this test does not depend on an init having
    // succeeded.
    ABAdManager manager = new AdManager();
    // Single-element arrays let the anonymous listener store results that the test reads
    // afterwards. The asserts follow without waiting, so the test needs the outcome reported
    // before loadRewardVideoAd returns.
    final int[] failure = {0};
    final String[] message = {null};
    final ABRewardVideoAd[] loaded = {null};
    manager.createAdFactory(activity).loadRewardVideoAd(slot(), new ABRewardVideoAdListener() {
      @Override public void onAdLoadSucceeded(ABRewardVideoAd ad) {
        loaded[0] = ad;
      }

      @Override public void onAdLoadFailed(int code, String msg) {
        failure[0] = code;
        message[0] = msg;
      }

      @Override public void onAdRewardVideoCached() {
      }
    });
    assertNull(loaded[0]);
    // The slot from slot() is expected to be refused as invalid params, with no ad handed out.
    assertEquals(AdErrorCodes.CODE_INVALID_PARAMS, failure[0]);
    assertEquals(AdErrorCodes.MSG_INVALID_PARAMS, message[0]);
  }

  @Test public void withoutASuccessfulInitThereIsNoFactory() {
    try {
      ABAdSDK.createAdFactory(activity);
      fail("a factory without a manager");
    } catch (NullPointerException expected) {
      // the manager is only stored by a successful ABAdSDKManager.init
    }
  }

  @Test public void aWeekLaterInitWithoutExternalStorageGoesOn() {
    Utils.init(activity);
    // A stored time of 1 puts the last clear far in the past, so init takes the clearing branch.
    SharePreferUtil.putLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 1L);
    Context withoutExternalStorage = new ContextWrapper(activity.getApplication()) {
      // A null external cache dir is the case under test: init must carry on past the clearing
      // step.
      @Override public File getExternalCacheDir() {
        return null;
      }
    };
    // Only the context and the app id are given; every other parameter is an empty string or null.
    ABAdSDKManager.getInstance().init(withoutExternalStorage, "ab-app", "", "", "", "", "", "", "", null);
    // Passes only if init got through the clearing step and wrote a newer time over the old one.
    assertTrue(SharePreferUtil.getLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 0L) > 1L);
  }

  /** The slot GifWorkFragment builds. */
  private ABAdSlot slot() {
    // The reward info is filled with a 600 by 600 size and a reward of 3, so the slot carries
    // complete reward data.
    ABRewardInfo rewardInfo = new ABRewardInfo();
    rewardInfo.setWidth(600);
    rewardInfo.setHeight(600);
    rewardInfo.setRewardAmount(3);
    rewardInfo.setRewardName("金币");
    rewardInfo.setRewardUserId("user123");
    Map<AdPlatform, String> unionPlacementIds = new HashMap<>();
    unionPlacementIds.put(AdPlatform.kTTPlatform, "YOUR_TT_PLACEMENT_ID");
    unionPlacementIds.put(AdPlatform.kGDTPlatform, "YOUR_GDT_PLACEMENT_ID");
    // The platform id is null, while express mode is on for both platforms and placement ids are
    // keyed by platform.
    return new ABAdSlot.Builder()
        .setTimeout(5000)
        .setAbPlatformId(null)
        .setUnionPlacementMap(unionPlacementIds)
        .setContext(activity)
        .setRewardInfo(rewardInfo)
        .setIsExpress(true)
        .setGdtIsExpress(true)
        .build();
  }
}
