/*
 * Tests the ImagePicker singleton. One test loads images from external storage, with and without
 * gif mode, and reads a folder's items back. The other checks how the selection treats duplicate
 * paths and the select limit. The picker is shared between tests, so the selection test clears it
 * at both ends.
 */
package com.lannoren.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lannoren.model.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

  /**
   * Starts a load with the given type and waits up to 500 × 10 ms for its callback, running the
   * main looper between waits so the loader's results are delivered. It then returns the names
   * listed for the folder.
   */
  private List<String> load(String type, File dir) throws Exception {
    FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    ImagePicker picker = ImagePicker.getInstance();
    picker.setType(type);
    boolean[] done = new boolean[1];
    picker.startLoadImage(activity, () -> done[0] = true);
    for (int i = 0; i < 500 && !done[0]; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    List<String> names = new ArrayList<>();
    for (ImageItem item : picker.getImageItems(dir.getName(), dir.getAbsolutePath())) {
      names.add(item.name);
    }
    return names;
  }

  @Test public void gifModeAlsoLoadsGifsNewestFirstAndDropsDeletedFiles() throws Exception {
    File dir = new File(Environment.getExternalStorageDirectory(), "pics");
    dir.mkdirs();
    File gif = new File(dir, "a.gif");
    gif.createNewFile();
    // a.gif is given a later time than b.png, so newest-first order puts it ahead.
    gif.setLastModified(3_000_000L);
    new File(dir, "b.png").createNewFile();
    new File(dir, "b.png").setLastModified(2_000_000L);
    new File(dir, "c.txt").createNewFile();

    // Without a type only the png is listed: the gif is left out and so is the text file.
    assertEquals(List.of("b.png"), load(null, dir));
    assertEquals(List.of("a.gif", "b.png"), load("gif", dir));

    // The files are not loaded again, so the deleted gif is dropped when the folder's items are
    // read back.
    gif.delete();
    ImagePicker picker = ImagePicker.getInstance();
    List<ImageItem> left = picker.getImageItems(dir.getName(), dir.getAbsolutePath());
    assertEquals(1, left.size());
    assertEquals("b.png", left.get(0).name);
  }

  @Test public void selectionIgnoresDuplicatesAndIsFullAtTheLimit() {
    ImagePicker picker = ImagePicker.getInstance();
    // The picker is a singleton, so earlier state is cleared first, and the limit is set back to 9
    // at the end.
    picker.clear();
    picker.setSelectLimit(2);
    picker.addImageItem(item("/a.png"));
    // The same path added twice is counted once.
    picker.addImageItem(item("/a.png"));
    assertEquals(1, picker.getImageItems().size());
    assertFalse(picker.isPassMaxSelected());
    picker.addImageItem(item("/b.png"));
    // With limit 2, the second distinct item makes the selection full.
    assertTrue(picker.isPassMaxSelected());
    // A new item with the same path removes the stored one, so items match by path.
    picker.remove(item("/a.png"));
    assertFalse(picker.isContains(item("/a.png")));
    picker.setSelectLimit(9);
    picker.clear();
  }

  private static ImageItem item(String path) {
    ImageItem item = new ImageItem();
    item.path = path;
    return item;
  }
}
