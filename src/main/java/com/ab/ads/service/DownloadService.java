/*
 * Runs as an unbound service that, for each start intent carrying a url, a package name and a
 * title, either launches the already installed app, installs an already downloaded file, or queues
 * a DownloadManager download. Queued downloads are kept in downloadTasks, keyed by download id.
 * onDownloadComplete later reads that map to install the finished file or to drop a failed task.
 * The receivers and the map are set up in onCreate, so they exist before any start command is
 * handled, and the receivers are unregistered in onDestroy.
 */
package com.ab.ads.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;

import com.ab.ads.entity.DownloadInfo;
import com.ab.ads.receiver.DownloadReceiver;
import com.ab.ads.receiver.installedReceiver;
import com.StringDecoder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SdcardUtils;
import com.bellalor.commonlib.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * @desc 下载服务
 */
public class DownloadService extends Service {

    public static final String EXTRA_URL = StringDecoder.decode(new byte[]{}, "");
    public static final String EXTRA_PACKAGE = StringDecoder.decode(new byte[]{}, "");
    public static final String EXTRA_TITLE = StringDecoder.decode(new byte[]{}, "");
    private static final Uri BASE_URI = Uri.parse(StringDecoder.decode(new byte[]{}, ""));

    /**
     * Overwritten by each start command; startDownload receives these values as arguments rather
     * than reading the fields.
     */
    private String url;
    private String packageName;
    private String title;

    /**
     * Built with this service as its argument; both receivers are registered in initComponents and
     * unregistered in unregisterReceivers.
     */
    private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
    private BroadcastReceiver installReceiver = new installedReceiver();
    /**
     * Maps each enqueued download id to its url, package and title. Entries are added only in
     * startDownload and removed in onDownloadComplete. The map is null until initComponents runs.
     */
    private LongSparseArray<DownloadInfo> downloadTasks;
    private DownloadManager downloadManager;
    private String storageRoot = "" + Environment.getExternalStorageDirectory();

    /**
     * isDownloaded and installApk append the title to this path. It must match the destination
     * that startDownload gives DownloadManager, or a finished file will not be found again.
     */
    private String getDownloadPath() {
        return storageRoot + StringDecoder.decode(new byte[]{}, "") + Environment.DIRECTORY_DOWNLOADS + StringDecoder.decode(new byte[]{}, "") + ABConstants.DOWNLOAD_FILE_NAME;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initComponents();
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
    }

    /**
     * Must run before any start command, since startDownload uses downloadManager and
     * downloadTasks. mkdir creates only the last directory level, and its result is ignored.
     */
    private void initComponents() {
        downloadManager = (DownloadManager) getSystemService(StringDecoder.decode(new byte[]{}, ""));
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdir();
        registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, "")));
        registerReceiver(installReceiver, new IntentFilter(StringDecoder.decode(new byte[]{}, "")));
        downloadTasks = new LongSparseArray<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), true);
        // A null intent stops the service. Any non-null intent reaches startDownload, even when
        // its extras are missing.
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            packageName = intent.getStringExtra(EXTRA_PACKAGE);
            title = intent.getStringExtra(EXTRA_TITLE);
            startDownload(url, packageName, title);
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     * 1，是否安装 launchApp
     * 2，是否下载apk isDownloaded
     * 3，是否正在下载 hasTaskForUrl
     */
    private void startDownload(String url, String packageName, String title) {
        // Checks run in order: an installed package wins; a title with path separators stops
        // everything; an existing file is installed; otherwise a non-empty url not already queued
        // is enqueued. For example, an uninstalled package, title "game", no file and a new url
        // give a request saved as DOWNLOAD_FILE_NAME plus decoded text, "game" and more decoded
        // text. An empty url with no installed package or file does nothing.
        if (isPackageInstalled(packageName)) launchApp(packageName);
        else if (!isPlainFileName(title)) return;
        else if (isDownloaded(title)) installApk(title, packageName);
        else if (!TextUtils.isEmpty(url)) {
            // Duplicates are detected by url alone, so the same url under another title is not
            // queued again and only the second toast shows.
            if (!hasTaskForUrl(url)) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setUrl(url);
                downloadInfo.setPackageName(packageName);
                downloadInfo.setTitle(title);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, ABConstants.DOWNLOAD_FILE_NAME + StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, ""));
                request.setTitle(title);
                request.setDescription(StringDecoder.decode(new byte[]{}, ""));
                request.setShowRunningNotification(true);
                request.setVisibleInDownloadsUi(true);
                long downloadId = downloadManager.enqueue(request);
                // The id returned by enqueue becomes the key that onDownloadComplete later looks
                // up.
                downloadTasks.append(downloadId, downloadInfo);
                ToastUtils.getInstance().show(title + StringDecoder.decode(new byte[]{}, ""));
            } else {
                ToastUtils.getInstance().show(title + StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }


    /**
     * A linear scan over all tasks. Every stored url is non-null, because startDownload stores
     * only non-empty urls.
     */
    private boolean hasTaskForUrl(String url) {
        for (int i = 0; i < downloadTasks.size(); i++) {
            long downloadId = downloadTasks.keyAt(i);
            DownloadInfo info = downloadTasks.get(downloadId);
            if (info.getUrl().equals(url))
                return true;
        }
        return false;
    }

    public boolean isDownloaded(String title) {
        return isPlainFileName(title) && SdcardUtils.fileExit(getDownloadPath() + StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Rejects names containing '/' or '\\', or names that File.getName would change. For example,
     * "a/b" fails and "app" passes. A null name returns true.
     */
    private static boolean isPlainFileName(String name) {
        return name == null || (name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.equals(new File(name).getName()));
    }
    /**
     * Resolves activities for the decoded action and category, restricted to the package, then
     * starts the first match's class in a new task, as required when starting from a service. Any
     * exception, such as an unknown package or an empty result list making next() throw, is
     * swallowed and nothing launches.
     */
    public void launchApp(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(StringDecoder.decode(new byte[]{}, ""), null);
            resolveIntent.addCategory(StringDecoder.decode(new byte[]{}, ""));
            resolveIntent.setPackage(packageInfo.packageName);
            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(resolveIntent, 0);
            ResolveInfo resolveinfo = resolveInfoList.iterator().next();
            if (resolveinfo != null) {
                String className = resolveinfo.activityInfo.name;
                Intent launchIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName componentName = new ComponentName(packageName, className);
                launchIntent.setComponent(componentName);
                startActivity(launchIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when getPackageInfo succeeds; NameNotFoundException yields false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info != null;
    }

    /**
     * Only a successful download whose id is in downloadTasks, or a failed download, is acted on.
     * Running or paused statuses and unknown successful ids change nothing. A failed download is
     * removed from both DownloadManager and the map. The cursor is closed after either branch.
     */
    public void onDownloadComplete(long downId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, "")));
            if (status == DownloadManager.STATUS_SUCCESSFUL && downloadTasks.get(downId) != null) {
                String title = downloadTasks.get(downId).getTitle();
                // A null title passes this check and reaches installApk. An empty title keeps its
                // map entry.
                if (!"".equals(title)) {
                    installApk(title, downloadTasks.get(downId).getPackageName());
                    downloadTasks.remove(downId);
                }
                // This toast shows even when the title is empty.
                ToastUtils.getInstance().show(title + StringDecoder.decode(new byte[]{}, ""));
            } else if (status == DownloadManager.STATUS_FAILED) {
                downloadManager.remove(downId);
                downloadTasks.remove(downId);
            }
        }
        cursor.close();
    }

    /**
     * On Android O and later without install permission, it opens the settings screen and returns
     * without installing. The task is still removed by onDownloadComplete, so a later start with
     * the same title finds the file through isDownloaded. On N and later the file is shared as a
     * FileProvider content uri under this app's package plus a decoded suffix, with read and write
     * grants. Older versions parse a uri from decoded text and the path.
     */
    private void installApk(String title, String packageName) {
        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), title + StringDecoder.decode(new byte[]{}, "") + packageName, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                openUnknownSourcesSettings();
                return;
            }
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String url = getDownloadPath() + StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, "");
        File file = new File(url);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + StringDecoder.decode(new byte[]{}, ""), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(contentUri, StringDecoder.decode(new byte[]{}, ""));
        } else {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + getDownloadPath() + StringDecoder.decode(new byte[]{}, "") + title + StringDecoder.decode(new byte[]{}, ""));
            intent.setDataAndType(uri, StringDecoder.decode(new byte[]{}, ""));
        }
        startActivity(intent);
    }

    /**
     * Both calls share one try, so if the first unregister throws, the second is skipped and the
     * exception is ignored.
     */
    private void unregisterReceivers() {
        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
            }
            if (installReceiver != null) {
                unregisterReceiver(installReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The settings uri is decoded text followed by this app's package name. FLAG_ACTIVITY_NEW_TASK
     * is needed because a service has no activity task.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openUnknownSourcesSettings() {
        Uri packageUri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + getPackageName());
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), packageUri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Unregistering here balances the registrations made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }
}
