/*
 * Runs the photos-to-GIF flow under Robolectric on a fake media store. setUp seeds the store with
 * three solid-colour PNGs made by the machine's ffmpeg, plus one entry typed as a GIF. Tests move
 * through the select, sort and result screens by building each activity from the intent the
 * previous one started. Helpers tap grid cells after forcing layout, move cells through the sort
 * screen's touch helper, and read the sorted order back as colour names. The finished GIF is
 * decoded with ffmpeg to check its frame count and each frame's dominant colour.
 */
package com.dranevo.gifdazzle.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.helper.PhotoSelectHelper;
import com.dranevo.gifdazzle.ui.adapter.GifPhotoSortAdapter;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.zhihu.matisse.internal.entity.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Photos to GIF as a user goes through it from the work tab: pick photos, reorder them, make the GIF, see it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GifPhotoToGifTest {
  /**
   * The photo at index i gets media id i + 1, and order() relies on that to map ids back to colour
   * names.
   */
  private static final String[] COLORS = {"red", "green", "blue"};

  @Before public void setUp() throws Exception {
    MediaStoreFake.install();
    // PhotoSelectHelper's photo and sort lists are cleared before every test, so picks made in one
    // test cannot carry into the next.
    PhotoSelectHelper.clearPhotoItems();
    PhotoSelectHelper.clearSelecteSortItems();
    for (int i = 0; i < COLORS.length; i++) {
      File photo = MediaStoreFake.file(COLORS[i] + ".png");
      // Each photo is one frame of solid colour, 48 px high, with widths 64, 72 and 80 px (64 + 8
      // * i).
      MediaStoreFake.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + COLORS[i] + ":s=" + (64 + 8 * i) + "x48",
          "-frames:v", "1", photo.getAbsolutePath());
      MediaStoreFake.add(i + 1, "image/png", photo, 0);
    }
    // Id 9 is typed image/gif but backed by a PNG file; the first test expects a photo grid of 3
    // items, so this entry must be left out of the photo list.
    MediaStoreFake.add(9, "image/gif", MediaStoreFake.file("red.png"), 0);
  }

  @Test public void reorderedPhotosBecomeAGifInTheirNewOrder() throws Exception {
    // Entry 1 of the work tab is expected to lead to the photo picker.
    Intent toSelect = MediaStoreFake.openFromWorkTab(1);
    assertEquals(GifPhotoSelectActivity.class.getName(), toSelect.getComponent().getClassName());
    GifPhotoSelectActivity select = openSelect(toSelect);
    RecyclerView grid = select.findViewById(R.id.rv_select);
    assertEquals(3, grid.getAdapter().getItemCount());

    tap(grid, 0);
    select.findViewById(R.id.tv_right).performClick();
    // With only one photo picked, going on is refused with a toast and no screen is started.
    assertEquals("制作GIF图片不能少于2张", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(select).getNextStartedActivity());
    tap(grid, 1);
    tap(grid, 2);
    assertEquals("已选择3张图片(最多选择12张)", ((TextView) select.findViewById(R.id.tv_count_ts)).getText().toString());
    select.findViewById(R.id.tv_right).performClick();

    GifPhotoSortActivity sort = Robolectric.buildActivity(GifPhotoSortActivity.class,
        shadowOf(select).getNextStartedActivity()).setup().get();
    // Red goes behind blue: green, blue, red.
    move(sort, 0, 2);
    sort.findViewById(R.id.tv_right).performClick();
    // Confirms the dialog that the sort screen's go-on button opens. The result screen is started
    // only later, so the test polls until its intent appears.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
    MediaStoreFake.waitUntil(() -> shadowOf(sort).peekNextStartedActivity() != null);
    Intent toResult = shadowOf(sort).getNextStartedActivity();
    File gif = new File(toResult.getStringExtra("path"));
    assertEquals(FileNameUtils.getGifFile(), gif.getParentFile());
    // One frame per picked photo.
    assertEquals(3, MediaStoreFake.frameCount(gif));
    // One pixel of each frame, as RGB: green, blue, red.
    String pixels = MediaStoreFake.run("sh", "-c", "ffmpeg -v error -i '" + gif.getAbsolutePath()
        + "' -vf scale=1:1 -f rawvideo -pix_fmt rgb24 - | od -An -tu1 -v");
    String[] rgb = pixels.trim().split("\\s+");
    assertEquals(9, rgb.length);
    for (int frame = 0; frame < 3; frame++) {
      // For each frame, finds the index of the largest channel: 0 red, 1 green, 2 blue. A green
      // frame read as "0 128 0" gives 1, so the expected {1, 2, 0} means green, blue, red.
      int strongest = 0;
      for (int c = 1; c < 3; c++) {
        if (Integer.parseInt(rgb[frame * 3 + c]) > Integer.parseInt(rgb[frame * 3 + strongest])) {
          strongest = c;
        }
      }
      assertEquals("frame " + frame, new int[]{1, 2, 0}[frame], strongest);
    }

    GifResultActivity result = Robolectric.buildActivity(GifResultActivity.class, toResult).setup().get();
    LinearLayout shown = result.findViewById(R.id.ll_gifs);
    // Child 1 of the result layout is expected to be the text showing the GIF's path.
    assertEquals(gif.getAbsolutePath(), ((TextView) shown.getChildAt(1)).getText().toString());
  }

  @Test public void picksMustBeBetweenTwoAndTwelve() throws Exception {
    // Ten more PNG entries (ids 10 to 19) bring the picker to 13 photos, enough to try a
    // thirteenth pick.
    for (int i = 10; i < 20; i++) {
      MediaStoreFake.add(i, "image/png", MediaStoreFake.file("red.png"), 0);
    }
    // A plain intent, without the work-tab route, is enough to open the picker.
    GifPhotoSelectActivity select = openSelect(new Intent());
    RecyclerView grid = select.findViewById(R.id.rv_select);
    select.findViewById(R.id.tv_right).performClick();
    // Going on with nothing picked is refused with its own toast.
    assertEquals("请选择图片，方可进行下一步操作！！！", ShadowToast.getTextOfLatestToast());

    // The thirteenth tap is refused by a toast and the count stays at 12.
    for (int i = 0; i < 13; i++) {
      tap(grid, i);
    }
    assertEquals("最多选择12张图片", ShadowToast.getTextOfLatestToast());
    assertEquals("已选择12张图片(最多选择12张)", ((TextView) select.findViewById(R.id.tv_count_ts)).getText().toString());
  }

  @Test public void theSortHelperMovesAndDeletes() throws Exception {
    GifPhotoSortActivity sort = pickAndSort(3);
    RecyclerView sortGrid = sort.findViewById(R.id.rv_sort);
    // Three photos plus a trailing add cell, which the adapter marks with PLACEHOLDER_ID.
    assertEquals(4, sortGrid.getAdapter().getItemCount());

    // A drop on the add cell lands just before it.
    move(sort, 0, 3);
    assertEquals("green blue red", order(sort));
    // Moving position 2 to position 0 puts red back in front: red, green, blue.
    move(sort, 2, 0);
    assertEquals("red green blue", order(sort));

    // Dragging a photo down into the delete zone marks the zone, and letting go there removes it.
    RecyclerView.ViewHolder holder = sortGrid.findViewHolderForAdapterPosition(1);
    // dY is the grid's full height, which pushes the dragged holder down into the delete zone;
    // isCurrentlyActive true stands for a finger still held down.
    sort.sortItemHelper.onChildDraw(new Canvas(), sortGrid, holder, 0, sortGrid.getHeight(),
        ItemTouchHelper.ACTION_STATE_DRAG, true);
    assertEquals("松手即可删除", ((TextView) sort.findViewById(R.id.tv_delete)).getText().toString());
    // The release is replayed in the order the touch helper produces it: an animation-duration
    // query, then a draw with isCurrentlyActive false at the same offset, still over the zone.
    // After it, green is gone.
    sort.sortItemHelper.getAnimationDuration(sortGrid, ItemTouchHelper.ANIMATION_TYPE_DRAG, 0, 0);
    sort.sortItemHelper.onChildDraw(new Canvas(), sortGrid, holder, 0, sortGrid.getHeight(),
        ItemTouchHelper.ACTION_STATE_DRAG, false);
    assertEquals("red blue", order(sort));
    assertEquals(View.GONE, sort.findViewById(R.id.tv_delete).getVisibility());
    // The second delete removes blue from position 1 and leaves a single photo, so going on is
    // refused.
    holder = sortGrid.findViewHolderForAdapterPosition(1);
    sort.sortItemHelper.getAnimationDuration(sortGrid, ItemTouchHelper.ANIMATION_TYPE_DRAG, 0, 0);
    sort.sortItemHelper.onChildDraw(new Canvas(), sortGrid, holder, 0, sortGrid.getHeight(),
        ItemTouchHelper.ACTION_STATE_DRAG, false);
    sort.findViewById(R.id.tv_right).performClick();
    assertEquals("制作GIF图片不能少于2张", ShadowToast.getTextOfLatestToast());
  }

  @Test public void addingPhotosKeepsTheGridAndPicksAcrossAResume() throws Exception {
    GifPhotoSortActivity sort = pickAndSort(2);
    RecyclerView sortGrid = sort.findViewById(R.id.rv_sort);
    MediaStoreFake.layout(sortGrid);
    // After two photos, position 2 is the add cell, and tapping it starts the second picker.
    sortGrid.findViewHolderForAdapterPosition(2).itemView.performClick();

    ActivityController<GifPhotoSelectActivity2> add = Robolectric.buildActivity(GifPhotoSelectActivity2.class,
        shadowOf(sort).getNextStartedActivity()).setup();
    // A pause and resume must keep both the grid and the carried-over count of two picks.
    add.pause().resume();
    RecyclerView addGrid = add.get().findViewById(R.id.rv_select);
    assertEquals(3, addGrid.getAdapter().getItemCount());
    assertEquals("已选择2张图片(最多选择12张)", ((TextView) add.get().findViewById(R.id.tv_count_ts)).getText().toString());
  }

  /** Picks the grid's first photos and opens the sort screen with them. */
  private static GifPhotoSortActivity pickAndSort(int count) throws Exception {
    GifPhotoSelectActivity select = openSelect(new Intent());
    RecyclerView grid = select.findViewById(R.id.rv_select);
    for (int i = 0; i < count; i++) {
      tap(grid, i);
    }
    select.findViewById(R.id.tv_right).performClick();
    return Robolectric.buildActivity(GifPhotoSortActivity.class,
        shadowOf(select).getNextStartedActivity()).setup().get();
  }

  private static GifPhotoSelectActivity openSelect(Intent intent) throws Exception {
    GifPhotoSelectActivity select = Robolectric.buildActivity(GifPhotoSelectActivity.class, intent).setup().get();
    RecyclerView grid = select.findViewById(R.id.rv_select);
    MediaStoreFake.waitUntil(() -> grid.getAdapter().getItemCount() > 0);
    return select;
  }

  private static void tap(RecyclerView grid, int position) {
    // Lays out, scrolls and lays out again, because a scrolled-to cell gets a view holder only on
    // the next layout. This matters for positions past the first screen, such as the thirteenth.
    MediaStoreFake.layout(grid);
    grid.scrollToPosition(position);
    MediaStoreFake.layout(grid);
    grid.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  private static void move(GifPhotoSortActivity sort, int from, int to) {
    RecyclerView grid = sort.findViewById(R.id.rv_sort);
    MediaStoreFake.layout(grid);
    // Calls the sort helper's onMove directly with the two holders, as a drag would. The grid is
    // laid out again afterwards so later lookups see the new positions.
    sort.sortItemHelper.onMove(grid, grid.findViewHolderForAdapterPosition(from), grid.findViewHolderForAdapterPosition(to));
    MediaStoreFake.layout(grid);
  }

  /** The colours of the sorted photos, by their file names. */
  private static String order(GifPhotoSortActivity sort) {
    RecyclerView grid = sort.findViewById(R.id.rv_sort);
    StringBuilder names = new StringBuilder();
    for (Item item : ((GifPhotoSortAdapter) grid.getAdapter()).getSortDatas()) {
      // Skips the add cell; photo ids 1 to 3 map back to COLORS at index id - 1.
      if (item.id != GifPhotoSortAdapter.PLACEHOLDER_ID) {
        names.append(names.length() > 0 ? " " : "").append(COLORS[(int) item.id - 1]);
      }
    }
    return names.toString();
  }
}
