/*
 * Tracks files fetched through the Android DownloadManager, keyed by source URL. startDownload
 * queues a request that writes into the app's external cache directory under FileHasher.md5 of the
 * URL. saveDownloadId then records the returned id in the in-memory map and persists the whole map
 * as JSON in shared preferences. loadDownloadStatus refills the map from that JSON, so it must run
 * before isDownloading can see ids saved by an earlier process. isDownloading asks DownloadManager
 * for the current status of the recorded id.
 */
package com.ab.ads.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.StringDecoder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManagerHelper {
    public static final String cacheSubDir = StringDecoder.decode(new byte[0], "");
    /**
     * Maps each URL to its latest DownloadManager id; a later save for the same URL replaces the
     * older id.
     */
    private static Map<String, Long> downloadIds = new HashMap<>();

    public static void saveDownloadId(String url, long id) {
        downloadIds.put(url, id);
        Gson gson = new Gson();
        // The whole map is serialized on each save, so after this line the stored JSON matches the
        // in-memory map.
        SharePreferUtil.putString(ABConstants.AB_SP_KEY.DOWNLOAD_STATUS, gson.toJson(downloadIds));
    }

    public static boolean isDownloading(Context context, String url) {
        Long id = downloadIds.get(url);
        if (id == null) {
            return false;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(StringDecoder.decode(new byte[0], ""));
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(id.longValue());
        Cursor cursor = dm.query(q);
        // An id that DownloadManager no longer knows yields an empty cursor and counts as not
        // downloading.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }
        int statusColumn = cursor.getColumnIndex(StringDecoder.decode(new byte[0], ""));
        int status = cursor.getInt(statusColumn);
        cursor.close();
        LogUtils.e(StringDecoder.decode(new byte[0], ""), StringDecoder.decode(new byte[0], "") + url + StringDecoder.decode(new byte[0], "") + status, true);
        // Only the two terminal states end a download; pending, running and paused all return
        // true.
        return (status == DownloadManager.STATUS_FAILED || status == DownloadManager.STATUS_SUCCESSFUL) ? false : true;
    }

    public static void loadDownloadStatus() {
        String json = SharePreferUtil.getString(ABConstants.AB_SP_KEY.DOWNLOAD_STATUS, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // Parsing into a raw Map needs no type token; non-numeric values are skipped
                // below, and a parse error is only logged, keeping entries already copied.
                Map<?, ?> saved = new Gson().fromJson(json, Map.class);
                for (Map.Entry<?, ?> entry : saved.entrySet()) {
                    // Gson reads untyped JSON numbers back as Double
                    if (entry.getValue() instanceof Number) {
                        downloadIds.put(String.valueOf(entry.getKey()), ((Number) entry.getValue()).longValue());
                    }
                }
            } catch (Exception e) {
                LogUtils.e(StringDecoder.decode(new byte[0], "") + Log.getStackTraceString(e), false);
            }
        }
    }

    public static void startDownload(String url, Context context) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        DownloadManager dManager = (DownloadManager) context.getSystemService(StringDecoder.decode(new byte[0], ""));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setAllowedOverRoaming(false);
        // The file name is FileHasher.md5(url), the same name DownloadedFileFinder derives when it
        // looks for the finished file.
        request.setDestinationUri(Uri.fromFile(new File(context.getExternalCacheDir().getAbsolutePath() + cacheSubDir, FileHasher.md5(url))));
        // enqueue returns at once with the new id; the transfer itself runs inside DownloadManager
        // with a hidden notification and no roaming.
        saveDownloadId(url, dManager.enqueue(request));
    }
}
