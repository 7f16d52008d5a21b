/*
 * Runs each of the video editor's tool screens (cut, speed, reverse, filter and text watermark)
 * under Robolectric on a real clip made once with ffmpeg, then checks the written file with ffmpeg
 * and ffprobe. MediaPlayer is shadowed so every source reports 2 s at 320x240. Each screen is
 * opened with the clip as its "path" extra, driven by clicks and touches, and polled until its
 * work is done; the output path comes back in the activity result. Output frames are decoded to
 * raw 320x240 RGB and compared by mean brightness, colour spread or count of changed bytes. Paired
 * tests check that each tool refuses to go on without a choice.
 */
package com.dranevo.gifdazzle.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The editor's five tools, each run through its screen on a short clip made with the machine's
 * ffmpeg: 320x240, 2 s, fading in from black.
 */
@RunWith(RobolectricTestRunner.class)
public class GifVideoEditorToolsTest {
    /**
     * The tests need ffmpeg and ffprobe at these fixed /usr/bin paths.
     */
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static File clip;

    @BeforeClass
    public static void makeClip() throws Exception {
        // One clip is shared by every test in the class and removed when the JVM exits.
        clip = File.createTempFile("editor-clip", ".mp4");
        clip.deleteOnExit();
        // testsrc at 10 fps for 2 s gives 20 frames, and fade=in:0:20 fades in over those 20
        // frames, so the first frame is black and the picture brightens toward the end.
        run(FFMPEG, "-v", "error", "-y", "-f", "lavfi",
                "-i", "testsrc=size=320x240:rate=10:duration=2,fade=in:0:20",
                "-pix_fmt", "yuv420p", clip.getPath());
    }

    @Before
    public void player() {
        // The device's decoder: every clip is 2 s long and 320x240.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The shadow's video size is set through reflection on its fields.
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 240);
        });
    }

    @Test
    public void cutMakesASmallerFrame() throws Exception {
        GifVideoEditorCutActivity activity = open(GifVideoEditorCutActivity.class);
        View cutView = activity.findViewById(R.id.gif_ct_view);
        assertEquals(View.VISIBLE, cutView.getVisibility());
        // Drags the top-left corner of the box (at the 30 px margins) inwards.
        touch(cutView, MotionEvent.ACTION_DOWN, 31, 31);
        touch(cutView, MotionEvent.ACTION_MOVE, 131, 111);
        touch(cutView, MotionEvent.ACTION_UP, 131, 111);
        click(activity, R.id.tv_fig_save);
        waitFor(() -> activity.findViewById(R.id.tv_gif_ok).getVisibility() == View.VISIBLE);

        String path = finishWithResult(activity);
        String[] size = probe(path, "stream=width,height").split(",");
        // Both dimensions must shrink; on failure the message shows the probed size.
        assertTrue(size[0] + "x" + size[1], Integer.parseInt(size[0]) < 320 && Integer.parseInt(size[1]) < 240);
    }

    @Test
    public void cutWithTheWholeFrameAsksForAnArea() {
        GifVideoEditorCutActivity activity = open(GifVideoEditorCutActivity.class);
        click(activity, R.id.tv_fig_save);
        assertEquals("请选择要裁剪的区间", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_gif_ok).getVisibility());
    }

    @Test
    public void speedChangesTheDuration() throws Exception {
        GifVideoEditorSpeedActivity activity = open(GifVideoEditorSpeedActivity.class);
        ((RadioButton) activity.findViewById(R.id.speed_2x)).setChecked(true);
        click(activity, R.id.tv_fig_save);
        waitFor(() -> activity.findViewById(R.id.tv_gif_ok).getVisibility() == View.VISIBLE);

        String path = finishWithResult(activity);
        double duration = Double.parseDouble(probe(path, "format=duration"));
        // At 2x the 2 s clip should last about 1 s, and the 0.5 to 1.5 s window allows for encoder
        // rounding.
        assertTrue("duration " + duration, duration > 0.5 && duration < 1.5);
    }

    @Test
    public void speedNeedsAChoice() {
        GifVideoEditorSpeedActivity activity = open(GifVideoEditorSpeedActivity.class);
        click(activity, R.id.tv_fig_save);
        assertEquals("暂未选择播放速度", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_gif_ok).getVisibility());
    }

    @Test
    public void upendReversesTheFrames() throws Exception {
        GifVideoEditorUpendActivity activity = open(GifVideoEditorUpendActivity.class);
        click(activity, R.id.tv_fig_save);
        waitFor(() -> activity.findViewById(R.id.tv_gif_ok).getVisibility() == View.VISIBLE);

        String path = finishWithResult(activity);
        // The clip fades in from black, so reversed it starts bright.
        assertTrue(brightness(frame(clip.getPath(), 0)) < 20);
        assertTrue(brightness(frame(path, 0)) > 60);
    }

    @Test
    public void filterRendersTheChosenColours() throws Exception {
        GifVideoEditorFilterActivity activity = open(GifVideoEditorFilterActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_filter);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        // Child 1 is the second filter cell, which the checks below expect to strip the colour.
        View gray = list.getChildAt(1);
        float x = gray.getLeft() + gray.getWidth() / 2f;
        float y = gray.getTop() + gray.getHeight() / 2f;
        // The tap is sent as raw touch events at the cell's centre, so it goes through the list's
        // own touch handling.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        click(activity, R.id.tv_gif_ok);
        // The filter screen's OK button finishes the screen once rendering is done, so the test
        // waits for isFinishing.
        waitFor(activity::isFinishing);

        String path = resultPath(activity);
        assertNotEquals(clip.getPath(), path);
        // At 1.5 s the test pattern's colours are strong (spread above 50), and the filtered frame
        // must fall below 10.
        assertTrue(colourfulness(frame(clip.getPath(), 1.5)) > 50);
        assertTrue(colourfulness(frame(path, 1.5)) < 10);
    }

    @Test
    public void filterNeedsAChoice() {
        GifVideoEditorFilterActivity activity = open(GifVideoEditorFilterActivity.class);
        click(activity, R.id.tv_gif_ok);
        assertEquals("请选择要添加的滤镜", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void txtWaterDrawsTheTextIn() throws Exception {
        GifVideoEditorTxtWaterActivity activity = open(GifVideoEditorTxtWaterActivity.class);
        ((EditText) activity.findViewById(R.id.et_water_txt)).setText("GIF GIF GIF");
        click(activity, R.id.tv_add_txt);
        click(activity, R.id.tv_gif_ok);
        waitFor(activity::isFinishing);

        String path = resultPath(activity);
        byte[] before = frame(clip.getPath(), 1.5);
        byte[] after = frame(path, 1.5);
        int changed = 0;
        for (int i = 0; i < before.length; i++) {
            // Counts bytes that differ by more than 60 out of 255 between source and output; more
            // than 300 such bytes is taken as text drawn into the frame.
            if (Math.abs((before[i] & 0xFF) - (after[i] & 0xFF)) > 60) {
                changed++;
            }
        }
        assertTrue("changed " + changed, changed > 300);
    }

    @Test
    public void txtWaterNeedsText() {
        GifVideoEditorTxtWaterActivity activity = open(GifVideoEditorTxtWaterActivity.class);
        click(activity, R.id.tv_add_txt);
        // Adding empty text is refused first, and then OK is refused because no watermark has been
        // added.
        assertEquals("文字内容不能为空", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.tv_gif_ok);
        assertEquals("当前暂未添加水印", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private <T extends Activity> T open(Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("path", clip.getPath());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Playback starts, and the overlay is fitted 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static String finishWithResult(Activity activity) {
        click(activity, R.id.tv_gif_ok);
        assertTrue(activity.isFinishing());
        return resultPath(activity);
    }

    private static String resultPath(Activity activity) {
        // The result must be RESULT_OK and point to a non-empty file; File.length() is 0 for a
        // missing file, so the same check also covers existence.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("path");
        assertTrue(path, new File(path).length() > 0);
        return path;
    }

    /** Clicks are debounced until the main looper runs again, so each click is followed by idling. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Builds a single-pointer event in the view's own coordinates and dispatches it straight
        // to that view, with no window in between.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to 30 s of real time. Each round sleeps 20 ms and advances the main looper
        // 20 ms, so background work and posted callbacks both make progress. It fails with "timed
        // out" once the deadline passes.
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static String probe(String path, String entries) throws Exception {
        // csv=p=0 prints bare values, for example "320,240" for stream=width,height, and any line
        // breaks are turned into commas so the result can be split on commas.
        return new String(run("/usr/bin/ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", entries, "-of", "csv=p=0", path)).trim().replace("\n", ",");
    }

    /** One frame as 320x240 RGB bytes. */
    private static byte[] frame(String path, double at) throws Exception {
        // Seeks to the given second, decodes one frame and scales it to 320x240, so frames from
        // different files compare byte for byte: 320 * 240 * 3 = 230,400 bytes.
        return run(FFMPEG, "-v", "error", "-ss", String.valueOf(at), "-i", path, "-frames:v", "1",
                "-vf", "scale=320:240", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
    }

    private static double brightness(byte[] rgb) {
        // Averages every byte across all three channels on the 0 to 255 scale.
        long sum = 0;
        for (byte b : rgb) {
            sum += b & 0xFF;
        }
        return (double) sum / rgb.length;
    }

    /** Mean spread between a pixel's largest and smallest channel. */
    private static double colourfulness(byte[] rgb) {
        long sum = 0;
        // Steps one pixel (3 bytes) at a time; the i + 2 test drops a trailing partial pixel. For
        // example, (200, 50, 100) adds 150, and grey (90, 90, 90) adds 0.
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            int r = rgb[i] & 0xFF, g = rgb[i + 1] & 0xFF, b = rgb[i + 2] & 0xFF;
            sum += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        }
        // Divides by the number of pixels, not bytes.
        return sum / (rgb.length / 3.0);
    }

    private static byte[] run(String... cmd) throws Exception {
        // The process's stderr goes straight to the test's stderr so ffmpeg messages stay visible,
        // and stdout is read to the end before waitFor.
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buf = new byte[65536];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        // Fails with the whole command line as the message unless the exit code is 0.
        assertEquals(String.join(" ", cmd), 0, process.waitFor());
        return out.toByteArray();
    }
}
