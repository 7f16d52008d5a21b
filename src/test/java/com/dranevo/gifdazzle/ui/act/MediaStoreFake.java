package com.dranevo.gifdazzle.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranevo.gifdazzle.R;
import com.dranevo.gifdazzle.utils.Constants;
import com.dranevo.gifdazzle.utils.SPUtils;
import com.saima.library.utils.LibUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test support: a media store (the "media" provider) serving the rows a test adds, media files
 * made by the machine's ffmpeg, and MediaPlayer durations read from those files with ffprobe; and
 * the app's start at its work tab, where the media jobs begin.
 */
public class MediaStoreFake extends ContentProvider {
  /**
   * Static so the provider instance Robolectric creates and the test code share the same rows;
   * install clears them.
   */
  private static final List<Object[]> ROWS = new ArrayList<>();
  /**
   * This order is the order of values in each row built by add.
   */
  private static final String[] COLUMNS = {"_id", "mime_type", "_size", "duration", "_data"};

  public static void install() {
    ROWS.clear();
    Robolectric.setupContentProvider(MediaStoreFake.class, "media");
    ShadowMediaPlayer.setMediaInfoProvider(source -> {
      // Any .mp4 anywhere under external storage is found, at any depth; other sources get null.
      for (File file : files(Environment.getExternalStorageDirectory())) {
        if (DataSource.toDataSource(file.getAbsolutePath()).equals(source)) {
          // Opening a file takes a moment, as on a device: the screen is laid out first.
          return new ShadowMediaPlayer.MediaInfo((int) durationMs(file), 100);
        }
      }
      return null;
    });
  }

  public static void add(long id, String mimeType, File file, long duration) {
    // The file's length is read now, so add a file only after it is written.
    ROWS.add(new Object[]{id, mimeType, file.length(), duration, file.getAbsolutePath()});
  }

  /**
   * Opens the work tab's item at position as a user does: taps it, grants the storage permissions
   * asked for, and returns the screen it starts.
   */
  public static Intent openFromWorkTab(int position) throws ReflectiveOperationException {
    MainActivity main = startAtWorkTab();
    tapWorkItem(main, position);
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
    // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
    // permission reads as granted.
    int[] granted = new int[request.requestedPermissions.length];
    // The shadow grants come first, so permission checks made inside this callback also pass.
    main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(main).getNextStartedActivity();
    // Started intents are kept app-wide: the permission request's goes too.
    shadowOf(main).clearNextStartedActivities();
    return started;
  }

  /** Starts the app past its first run, on the work tab, with no earlier tap counted against the next. */
  public static MainActivity startAtWorkTab() throws ReflectiveOperationException {
    // The fast-tap check keeps the last tap's time in a static field, while each test's clock starts over.
    Field lastClick = LibUtils.class.getDeclaredField("lastClickTime");
    lastClick.setAccessible(true);
    lastClick.setLong(null, 0);
    Constants.mSelectedFragment = 0;
    // With first open already saved, no consent dialog covers the work tab.
    SPUtils.saveFirstOpen(RuntimeEnvironment.getApplication(), false);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The second of idle time lets the grid lay out its items, which findViewByPosition needs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    return main;
  }

  /** Taps the work tab's item at position, as a finger does. */
  public static void tapWorkItem(MainActivity main, int position) {
    RecyclerView grid = main.findViewById(R.id.rv_main);
    View item = grid.getLayoutManager().findViewByPosition(position);
    // The coordinates are relative to the grid because the events go to the grid.
    float x = item.getLeft() + item.getWidth() / 2f;
    float y = item.getTop() + item.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    // Up comes 50 ms after down, a short tap rather than a long press.
    grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the machine's ffmpeg (or ffprobe) and returns its output. */
  static String run(String... command) throws Exception {
    // Merging stderr puts ffmpeg's messages in a failure's assertion text, and one stream can't
    // fill and block while the other is read.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    // Closing stdin means the tool never waits on input.
    process.getOutputStream().close();
    StringBuilder out = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
      for (String line; (line = reader.readLine()) != null; ) {
        out.append(line).append('\n');
      }
    }
    // The tool must exit with 0; on failure its output is the message.
    assertEquals(out.toString(), 0, process.waitFor());
    // Trimmed so one-value output such as "4.000000" parses as a number.
    return out.toString().trim();
  }

  public static File file(String name) {
    // Under DCIM on external storage, where the media-info lookup searches.
    File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
    file.getParentFile().mkdirs();
    return file;
  }

  static long durationMs(File file) {
    try {
      // Seconds to milliseconds: "4.000000" gives 4000.
      return Math.round(1000 * Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries",
          "format=duration", "-of", "csv=p=0", file.getAbsolutePath())));
    } catch (Exception e) {
      // Rethrown unchecked because this is called from lambdas that can't throw checked
      // exceptions.
      throw new AssertionError(e);
    }
  }

  static int frameCount(File file) throws Exception {
    // count_frames decodes the whole stream, so the count is exact rather than read from the
    // header.
    return Integer.parseInt(run("ffprobe", "-v", "error", "-count_frames", "-select_streams", "v:0",
        "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", file.getAbsolutePath()));
  }

  /** Lays the view out again at its size, after the main looper ran a moment. */
  static void layout(View view) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    // Measured exactly at its current size so children the adapter added since the last pass get
    // laid out.
    view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
    view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
  }

  /** Runs the main looper (and its clock) until the condition holds, while background work (ffmpeg, loaders) runs. */
  public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
    // A wall-clock limit, because ffmpeg and loaders run in real time while the looper's clock is
    // fake.
    long end = System.currentTimeMillis() + 60_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out");
      }
      // The fake clock moves 20 ms and the thread sleeps 20 ms, so main-thread tasks and
      // background threads both progress.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      Thread.sleep(20);
    }
  }

  private static List<File> files(File dir) {
    List<File> all = new ArrayList<>();
    File[] children = dir.listFiles();
    // listFiles returns null for a missing directory.
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory()) {
          all.addAll(files(child));
        } else if (child.getName().endsWith(".mp4")) {
          all.add(child);
        }
      }
    }
    return all;
  }

  @Override public boolean onCreate() {
    return true;
  }

  /** Every row for a collection uri, the row with that id for an item uri. */
  @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    String[] columns = projection != null ? projection : COLUMNS;
    MatrixCursor cursor = new MatrixCursor(columns);
    String last = uri.getLastPathSegment();
    for (Object[] row : ROWS) {
      // A numeric last segment marks an item uri; any other uri returns every row.
      if (last.matches("\\d+") && Long.parseLong(last) != (Long) row[0]) {
        continue;
      }
      Object[] values = new Object[columns.length];
      for (int i = 0; i < columns.length; i++) {
        int index = Arrays.asList(COLUMNS).indexOf(columns[i]);
        // Columns the fake doesn't know come back null.
        values[i] = index >= 0 ? row[index] : null;
      }
      cursor.addRow(values);
    }
    return cursor;
  }

  @Override public String getType(Uri uri) {
    return null;
  }

  /**
   * Read-only: inserts return null, and deletes and updates change 0 rows.
   */
  @Override public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
