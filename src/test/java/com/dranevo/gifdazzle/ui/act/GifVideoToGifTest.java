/*
 * Runs the video-to-GIF flow under Robolectric on a fake media store holding one 4 s test video
 * made with ffmpeg. The main test picks that video from the work tab, drags the cut strip's right
 * handle to keep the first two seconds, and goes on through the editor to the result screen. Each
 * activity is built from the intent the previous one started, and ffprobe checks the cut file and
 * the GIF. A second test feeds the cut screen a 12 s video to trigger its two refusals. A third
 * calls FunctionWrapper.cutVideo directly to check its argument errors and how it reports a
 * failing run.
 */
package com.dranevo.gifdazzle.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.player.IjkVideoView;
import com.dranevo.gifdazzle.utils.FileNameUtils;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionResultListener;
import com.dranevo.gifdazzle.utils.ffmpeg.FunctionWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Video to GIF as a user goes through it from the work tab: pick the video, cut a part, go on, make the GIF, see it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GifVideoToGifTest {
  private File video;

  @Before public void setUp() throws Exception {
    MediaStoreFake.install();
    video = MediaStoreFake.file("clip.mp4");
    // 4 s at 10 fps, every frame a key frame so that a cut keeps exactly its seconds.
    MediaStoreFake.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10",
        "-c:v", "mpeg4", "-g", "1", video.getAbsolutePath());
    // The 4000 ms duration given here is what the select grid shows as "00:04".
    MediaStoreFake.add(1, "video/mp4", video, 4000);
  }

  @Test public void aCutPartOfAVideoBecomesAGif() throws Exception {
    // Entry 0 of the work tab is expected to lead to the video picker.
    Intent toSelect = MediaStoreFake.openFromWorkTab(0);
    assertEquals(GifVideoSelectActivity.class.getName(), toSelect.getComponent().getClassName());
    GifVideoSelectActivity select = Robolectric.buildActivity(GifVideoSelectActivity.class, toSelect).setup().get();
    RecyclerView grid = select.findViewById(R.id.rv_select);
    // Lays out inside the poll, because rows appear only after the store has loaded and a layout
    // has run.
    MediaStoreFake.waitUntil(() -> {
      MediaStoreFake.layout(grid);
      return grid.getChildCount() == 1;
    });
    assertEquals("00:04", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
    // The click goes to the inner view whose id is itemView, not to the row's root view.
    grid.getChildAt(0).findViewById(R.id.itemView).performClick();
    Intent toCut = shadowOf(select).getNextStartedActivity();
    assertEquals(video.getAbsolutePath(), toCut.getStringExtra("path"));

    GifVideoCutActivity cut = Robolectric.buildActivity(GifVideoCutActivity.class, toCut).setup().get();
    IjkVideoView player = cut.findViewById(R.id.video_view);
    // Waits until the player reports the full 4000 ms and the strip's interval spans 0 to 4000 ms
    // before dragging.
    MediaStoreFake.waitUntil(() -> player.getDuration() == 4000 && cut.mDetailVTV.getCutInterval()[1] == 4000);
    // The bar's full-screen icon turns on with a tap.
    View fullscreen = cut.findViewById(R.id.btn_fullscreen);
    fullscreen.performClick();
    assertTrue(fullscreen.isSelected());
    // Drags the detail strip's right handle to the middle: the first two seconds are kept.
    dragRightHandle(cut, cut.mDetailVTV);
    long[] interval = cut.mDetailVTV.getCutInterval();
    assertEquals(0, interval[0]);
    // A 150 ms tolerance covers the handle landing close to, but not exactly on, the middle.
    assertEquals(2000, interval[1], 150);

    cut.findViewById(R.id.tv_next).performClick();
    MediaStoreFake.waitUntil(() -> shadowOf(cut).peekNextStartedActivity() != null);
    Intent toEditor = shadowOf(cut).getNextStartedActivity();
    File clip = new File(toEditor.getStringExtra("path"));
    assertEquals(FileNameUtils.getCutFile(), clip.getParentFile());
    // The cut file itself must last about 2 s, within the same 150 ms tolerance.
    assertEquals(2000, MediaStoreFake.durationMs(clip), 150);
    assertEquals("oneVideo", toEditor.getStringExtra("oneType"));

    GifVideoEditorActivity editor = Robolectric.buildActivity(GifVideoEditorActivity.class, toEditor).setup().get();
    IjkVideoView preview = editor.findViewById(R.id.video_view);
    MediaStoreFake.waitUntil(() -> preview.getDuration() == 2000);
    editor.findViewById(R.id.tv_next).performClick();
    // Confirms the dialog opened by the editor's go-on button; the result screen starts later, so
    // the test polls for its intent.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
    MediaStoreFake.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
    Intent toResult = shadowOf(editor).getNextStartedActivity();
    assertEquals(GifResultActivity.class.getName(), toResult.getComponent().getClassName());
    File gif = new File(toResult.getStringExtra("path"));
    assertEquals(FileNameUtils.getGifFile(), gif.getParentFile());
    assertTrue(MediaStoreFake.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name",
        "-of", "csv=p=0", gif.getAbsolutePath()).contains("gif"));
    // 10 frames a second of the 2 s part, not of the whole 4 s video.
    assertEquals(20, MediaStoreFake.frameCount(gif), 2);

    GifResultActivity result = Robolectric.buildActivity(GifResultActivity.class, toResult).setup().get();
    LinearLayout shown = result.findViewById(R.id.ll_gifs);
    assertTrue(shown.getChildAt(0) instanceof ImageView);
    assertEquals(gif.getAbsolutePath(), ((TextView) shown.getChildAt(1)).getText().toString());
  }

  @Test public void theCutScreenRefusesEmptyAndOverlongIntervals() throws Exception {
    File longVideo = MediaStoreFake.file("long.mp4");
    MediaStoreFake.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=12:size=80x60:rate=5",
        "-c:v", "mpeg4", longVideo.getAbsolutePath());
    GifVideoCutActivity cut = Robolectric.buildActivity(GifVideoCutActivity.class,
        new Intent().putExtra("path", longVideo.getAbsolutePath())).setup().get();
    // At first the whole 12 s is selected.
    MediaStoreFake.waitUntil(() -> cut.mDetailVTV.getCutInterval()[1] == 12000);

    cut.findViewById(R.id.tv_next).performClick();
    // The full 12 s interval is refused with a toast.
    assertEquals("请选择10秒内视频进行裁剪", ShadowToast.getTextOfLatestToast());
    // A zero-length interval at 3 s is refused next, with a different toast.
    cut.mDetailVTV.setInterval(3000, 3000);
    shadowOf(Looper.getMainLooper()).idle();
    cut.findViewById(R.id.tv_next).performClick();
    assertEquals("未选择视频剪辑区间", ShadowToast.getTextOfLatestToast());
    // Neither refused click started a screen.
    assertNull(shadowOf(cut).getNextStartedActivity());
    // Lets the click debouncer enable clicks again for the tests after this one.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void cutVideoChecksItsArguments() throws Exception {
    List<String> errors = new ArrayList<>();
    List<String> results = new ArrayList<>();
    FunctionResultListener listener = new FunctionResultListener() {
      @Override public void onSuccess(String message) {
        results.add(message);
      }

      @Override public void onProgress(int value, String message) {
      }

      @Override public void onError(String message) {
        errors.add(message);
      }
    };
    // The trailing slash is needed because, as the last check shows, the folder and file name are
    // joined as parent + name.
    String parent = FileNameUtils.getCutFile().getAbsolutePath() + "/";
    // Three calls with bad arguments: a 1500 to 2400 ms interval (its error quotes both values), a
    // missing source file, and an empty destination folder. Their errors are read right away,
    // without any wait.
    FunctionWrapper.cutVideo(video.getAbsolutePath(), parent, "a.mp4", 1500, 2400, listener);
    FunctionWrapper.cutVideo(video.getAbsolutePath() + ".missing", parent, "a.mp4", 0, 2000, listener);
    FunctionWrapper.cutVideo(video.getAbsolutePath(), "", "a.mp4", 0, 2000, listener);
    assertEquals("error duration:1500, 2400", errors.get(0));
    assertTrue(errors.get(1).startsWith("file not exists:"));
    assertTrue(errors.get(2).startsWith("dest empty:"));
    assertTrue(results.isEmpty());
    // None of the calls succeeded, and none wrote an output file.
    assertFalse(new File(parent, "a.mp4").exists());

    // A failing ffmpeg run reports the output path as the error.
    File notAVideo = MediaStoreFake.file("broken.mp4");
    java.nio.file.Files.write(notAVideo.toPath(), new byte[]{1, 2, 3});
    // A three-byte file passes the argument checks but ffmpeg fails on it. That error arrives
    // later, hence the wait for a fourth entry, and its message is the output path.
    FunctionWrapper.cutVideo(notAVideo.getAbsolutePath(), parent, "b.mp4", 0, 2000, listener);
    MediaStoreFake.waitUntil(() -> errors.size() == 4);
    assertEquals(parent + "b.mp4", errors.get(3));
  }

  /** Touches the right handle (24 dp wide, below the 20 dp time row) and drags it half the strip left. */
  private static void dragRightHandle(Activity activity, View strip) {
    Rect rect = new Rect();
    strip.getGlobalVisibleRect(rect);
    float density = strip.getResources().getDisplayMetrics().density;
    // The handle's centre sits 12 dp in from the strip's right edge, half of its 24 dp width.
    float x = rect.right - 12 * density;
    // The touch lands 28 dp below the 20 dp time row.
    float y = rect.top + 20 * density + 28 * density;
    // The target is half the strip's width to the left. For example, a 600 px wide strip moves the
    // touch 299.75 px left.
    float to = x - (rect.width() - 0.5f) / 2;
    // The events go to the decor view so they travel down the view tree to the strip.
    // getGlobalVisibleRect gives window coordinates, which match the decor view's.
    View window = activity.getWindow().getDecorView();
    long t = SystemClock.uptimeMillis();
    window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
    // Advances the main looper between the move and the release, and for a second afterwards, so
    // work the strip posts while dragging or on release runs before the interval is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }
}
