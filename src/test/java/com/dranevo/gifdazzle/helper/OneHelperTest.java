/*
 * Checks OneHelper.hasClip. It is false for an unknown name and true after createClipFile. It is
 * also true when a file of that name exists in FileNameUtils.getSaveFile() with no stored flag.
 */
package com.dranevo.gifdazzle.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranevo.gifdazzle.utils.FileNameUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OneHelperTest {
  @Test public void aClipCountsOnceFlaggedOrWhenItsFileExists() throws Exception {
    assertFalse(OneHelper.hasClip("cut"));
    OneHelper.createClipFile("cut");
    assertTrue(OneHelper.hasClip("cut"));

    // A clip file left from before (no flag stored) still counts.
    new File(FileNameUtils.getSaveFile(), "speed").createNewFile();
    assertTrue(OneHelper.hasClip("speed"));
  }
}
