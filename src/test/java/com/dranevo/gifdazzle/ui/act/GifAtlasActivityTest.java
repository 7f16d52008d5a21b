/*
 * Drives the gallery screen under Robolectric against real GIF files written into the app's GIF
 * folder. The first test seeds two files with different modification times, then renames, deletes,
 * shares and opens them through the rows of the GIF tab's list. The second test starts with an
 * empty folder and checks that a file written later shows up after the tab refreshes. Both tests
 * reach the tab through gifTab, which waits for the pager's adapter. They reach rows through row,
 * which forces a layout so that view holders exist.
 */
package com.dranevo.gifdazzle.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.ui.fmt.GifAtlasFragment;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.lannoren.ui.ImageShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GifAtlasActivityTest {
  /** A 1x1 GIF. */
  static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0,
      (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x21, (byte) 0xF9, 4, 1, 0, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0,
      0, 2, 2, 0x44, 1, 0, 0x3B};

  /**
   * Writes the shared GIF bytes under the given name and stamps the modification time, so a test
   * can control which file sorts first; the boolean from setLastModified is not checked.
   */
  static File writeGif(File dir, String name, long time) throws IOException {
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(GIF);
    }
    file.setLastModified(time);
    return file;
  }

  @Test public void galleryListsRenamesDeletesOpensAndSharesTheAppsGifs() throws Exception {
    File dir = FileNameUtils.getGifFile();
    // The older file is stamped 1,000,000 ms and the newer one 2,000,000 ms, so newer.gif is
    // expected at position 0 and older.gif at position 1.
    File older = writeGif(dir, "older.gif", 1_000_000L);
    File newer = writeGif(dir, "newer.gif", 2_000_000L);

    GifAtlasActivity activity = Robolectric.buildActivity(GifAtlasActivity.class).setup().get();
    RecyclerView list = gifTab(activity).getView().findViewById(R.id.recycler);
    assertEquals(View.VISIBLE, list.getVisibility());
    assertEquals(2, list.getAdapter().getItemCount());
    // The shown list covers the empty hint behind it.
    assertEquals(PixelFormat.OPAQUE, list.getBackground().getOpacity());

    // Rename the newest (first row): an empty name is refused, a new one renames the file.
    row(list, 0).findViewById(R.id.tv_edit).performClick();
    Dialog edit = ShadowDialog.getLatestDialog();
    EditText name = edit.findViewById(R.id.et_name);
    assertEquals("newer", name.getText().toString());
    // A name made only of spaces must be refused, so the dialog has to stay open after save.
    name.setText("  ");
    edit.findViewById(R.id.tv_save).performClick();
    assertTrue(edit.isShowing());
    name.setText("renamed");
    edit.findViewById(R.id.tv_save).performClick();
    assertFalse(edit.isShowing());
    File renamed = new File(dir, "renamed.gif");
    assertTrue(renamed.exists());
    assertFalse(newer.exists());

    // Delete the other one.
    row(list, 1).findViewById(R.id.tv_del).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    // Runs the queued main-looper work so the file removal and the adapter update have both
    // happened before they are checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(older.exists());
    // After the delete, position 0 holds renamed.gif, which the share and open steps below both
    // use.
    assertEquals(1, list.getAdapter().getItemCount());

    // Share it: the chooser carries the file.
    row(list, 0).findViewById(R.id.tv_share).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
    assertNotNull(stream);
    assertTrue(stream.toString().endsWith("renamed.gif"));

    // Open it to view.
    row(list, 0).performClick();
    Intent show = shadowOf(activity).getNextStartedActivity();
    assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
    ImageShowActivity viewer = Robolectric.buildActivity(ImageShowActivity.class, show).setup().get();
    assertTrue(viewer.findViewById(R.id.iv_show) instanceof ImageView);
    assertEquals(renamed.getAbsolutePath(), show.getStringExtra("path"));
  }

  @Test public void aGifSavedWhileTheGalleryIsOpenShowsOnRefresh() throws Exception {
    GifAtlasActivity activity = Robolectric.buildActivity(GifAtlasActivity.class).setup().get();
    GifAtlasFragment gifTab = gifTab(activity);
    RecyclerView list = gifTab.getView().findViewById(R.id.recycler);
    assertEquals(View.GONE, list.getVisibility());

    writeGif(FileNameUtils.getGifFile(), "saved.gif", 1_000_000L);
    gifTab.onRefresh();
    MediaStoreFake.waitUntil(() -> list.getAdapter().getItemCount() == 1);
    assertEquals(View.VISIBLE, list.getVisibility());
  }

  /** The GIF tab, once the picker's first load has given the pager its adapter. */
  private static GifAtlasFragment gifTab(GifAtlasActivity activity) throws InterruptedException {
    ViewPager pager = activity.findViewById(R.id.vp_atlas);
    // Polls up to 500 times, 10 ms apart (about 5 s in all). It sleeps on the test thread so
    // background loading can make progress, and idles the main looper so a posted result is
    // applied. It stops as soon as the pager has an adapter.
    for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // One more idle after the adapter appears, before the fragment manager is searched.
    shadowOf(Looper.getMainLooper()).idle();
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      // Tabs use the same fragment class and differ only by their "type" argument, so only the one
      // marked "gif" is returned; null comes back if none matches.
      if (fragment instanceof GifAtlasFragment && "gif".equals(fragment.getArguments().getString("type"))) {
        return (GifAtlasFragment) fragment;
      }
    }
    return null;
  }

  private static View row(RecyclerView list, int position) {
    // RecyclerView creates view holders only during layout, so the list is measured and laid out
    // at a fixed 1080x1920 before the holder lookup. A position that gets no holder makes
    // findViewHolderForAdapterPosition return null.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }
}
