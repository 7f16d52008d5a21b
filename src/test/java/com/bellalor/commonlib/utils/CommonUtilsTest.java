/*
 * Exercises the common utility classes on a Robolectric application: preferences, MD5, JSON
 * helpers, storage permission checks, date differences, the Glide round-corner transform and
 * video-frame blur. setUp passes the test application to Utils.init before each test.
 */
package com.bellalor.commonlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import com.bellalor.commonlib.utils.glide.GlideRoundTransform;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before public void setUp() {
    Utils.init(app);
  }

  @Test public void preferencesRoundTripWithTheirDefaults() {
    // An unset key read through the one-argument getter comes back as "" rather than null.
    assertEquals("", SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S));
    SharePreferUtil.putString(ABConstants.AB_SP_KEY.UUID_S, "u-1");
    SharePreferUtil.putBoolean(ABConstants.AB_SP_KEY.REJECT_RULE, true);
    SharePreferUtil.putLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 42L);
    SharePreferUtil.putFloat(ABConstants.AB_SP_KEY.AB_LOCATION_LOCATIONACCURACY, 1.5f);
    assertEquals("u-1", SharePreferUtil.getString(ABConstants.AB_SP_KEY.UUID_S));
    // APP_VERSION is never written here, so the supplied default "x" is returned.
    assertEquals("x", SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_VERSION, "x"));
    assertTrue(SharePreferUtil.getBoolean(ABConstants.AB_SP_KEY.REJECT_RULE, false));
    assertEquals(42L, SharePreferUtil.getLong(ABConstants.AB_SP_KEY.LAST_CLEAR_VIDEO_TIME, 0L));
    // A delta of 0f demands an exact match, which 1.5 allows because it is exactly representable
    // as a float.
    assertEquals(1.5f, SharePreferUtil.getFloat(ABConstants.AB_SP_KEY.AB_LOCATION_LOCATIONACCURACY, 0), 0f);
  }

  // The digest's algorithm name is one of the hidden strings, which decode to nothing: md5 answers "" instead of failing.
  @Test public void md5WithoutItsAlgorithmNameAnswersEmpty() {
    assertEquals("", MD5Utils.md5("hello"));
  }

  @Test public void jsonParsesOrAnswersNull() throws Exception {
    // Malformed text gives null from getJSONObeject instead of an exception. getJSONArray likewise
    // gives null when the text is an object rather than an array.
    assertEquals(1, JsonUtils.getJSONObeject("{\"a\":1}").getInt("a"));
    assertNull(JsonUtils.getJSONObeject("not json"));
    assertEquals(2, JsonUtils.getJSONArray("[1,2]").length());
    assertNull(JsonUtils.getJSONArray("{}"));
    // getJSONString turns the list into an object keyed by index strings, so "x" sits under "0"
    // and "y" under "1".
    JSONObject byIndex = new JSONObject(JsonUtils.getJSONString(new ArrayList<>(Arrays.asList("x", "y"))));
    assertEquals("y", byIndex.getString("1"));
  }

  @Test public void storageIsAskedForUntilGranted() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Before any grant, both checks report false. verifyStoragePermissions also asks the activity
    // for the permission, which the shadow records as the last request.
    assertFalse(CheckPermissionUtils.check(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    assertFalse(CheckPermissionUtils.verifyStoragePermissions(activity));
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    // The grant is made on the application's shadow, and the same activity then passes.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    assertTrue(CheckPermissionUtils.verifyStoragePermissions(activity));
  }

  @Test public void dateDifferencesInDaysAndTheFreshSpan() {
    // Two timestamps exactly 48 hours apart give 2 days. An empty start time gives 0 instead of
    // failing.
    assertEquals(2L, ABDateUtils.getTimeDef("2024-01-01 10:00:00", "2024-01-03 10:00:00"));
    assertEquals(0L, ABDateUtils.getTimeDef("", ABDateUtils.getNowTime()));
    // One minute apart answers false and 31 minutes apart answers true, so the threshold lies
    // between those spans.
    assertFalse(ABDateUtils.getTimeMinDef(0L, 60_000L));
    assertTrue(ABDateUtils.getTimeMinDef(0L, 31 * 60_000L));
  }

  /**
   * NATIVE graphics mode makes Robolectric draw real pixels, so a transparent corner can be read
   * back.
   */
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Test public void eachRoundTransformKeepsItsOwnRadius() throws Exception {
    GlideRoundTransform wide = new GlideRoundTransform(40);
    GlideRoundTransform narrow = new GlideRoundTransform(4);
    Bitmap square = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    square.eraseColor(Color.RED);
    Bitmap rounded = wide.transform(app, BitmapResource.obtain(square, new BitmapPoolAdapter()), 100, 100).get();
    // Pixel (5,5) is about 49.5 px from the arc centre at (40,40), which lies outside the 40 px
    // radius. After rounding it must be fully transparent.
    assertEquals(0, Color.alpha(rounded.getPixel(5, 5)));
    // Glide's disk cache tells the two results apart by this key.
    MessageDigest wideKey = MessageDigest.getInstance("SHA-256");
    MessageDigest narrowKey = MessageDigest.getInstance("SHA-256");
    wide.updateDiskCacheKey(wideKey);
    narrow.updateDiskCacheKey(narrowKey);
    // Different digests show the radius goes into the cache key. With equal keys, a cached bitmap
    // of one radius could be served for the other.
    assertFalse(Arrays.equals(wideKey.digest(), narrowKey.digest()));
  }

  @Test public void aVideoWithoutAFrameGivesNoBlurredBackground() {
    // The ad screens' end card takes a null background.
    assertNull(FastBlurUtility.getNetVideoBitmap("http://localhost/missing.mp4"));
  }
}
