/*
 * Handles a broadcast about a single DownloadManager download. It looks up that download's row by
 * the id carried in the intent and logs its status. On success it also moves the downloaded file
 * into a folder under the app's external cache directory, using the last path segment of the file
 * name with a trailing part cut off. Paused, pending, running and failed states are only logged,
 * and when no row matches, only the cursor close happens.
 */
package com.ab.ads.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.File;

public class DownloadMangerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        handleDownloadStatus(context, intent);
    }

    private void handleDownloadStatus(Context context, Intent intent) {
        DownloadManager.Query query = new DownloadManager.Query();
        //通过下载的id查找
        query.setFilterById(intent.getLongExtra(StringDecoder.decode(new byte[]{       }, ""), -1));
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(StringDecoder.decode(new byte[]{       }, ""));
        Cursor cursor = downloadManager.query(query);
        // Only the first row is read, since filtering by a single id yields at most one row.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{       }, "")));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.e(StringDecoder.decode(new byte[]{       }, ""), StringDecoder.decode(new byte[]{       }, ""), true);
                    break;
                case DownloadManager.STATUS_PENDING:
                    LogUtils.e(StringDecoder.decode(new byte[]{       }, ""), StringDecoder.decode(new byte[]{       }, ""), true);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.e(StringDecoder.decode(new byte[]{       }, ""), StringDecoder.decode(new byte[]{       }, ""), true);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtils.e(StringDecoder.decode(new byte[]{       }, ""), StringDecoder.decode(new byte[]{       }, ""), true);
                    //文件保存路径
                    String fileUri = cursor
                            .getString(cursor
                                    .getColumnIndex(StringDecoder.decode(new byte[]{       }, "")));
                    // Above API 23 the path is parsed from the stored URI string; on 23 and below
                    // a second column is read directly as the name.
                    String fileName = Build.VERSION.SDK_INT > Build.VERSION_CODES.M? Uri.parse(fileUri).getPath() :cursor
                            .getString(cursor
                                    .getColumnIndex(StringDecoder.decode(new byte[]{       }, "")));
                    // Keeps the text after the last separator. If there is no separator,
                    // lastIndexOf returns -1 and the +1 keeps the whole string.
                    String saveName = fileName.substring(fileName.lastIndexOf(StringDecoder.decode(new byte[]{       }, "")) + 1);
                    if (saveName.contains(StringDecoder.decode(new byte[]{       }, ""))) {
                        // Cuts from the last occurrence of the marker onward; with marker X,
                        // "aXbXc" becomes "aXb".
                        saveName = saveName.substring(0, saveName.lastIndexOf(StringDecoder.decode(new byte[]{       }, "")));
                    }
                    String saveFolder = context.getExternalCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{       }, "");
                    File newFile = new File(saveFolder+StringDecoder.decode(new byte[]{       }, "")+saveName);
                    File oldFile = new File(fileName);
                    // The comparison ignores case, so paths that differ only in letter case count
                    // as the same file and no rename is attempted.
                    if (newFile.getPath().equalsIgnoreCase(oldFile.getPath())){
                        //新旧路径一致的时候不用移动
                        LogUtils.e(StringDecoder.decode(new byte[]{       }, ""), StringDecoder.decode(new byte[]{       }, "")+oldFile.getAbsolutePath(), true);
                    }else {
                        // The target is cleared first, because how renameTo treats an existing
                        // destination depends on the platform.
                        if (newFile.exists()){
                            newFile.delete();
                        }
                        // renameTo signals failure by returning false instead of throwing; the
                        // flag is only logged, and on failure the file stays at its old path.
                        boolean success = oldFile.renameTo(newFile);

                        LogUtils.e(StringDecoder.decode(new byte[]{       }, ""), StringDecoder.decode(new byte[]{       }, "")+success+StringDecoder.decode(new byte[]{       }, "")+oldFile.getAbsolutePath()+StringDecoder.decode(new byte[]{       }, "")+newFile.getAbsolutePath(), true);
                    }

                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtils.e(StringDecoder.decode(new byte[]{       }, ""), StringDecoder.decode(new byte[]{       }, ""), true);
                    break;
            }
        }
        // Reached on every path, including when no row matched.
        cursor.close();
    }
}
