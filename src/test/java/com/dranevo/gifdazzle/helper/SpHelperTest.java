/*
 * Checks SpHelper's preference storage. Objects saved under a file and key read back equal, while
 * missing keys and stored strings that are not valid hex read back as null. Clip flags return the
 * default until a value is saved.
 */
package com.dranevo.gifdazzle.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpHelperTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test public void objectsRoundTripThroughPreferences() {
    ArrayList<String> clips = new ArrayList<>(Arrays.asList("a.gif", "b.gif"));
    SpHelper.saveObject(context, clips, "works", "list");
    // assertEquals compares contents, so this holds whether getObject returns the saved list or a
    // rebuilt one.
    assertEquals(clips, SpHelper.getObject(context, "works", "list"));
    assertNull(SpHelper.getObject(context, "works", "missing"));
  }

  @Test public void clipFlagsFallBackToTheDefault() {
    assertTrue(SpHelper.getClips(context, "clip", true));
    SpHelper.saveClips(context, "clip", false);
    assertFalse(SpHelper.getClips(context, "clip", true));
  }

  @Test public void unreadableStoredValuesReadBackAsNull() {
    // Writes raw strings into the same "works" file that getObject reads, bypassing saveObject;
    // commit makes them readable at once. "ZZ" is not hex, and "ABC" has an odd length.
    context.getSharedPreferences("works", Context.MODE_PRIVATE).edit()
        .putString("notHex", "ZZ").putString("oddLength", "ABC").commit();
    assertNull(SpHelper.getObject(context, "works", "notHex"));
    assertNull(SpHelper.getObject(context, "works", "oddLength"));
  }
}
