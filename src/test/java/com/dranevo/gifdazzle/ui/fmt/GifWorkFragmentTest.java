/*
 * Tests tapping the first item on the work tab. The tap must ask for storage permission, and the
 * item's screen, GifVideoSelectActivity, starts only once the request is answered with a grant. A
 * refusal starts nothing and shows a toast. Each test begins from MediaStoreFake.startAtWorkTab,
 * then answers the recorded request the way the system would.
 */
package com.dranevo.gifdazzle.ui.fmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dranevo.gifdazzle.ui.act.GifVideoSelectActivity;
import com.dranevo.gifdazzle.ui.act.MainActivity;
import com.dranevo.gifdazzle.ui.act.MediaStoreFake;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GifWorkFragmentTest {
  private MainActivity activity;

  @Before public void setUp() throws Exception {
    // Each test is a fresh start of the process: no earlier tap counts against this one.
    activity = MediaStoreFake.startAtWorkTab();
  }

  @Test public void aWorkItemAsksForStorageAndOpensItsScreenWhenGranted() {
    MediaStoreFake.tapWorkItem(activity, 0);
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    // Before the answer, no screen of the app may have started, only the permission request
    // itself.
    assertNull(startedScreen());

    answer(request, PackageManager.PERMISSION_GRANTED);

    assertEquals(GifVideoSelectActivity.class.getName(), startedScreen());
  }

  @Test public void aRefusedPermissionOpensNothing() {
    MediaStoreFake.tapWorkItem(activity, 0);
    answer(shadowOf(activity).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);

    assertNull(startedScreen());
    // The refusal is reported to the user with this toast text.
    assertEquals("存储权限已禁止，无法获取视频列表", ShadowToast.getTextOfLatestToast());
  }

  /** The next screen of the app that was started, skipping the system's permission request. */
  private String startedScreen() {
    Intent intent;
    // Reading started intents consumes them, so the check before the answer drains the queue and
    // the later call sees only what was started since.
    while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
      // Only intents whose component is in the app's own package count, which skips the system's
      // permission dialog.
      if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(activity.getPackageName())) {
        return intent.getComponent().getClassName();
      }
    }
    return null;
  }

  /** Answers the permission request as the system does. */
  private void answer(ShadowActivity.PermissionsRequest request, int result) {
    // Every requested permission gets the same result, as when the user grants or refuses all of
    // them at once.
    int[] results = new int[request.requestedPermissions.length];
    Arrays.fill(results, result);
    if (result == PackageManager.PERMISSION_GRANTED) {
      // The grant is also recorded on the application, so a later permission check agrees with the
      // callback.
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
    }
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    // Runs whatever the result handler posted, such as starting the next screen.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
