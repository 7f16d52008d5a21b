/*
 * Robolectric tests with native graphics that drive the watermark editor end to end. A fake media
 * store holds one white 200 by 100 PNG; the editor is opened from the work tab, the picker it
 * starts for a result is built by hand, and the photo its grid binds is handed back to the editor.
 * Text is then added through the text screen, and a stroke is drawn in doodle mode. Saving must
 * write exactly one new image into the folder named by the IMAGE_SAVE_PATH extra and open the
 * result screen, while blank text must add nothing and save nothing.
 */
package me.alnerix.imaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.dranevo.gifdazzle.ui.act.GifResultActivity;
import com.dranevo.gifdazzle.ui.act.GifWaterMarkActivity;
import com.dranevo.gifdazzle.ui.act.MediaStoreFake;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import me.alnerix.imaging.view.IMGView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterMarkEditorTest {
  /**
   * Folder named by the IMAGE_SAVE_PATH extra; each test reads it after openEditorWithPickedPng
   * has set it.
   */
  private File saveDir;
  private GifWaterMarkActivity editor;
  private IMGView canvas;

  // Opens the watermark screen from the work tab, lets its picker's grid bind the one PNG in the
  // media store, and hands that photo back as the picker does.
  private void openEditorWithPickedPng() throws Exception {
    MediaStoreFake.install();
    File source = MediaStoreFake.file("source.png");
    Bitmap white = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
    // A white source means any non-white pixel in the saved image can only come from the edits.
    white.eraseColor(Color.WHITE);
    try (FileOutputStream out = new FileOutputStream(source)) {
      white.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    MediaStoreFake.add(1, "image/png", source, 0);
    Intent toEditor = MediaStoreFake.openFromWorkTab(3);
    saveDir = new File(toEditor.getStringExtra("IMAGE_SAVE_PATH"));
    editor = Robolectric.buildActivity(GifWaterMarkActivity.class, toEditor).setup().get();
    // Robolectric records activities started for a result instead of launching them, so the picker
    // is taken from that record and built here.
    ShadowActivity.IntentForResult toPicker = shadowOf(editor).getNextStartedActivityForResult();
    PictureSelectorWeChatStyleActivity picker =
        Robolectric.buildActivity(PictureSelectorWeChatStyleActivity.class, toPicker.intent).setup().get();
    RecyclerView grid = picker.findViewById(com.luck.picture.lib.R.id.picture_recycler);
    // The grid binds its media asynchronously, so the helper waits until at least one child is on
    // screen.
    MediaStoreFake.waitUntil(() -> grid.getChildCount() > 0);
    LocalMedia media = ((PictureImageGridAdapter) grid.getAdapter()).getItem(0);
    // Confirms the grid's first item is the PNG written above and not some other media.
    assertEquals(source.getAbsolutePath(), media.getRealPath());
    shadowOf(editor).receiveResult(toPicker.intent, Activity.RESULT_OK,
        PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    // Lets the editor finish handling the result, such as loading the picked image into the
    // canvas, before the canvas is looked up.
    idle();
    canvas = editor.findViewById(R.id.image_canvas);
  }

  // Adds a horizontal text through the text screen, as the text button does.
  private void addText(String text) {
    editor.findViewById(R.id.btn_text).performClick();
    editor.findViewById(R.id.btn_textHorizontal).performClick();
    // Choosing horizontal text starts the text screen for a result, which is run by hand as the
    // picker was.
    Intent textIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
    IMGTextEditActivity textEditor = Robolectric.buildActivity(IMGTextEditActivity.class, textIntent).setup().get();
    ((EditText) textEditor.findViewById(R.id.image_text_input)).setText(text);
    textEditor.findViewById(R.id.image_text_done).performClick();
    assertTrue(textEditor.isFinishing());
    // The text screen's own result code and intent are forwarded unchanged, as the system would
    // after it finishes.
    shadowOf(editor).receiveResult(textIntent, shadowOf(textEditor).getResultCode(), shadowOf(textEditor).getResultIntent());
    idle();
  }

  private static void idle() {
    // Advances the main looper's clock by 100 ms and runs every task that falls due in that time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  private void touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // Down time and event time are equal; the event is recycled after dispatch because obtain
    // draws from a shared pool.
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    canvas.dispatchTouchEvent(event);
    event.recycle();
  }

  @Test public void textAndDoodleAreSavedAsANewImageAndShown() throws Exception {
    openEditorWithPickedPng();
    addText("hello");
    // The accepted text shows up as a single child view of the canvas.
    assertEquals(1, canvas.getChildCount());
    editor.findViewById(R.id.btn_doodle).performClick();
    // A diagonal stroke from 10%,20% to 90%,80% of the canvas; on a 400 by 200 canvas that is from
    // (40, 40) to (360, 160).
    touch(MotionEvent.ACTION_DOWN, canvas.getWidth() * 0.1f, canvas.getHeight() * 0.2f);
    touch(MotionEvent.ACTION_MOVE, canvas.getWidth() * 0.9f, canvas.getHeight() * 0.8f);
    touch(MotionEvent.ACTION_UP, canvas.getWidth() * 0.9f, canvas.getHeight() * 0.8f);

    editor.findViewById(R.id.image_save).performClick();

    File[] saved = saveDir.listFiles();
    // Exactly one file, so saving wrote one new image and left nothing else in the folder.
    assertEquals(1, saved.length);
    Bitmap result;
    try (FileInputStream in = new FileInputStream(saved[0])) {
      result = BitmapFactory.decodeStream(in);
    }
    // Width 200 matches the source, so the image is saved at the picture's size rather than the
    // canvas's.
    assertEquals(200, result.getWidth());
    int marked = 0;
    // Counts every pixel that differs from the white source; the text or the stroke must leave at
    // least one.
    for (int x = 0; x < result.getWidth(); x++) {
      for (int y = 0; y < result.getHeight(); y++) {
        if (result.getPixel(x, y) != Color.WHITE) {
          marked++;
        }
      }
    }
    assertTrue(marked > 0);
    Intent shown = shadowOf(editor).getNextStartedActivity();
    assertEquals(GifResultActivity.class.getName(), shown.getComponent().getClassName());
    // The result screen gets the saved file's path as the first entry of the "path" list, and the
    // editor closes.
    assertEquals(saved[0].getAbsolutePath(), shown.getStringArrayListExtra("path").get(0));
    assertTrue(editor.isFinishing());
  }

  @Test public void anEmptyTextAddsNoSticker() throws Exception {
    openEditorWithPickedPng();
    // Whitespace-only text must be dropped, leaving the canvas with no sticker.
    addText("   ");
    assertEquals(0, canvas.getChildCount());
    editor.findViewById(R.id.image_save).performClick();
    // With no edits, saving writes no file and the editor stays open.
    assertEquals(0, saveDir.listFiles().length);
    assertFalse(editor.isFinishing());
  }
}
