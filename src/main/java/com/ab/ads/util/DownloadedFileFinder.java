/*
 * Returns a cached copy of a URL's file only when it exists, is not still downloading and its hash
 * matches the expected md5. Otherwise it returns null and, unless a download is already in
 * progress, starts one. A file whose hash differs is deleted first so the new download can take
 * its name. An empty md5 or url skips all work and returns null.
 */
package com.ab.ads.util;

import android.content.Context;
import android.text.TextUtils;

import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.File;

public class DownloadedFileFinder {
    public static File getCachedFile(String url, String md5, Context context) {
        boolean isDownloading = false;
        boolean canUseCache = false;
        File cachedFile = null;
        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(url)) {
            try {
                String fileName = FileHasher.md5(url);
                isDownloading = DownloadManagerHelper.isDownloading(context, url);
                File candidate = new File(context.getExternalCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[0], "") + StringDecoder.decode(new byte[0], "") + fileName);
                if (!candidate.exists() || isDownloading) {
                    canUseCache = false;
                } else {
                    String fileMd5 = FileHasher.fileMd5(candidate);
                    // A null hash or a case-insensitive mismatch both mean the file is stale or
                    // incomplete.
                    if (fileMd5 == null || !fileMd5.equalsIgnoreCase(md5)) {
                        canUseCache = false;
                        candidate.delete();
                    } else {
                        canUseCache = true;
                        cachedFile = candidate;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a null external cache directory, leaves cachedFile null;
                // isDownloading keeps whatever value it had reached, so a download may still start
                // below.
                canUseCache = false;
                LogUtils.e(e.getMessage(), true);
            }
            if (!canUseCache && !isDownloading) {
                try {
                    DownloadManagerHelper.startDownload(url, context);
                } catch (Exception e) {
                    LogUtils.e(e.getMessage(), true);
                }
            }
        }
        return cachedFile;
    }
}
