/*
 * Robolectric tests for the two splicing views, which lay out the images held by the shared
 * ImagePicker singleton. setUp clears the picker, so each test starts with only the images its own
 * select calls add, in that order. LongView is expected to scale each image to the screen width
 * less its margins, while SeamlessView stacks images at their own pixel heights and reports the
 * two models that meet at a tapped seam.
 */
package com.lannoren.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lannoren.LannoRenApp;
import com.lannoren.image.ImagePicker;
import com.lannoren.model.ImageItem;
import com.lannoren.model.SeamlessModel;
import com.lannoren.utils.SplicingUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SplicingViewsTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private Activity activity;

  @Before public void setUp() throws Exception {
    LannoRenApp.init(RuntimeEnvironment.getApplication());
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ImagePicker.getInstance().clear();
  }

  /**
   * Writes a blank PNG of the given size into the temporary folder and queues it in the picker;
   * the returned absolute path is what the models later report as their path.
   */
  private String select(String name, int width, int height) throws Exception {
    File file = new File(folder.getRoot(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    ImageItem item = new ImageItem();
    item.path = file.getAbsolutePath();
    ImagePicker.getInstance().addImageItem(item);
    return item.path;
  }

  private static void measure(View view) {
    // Exact screen width with an unspecified height, so each view reports the full height of
    // everything it stacks.
    view.measure(View.MeasureSpec.makeMeasureSpec(SplicingUtils.widthPixels, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
  }

  @Test public void longViewStacksImagesAtScreenWidthWithMarginsAndGaps() throws Exception {
    select("a.png", 100, 50);
    select("b.png", 100, 200);
    LongView view = new LongView(activity);
    view.setMargin(10);
    view.setPadding(5);
    measure(view);

    int width = SplicingUtils.widthPixels - 20;
    // Multiplying before dividing keeps integer precision: with a 320 px screen, width is 300,
    // first is 300*50/100 = 150 and second is 300*200/100 = 600, for 10+150+5+600+10 = 775.
    int first = width * 50 / 100;
    int second = width * 200 / 100;
    // Margin counts above and below, and the padding once, as the gap between the two images.
    assertEquals(10 + first + 5 + second + 10, view.getMeasuredHeight());
  }

  @Test public void seamlessViewAddsHeightsAndASeamTapReportsTheTwoImagesThatMeet() throws Exception {
    String a = select("a.png", 100, 50);
    String b = select("b.png", 100, 200);
    String c = select("c.png", 100, 80);
    SeamlessView view = new SeamlessView(activity);
    FrameLayout parent = new FrameLayout(activity);
    parent.addView(view);
    activity.setContentView(parent);
    measure(view);
    // Heights add without scaling, 50+200+80 = 330, so the seams lie at y = 50 and y = 250.
    assertEquals(50 + 200 + 80, view.getMeasuredHeight());
    view.layout(0, 0, SplicingUtils.widthPixels, 330);

    SeamlessModel[] met = new SeamlessModel[2];
    view.setClickEditListener((top, bottom) -> { met[0] = top; met[1] = bottom; });
    // y = 250 is where b ends and c begins, so b must arrive as the top model and c as the bottom
    // one.
    tap(view, 50, 250);
    assertNotNull(met[0]);
    assertEquals(b, met[0].path);
    assertEquals(c, met[1].path);
    tap(view, 50, 50);
    assertEquals(a, met[0].path);
    assertEquals(b, met[1].path);
  }

  /**
   * Down and up at the same point and time, with no move between them, so the view sees a tap
   * rather than a drag.
   */
  private static void tap(View view, float x, float y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
  }
}
