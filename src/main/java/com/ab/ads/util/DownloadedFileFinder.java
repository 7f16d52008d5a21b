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
        File f = null;
        if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(url)) {
            try {
                String fileName = FileHasher.md5(url);
                isDownloading = DownloadManagerHelper.isDownloading(context, url);
                File tf = new File(context.getExternalCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[0], "") + StringDecoder.decode(new byte[0], "") + fileName);
                if (!tf.exists() || isDownloading) {
                    canUseCache = false;
                } else {
                    String fm = FileHasher.fileMd5(tf);
                    if (fm == null || !fm.equalsIgnoreCase(md5)) {
                        canUseCache = false;
                        tf.delete();
                    } else {
                        canUseCache = true;
                        f = tf;
                    }
                }
            } catch (Exception e) {
                canUseCache = false;
                LogUtils.e(e.getMessage(), true);
            }
            if (!canUseCache && !isDownloading) {
                try {
                    DownloadManagerHelper.startDownload(url, context);
                } catch (Exception e2) {
                    LogUtils.e(e2.getMessage(), true);
                }
            }
        }
        return f;
    }
}
