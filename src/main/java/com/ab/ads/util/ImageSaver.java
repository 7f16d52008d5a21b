/*
 * Saves an image into a folder under the external DCIM directory, from either a network URL or
 * base64 text. saveImage checks a runtime permission on Android M and later, creates the folder,
 * then picks the network or base64 path by URLUtil.isValidUrl. Both paths name files by the
 * current time in milliseconds plus a fixed suffix, broadcast an intent carrying the file URI, and
 * report results with short toasts posted to the UI thread. Network and file work run on the
 * calling thread; on the main thread the network read throws and ends in the failure toast.
 */
package com.ab.ads.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.StringDecoder2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ImageSaver {
    /**
     * Built once at class load and ends with a separator, so files are created directly inside it.
     */
    public static final String imageDir = (Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + StringDecoder2.decode(new byte[0], "") + File.separator);

    public static void saveImage(final String url, final Activity activity) {
        // Runtime permissions exist only from M onward, so older versions skip the check; a null
        // activity skips it too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity != null && activity.checkSelfPermission(StringDecoder2.decode(new byte[0], "")) != PackageManager.PERMISSION_GRANTED) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[0], ""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;
        }
        File imgFile = new File(imageDir);
        if (!imgFile.exists()) {
            imgFile.mkdirs();
        }
        if (URLUtil.isValidUrl(url)) {
            // Anything URLUtil rejects is treated as base64 text.
            downloadBitmap(url, activity);
        } else {
            decodeBase64ToFile(url, activity);
        }
    }

    private static void downloadBitmap(String url, final Activity activity) {
        try {
            URLConnection conn = new URL(url).openConnection();
            // The cast expects an HTTP connection; any other type throws ClassCastException into
            // the catch below. A positive Content-Length sizes the buffer to the whole body, while
            // -1 for unknown keeps the default size.
            int len = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedInputStream bis = len > 0 ? new BufferedInputStream(is, len) : new BufferedInputStream(is);
            // decodeStream returns null for undecodable data, in which case nothing is saved and
            // no toast appears.
            Bitmap bmp = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            if (bmp != null) {
                writeBitmapToFile(bmp, url, activity);
            }
        } catch (Exception e) {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[0], ""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private static void writeBitmapToFile(Bitmap bitmap, String url, final Activity activity) {
        // Millisecond names stay distinct unless two saves fall in the same millisecond, when the
        // second overwrites the first.
        File saveFile = new File(imageDir, System.currentTimeMillis() + StringDecoder2.decode(new byte[0], ""));
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            // Quality 100 is the highest JPEG setting; the source image format is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (activity != null && !activity.isFinishing()) {
                // Sent only while the activity is live, so a finishing activity still gets the
                // saved file but no broadcast or toast.
                activity.sendBroadcast(new Intent(StringDecoder2.decode(new byte[0], ""), Uri.fromFile(saveFile)));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[0], ""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (IOException e) {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[0], ""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private static boolean decodeBase64ToFile(String base64, final Activity activity) {
        File saveFile = new File(imageDir, System.currentTimeMillis() + StringDecoder2.decode(new byte[0], ""));
        try {
            // Keeps the text after the first occurrence of the StringDecoder2 marker; when the
            // marker is absent, indexOf gives -1 and +1 keeps the whole string.
            String base64Data = base64.substring(base64.indexOf(StringDecoder2.decode(new byte[0], "")) + 1, base64.length());
            String filePath = saveFile.toString();
            // Base64.DEFAULT throws IllegalArgumentException on malformed input, which the catch
            // below handles as a failure.
            byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
            for (int i = 0; i < data.length; i++) {
                if (data[i] < 0) {
                    data[i] = (byte) (data[i] + 256);
                }
            }
            OutputStream out = new FileOutputStream(filePath);
            out.write(data);
            out.flush();
            out.close();
        } catch (Exception e) {
            // On failure the same broadcast and a toast still go out, and false is returned.
            Intent scanIntent = new Intent(StringDecoder2.decode(new byte[0], ""));
            scanIntent.setData(Uri.fromFile(saveFile));
            if (activity != null) {
                activity.sendBroadcast(scanIntent);
            }
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[0], ""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return false;
        } catch (Throwable th) {
            // Throwables that are not Exceptions get the same broadcast and toast, then propagate
            // to the caller.
            Intent scanIntent = new Intent(StringDecoder2.decode(new byte[0], ""));
            scanIntent.setData(Uri.fromFile(saveFile));
            if (activity != null) {
                activity.sendBroadcast(scanIntent);
            }
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, StringDecoder2.decode(new byte[0], ""), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            throw th;
        }
        // Reached only after the bytes are written and the stream is closed.
        Intent localIntent = new Intent(StringDecoder2.decode(new byte[0], ""));
        localIntent.setData(Uri.fromFile(saveFile));
        if (activity != null) {
            activity.sendBroadcast(localIntent);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, StringDecoder2.decode(new byte[0], ""), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return true;
    }
}
