package me.alnerix.imaging;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Paths and helpers of the image editor.
 */
public class Util {
    /**
     * Read once when the class loads; every path built from it ends with a separator.
     */
    private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + File.separator + "imaging" + File.separator;
    // Saved picture stickers; the names in it are joined straight on, so it ends with a separator.
    public static String picstickerPath = ROOT + "picsticker" + File.separator;
    public static String watermarkPath = ROOT + "watermark" + File.separator;

    private static final long MIN_CLICK_DELAY = 500;
    private static long lastClickTime;

    private Util() {
    }

    /**
     * Whether this click follows the last one too closely to count.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // 0 means no click yet, so the first click counts; a rejected click doesn't move the time,
        // so steady tapping still gets through every 500 ms. Synchronized so two threads can't
        // both pass on the same time.
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_CLICK_DELAY;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }

    /**
     * Writes the bitmap to the file; false when it can't.
     */
    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // stream throws and false comes back.
            dir.mkdirs();
        }
        // try-with-resources closes the stream even when compress fails or throws.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
