/*
 * Tests three FileUtils helpers. A file name loses only its last extension. A path containing
 * spaces is copied into FileUtils.tempPath under a name with the spaces removed, while a path
 * without spaces is returned unchanged. Copying a file into its own folder moves it.
 */
package com.dranevo.gifdazzle.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void nameWithoutSuffixDropsOnlyTheLastExtension() {
    // Only the text after the last dot is dropped: "a.b.mp4" gives "a.b", a name with no dot is
    // kept whole, and null gives null.
    assertEquals("a.b", FileUtils.getFileNameNoSuffix("a.b.mp4"));
    assertEquals("clip", FileUtils.getFileNameNoSuffix("clip"));
    assertNull(FileUtils.getFileNameNoSuffix(null));
  }

  @Test public void pathWithSpacesIsCopiedIntoTempWithoutThem() throws Exception {
    File source = new File(folder.getRoot(), "my clip.mp4");
    Files.write(source.toPath(), new byte[]{1, 2, 3});

    String copy = FileUtils.replaceBlackSpace(source.getAbsolutePath());
    // "my clip.mp4" becomes "myclip.mp4" in the temp folder, and the original file is kept.
    assertEquals(new File(FileUtils.tempPath, "myclip.mp4").getAbsolutePath(), copy);
    assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(copy).toPath()));
    assertTrue(source.exists());
    // A later source of the same name is copied afresh, not served the earlier copy.
    Files.write(source.toPath(), new byte[]{4, 5});
    assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(FileUtils.replaceBlackSpace(source.getAbsolutePath())).toPath()));
    // A path with no spaces comes back as it was, even though /x does not exist.
    assertEquals("/x/clip.mp4", FileUtils.replaceBlackSpace("/x/clip.mp4"));
  }

  @Test public void copyWithinOneFolderMovesTheFile() throws Exception {
    File source = folder.newFile("a.gif");
    File target = new File(folder.getRoot(), "b.gif");
    assertTrue(FileUtils.copyFile(source, target));
    // Within one folder the source disappears, so the copy acts as a move.
    assertFalse(source.exists());
    assertTrue(target.exists());
  }
}
