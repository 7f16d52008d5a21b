/*
 * Static helpers for media files, time strings, device and network state, toasts, click throttling
 * and sharing files. The media helpers read files through MediaMetadataRetriever and return 0 or
 * false on any failure. formatDateTime and formatDataTime convert between milliseconds and
 * clock-style text. startShare calls getFileUri, which may call getImageUri, to build a Uri that
 * other apps can open. Two static fields hold shared state: the last toast shown and the time of
 * the last accepted click.
 */
package com.dranevo.gifdazzle.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class Utils {
    public static final String TAG = "Utils";
    private static Toast toast = null;


    //获取媒体时长，格式化值 返回 00:00:00 如果媒体时长超过24小时将不能显示
    public static String formatDateTime(long time) {
        // Input is in milliseconds, and values of 24 hours (86,400,000) or more collapse to zero.
        // For example, 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as "1:02:05"
        // because the hour is not zero-padded.
        if (time <= 0 || time >= 60 * 60 * 24 * 1000) {
            return "00:00:00";
        }

        if (time <= 1000) {
            return "00:00:01";
        }

        long totalSeconds = time / 1000;
        int seconds = (int) totalSeconds % 60;
        int minutes = (int) (totalSeconds / 60) % 60;
        int hours = (int) (totalSeconds / 3600);
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("00:%02d:%02d", minutes, seconds).toString();
        }
    }

    //获取音频或者视频的时长
    public static long getMediaDuration(String path) {
        // Returns 0 for an empty path, a missing file, or any exception. That includes a null
        // duration, which makes Long.valueOf throw.
        if (TextUtils.isEmpty(path)) return 0;
        File file = new File(path);
        if (!file.exists()) return 0;
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            duration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("DANNY", "Media final duration=" + duration);
        return duration;
    }


    /**
     * Parses "[h:]m:s[.f]" text into milliseconds. Spaces are removed first, each digit after the
     * dot counts as 10 ms, and non-numeric parts throw NumberFormatException.
     */
    public static long formatDataTime(String startTime) {
        if (TextUtils.isEmpty(startTime)) {
            return 0;
        }
        long time = 0;
        startTime = startTime.replaceAll(" ", "");
        int dotIndex = startTime.indexOf(".");
        if (dotIndex >= 0) {
            time += Long.parseLong(startTime.substring(dotIndex + 1)) * 10;
        }
        String str = dotIndex >= 0 ? startTime.substring(0, dotIndex) : startTime;
        String[] t = str.split(":");
        if (t == null || t.length == 0) return time;
        // Walks the fields from the right, so c is 0 for seconds, 1 for minutes and 2 for hours,
        // and any fourth field is ignored. For example, "01:02.50" gives 500 + 2×1000 + 1×60,000 =
        // 62,500.
        for (int i = t.length - 1, c = 0; i >= 0; i--, c++) {
            switch (c) {
                case 0:
                    time += Integer.parseInt(t[i]) * 1000;
                    break;
                case 1:
                    time += Integer.parseInt(t[i]) * 60 * 1000;
                    break;
                case 2:
                    time += Integer.parseInt(t[i]) * 60 * 60 * 1000;
                    break;
            }
        }
        return time;
    }

    //判断视频是否存在音频
    public static boolean hasAudioTrack(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) return false;
        File file = new File(videoPath);
        if (!file.exists()) return false;
        boolean hasAudio = false;
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            metadataRetriever.setDataSource(videoPath);
            String hasAudioValue = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO);
            // Only the exact metadata value "yes" counts as having audio. Missing metadata or a
            // read error leaves false.
            if (!TextUtils.isEmpty(hasAudioValue) && TextUtils.equals(hasAudioValue, "yes")) hasAudio = true;
            Log.d("DANNY", "hasAudioTrack: hasAudio=" + hasAudio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasAudio;
    }


    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            // Without READ_PHONE_STATE, or if the call throws, the empty string set above is
            // returned.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telManager.getDeviceId();
            }
        } catch (Exception e) {

        }
        return deviceId;
    }

    public static boolean isNetConnected(Activity activity) {
        Context applicationContext = activity.getApplicationContext();
        ConnectivityManager cm = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (NetworkInfo networkInfo : info) {
                // Reports connected if any network the manager lists is in the CONNECTED state.
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    public static void showToast(Context context, String msg) {
        // Cancels the previous toast so that rapid calls replace the message instead of queueing
        // them one after another.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    //是否快速点击
    private static long lastClickTime;

    /**
     * Synchronized because lastClickTime is shared static state. It is updated only when a click
     * is accepted, so every call within 1000 ms of the last accepted click returns true. The very
     * first call sees a gap from 0 and returns false.
     */
    public synchronized static boolean isRepeatClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void startShare(Context context, File shareImage) {
        if (context == null || shareImage == null) {
            Log.d(TAG, "shareFile context is null or file is empty.");
            return;
        }
        // Shares nothing and logs nothing when the file does not exist.
        if (shareImage.exists()) {
            Intent share = new Intent();

            share.setAction(Intent.ACTION_SEND);

            // NEW_TASK lets this start from a non-Activity Context.
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addCategory(Intent.CATEGORY_DEFAULT);
            share.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Uri uri = getFileUri(context, shareImage);

            Log.d(TAG, "shareFile uri: " + uri);
            share.putExtra(Intent.EXTRA_STREAM, uri);

            share.setType("image/*");//此处可发送多种文件

            try {
                context.startActivity(Intent.createChooser(share, shareImage.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static Uri getFileUri(Context context, File file) {
        int sdk = Build.VERSION.SDK_INT;
        //7.0以上
        if (sdk >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app, or getUriForFile
            // throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            ContentResolver contentResolver = context.getContentResolver();
            if (uri != null && !uri.toString().isEmpty()) {
                String type = contentResolver.getType(uri);
                // Image files are swapped for a MediaStore Uri so the receiving app can resolve
                // them; from Android 10 on MediaStore refuses rows given by file path (_data).
                if (!TextUtils.isEmpty(type) && type.contains("image/") && sdk < Build.VERSION_CODES.Q) {
                    return getImageUri(context, file);
                }
            }
            return uri;
        } else {
            return Uri.fromFile(file);
        }
    }

    public static Uri getImageUri(Context context, File file) {
        String path = file.getAbsolutePath();
        // Looks up an existing MediaStore image row whose DATA column equals the absolute path. If
        // one is found, its _ID is appended to the external images base Uri.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // When no row exists, it inserts one for the path so the image gets a MediaStore Uri.
            // It returns null only when the file is missing.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
