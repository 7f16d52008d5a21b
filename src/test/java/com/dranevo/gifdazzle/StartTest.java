/*
 * Boots the app under Robolectric with native graphics on a 360x640 dp xhdpi screen. It resolves
 * the single launcher activity through the package manager, starts it, and checks the two-page
 * pager and the dialog's title. It then renders the activity window, dims it and draws the dialog
 * window centred on top into a bitmap written as PNG.
 */
package com.dranevo.gifdazzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dranevo.gifdazzle.ui.GifApp;
import com.dranevo.gifdazzle.ui.act.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the program as Android does: the manifest's application, then its launcher activity, and
 * saves the first screen with its privacy dialog to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

  @Test public void startsFromTheLauncherWithThePrivacyDialog() throws Exception {
    // Robolectric creates the application class named in the manifest.
    assertTrue(RuntimeEnvironment.getApplication() instanceof GifApp);
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
    assertEquals(1, launchers.size());
    // The class is loaded from the resolved name, so the test starts whatever activity the
    // manifest declares.
    Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
    assertEquals(MainActivity.class, launcher);

    // setup drives create, start, resume and visible, and idle runs the work posted during
    // start-up before the views are read.
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ViewPager pager = activity.findViewById(R.id.vp_viePager);
    assertEquals(2, pager.getAdapter().getCount());
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("欢迎使用GIF炫图！", ((TextView) dialog.findViewById(R.id.dlg_title)).getText().toString());

    View root = activity.getWindow().getDecorView();
    // At xhdpi (2 px per dp), a full-screen decor view is 720x1280 px.
    Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bmp);
    root.draw(canvas);
    // The dialog is a window of its own: dim the screen and draw it centred on top, as Android shows it.
    canvas.drawColor(Color.argb(150, 0, 0, 0));
    View dialogView = dialog.getWindow().getDecorView();
    int width = dialogView.getWidth();
    int height = dialogView.getHeight();
    // A dialog window that has not been laid out reports zero size, so it is measured here: up to
    // 90% of the screen width (648 px) and the full height, then laid out at the origin.
    if (width == 0 || height == 0) {
      dialogView.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() * 9 / 10, View.MeasureSpec.AT_MOST),
          View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
      width = dialogView.getMeasuredWidth();
      height = dialogView.getMeasuredHeight();
      dialogView.layout(0, 0, width, height);
    }
    // save and restore keep the translation from affecting the canvas after the dialog is drawn.
    canvas.save();
    // Offsets by half the spare space, so a 648x400 dialog lands at (36, 440) on 720x1280.
    canvas.translate((root.getWidth() - width) / 2f, (root.getHeight() - height) / 2f);
    dialogView.draw(canvas);
    canvas.restore();
    // The path is relative to the working directory.
    new File("target").mkdirs();
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      // PNG is lossless, so the quality value has no effect.
      bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
