/*
 * Builds the app's folder tree under external storage, rooted at "GifDazzle" with video, photo,
 * save and apk branches. Each getter calls its parent's getter and creates any missing folder, so
 * calling any getter is enough to create the whole path to it. clearCacheFile wipes the working
 * folders off the main thread, and deleteFile removes trees depth-first while telling the media
 * scanner about each removed file. getExistGifNames reads the saved-GIF folder.
 */
package com.dranevo.gifdazzle.utils;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.dranevo.gifdazzle.ui.GifApp;
import com.saima.library.utils.RxJavaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileNameUtils {

    /**
     * Root of every other getter here; it is created on demand, so callers never need a separate
     * setup step.
     */
    private static File getGifDazzleFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "GifDazzle");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static File getVideoFile() {
        File file = new File(getGifDazzleFile(), "video");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private static File getPhotoFile() {
        File file = new File(getGifDazzleFile(), "photo");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSaveFile() {
        File file = new File(getGifDazzleFile(), "save");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getRecFile() {
        File file = new File(getVideoFile(), "rec");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getCutFile() {
        File file = new File(getVideoFile(), "cut");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getUpendFile() {
        File file = new File(getVideoFile(), "upend");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSpeedFile() {
        File file = new File(getVideoFile(), "speed");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getWidthHeightFile() {
        File file = new File(getVideoFile(), "width_height");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getFilterFile() {
        File file = new File(getVideoFile(), "filter");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getWaterFile() {
        File file = new File(getVideoFile(), "water");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getPhotoSortFile() {
        File file = new File(getPhotoFile(), "photoSort");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getGifFile() {
        File file = new File(getSaveFile(), "gif");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getSavePhotoFile() {
        File file = new File(getSaveFile(), "photo");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getGifSortFile() {
        File file = new File(getPhotoFile(), "gifSort");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getApkFile() {
        File file = new File(getGifDazzleFile(), "apk");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Runs in the background through RxJavaUtil and ignores results and errors. It clears video,
     * gifSort, photoSort, apk and thumbnail, but leaves save, and with it the gif and photo
     * outputs, untouched.
     */
    public static void clearCacheFile() {
        RxJavaUtil.executeAsyncTask(new RxJavaUtil.OnRxAndroidListener() {

            @Override
            public Object create() {
                deleteFile(getVideoFile());
                deleteFile(getGifSortFile());
                deleteFile(getPhotoSortFile());
                deleteFile(getApkFile());
                // Built by hand from the root; this is the same folder as FileUtils.thumbnailPath,
                // where ExtractThumbThread caches frames.
                deleteFile(new File(getGifDazzleFile(), "thumbnail"));
                return null;
            }

            @Override
            public void onNext(Object result) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Depth-first: children go first because File.delete removes only empty directories, and the
     * folder itself is deleted last. A missing path does nothing.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            // listFiles returns null on a plain file or a read failure, which lists nothing.
            File[] files = file.listFiles();
            for (File f : files != null ? files : new File[0]) {
                if (f.isFile()) {
                    f.delete();
                    nofitySystemScanFile(f.getAbsolutePath());
                } else {
                    deleteFile(f);
                }
            }
            file.delete();
        }
    }

    /**
     * Returns saved GIF names without their last extension, for example "a.b.gif" gives "a.b". Any
     * entry not ending in ".gif" is deleted as a side effect. An unreadable folder returns an
     * empty list.
     */
    public static List<String> getExistGifNames() {
        List<String> mExistGifNames = new ArrayList<>();
        File[] files = getGifFile().listFiles();
        if (files == null) {
            return mExistGifNames;
        }
        for (File file : files) {
            if (file.exists()) {
                String name = file.getName();
                if (name.endsWith(".gif")) {
                    name = name.substring(0, name.lastIndexOf("."));
                    mExistGifNames.add(name);
                } else {
                    file.delete();
                }
            }

        }
        return mExistGifNames;
    }

    /**
     * From KitKat up, asks MediaScannerConnection to rescan the single path, then broadcasts a
     * scan intent with the returned URI. Below that, it broadcasts a media-mounted intent for the
     * file's parent folder.
     */
    public static void nofitySystemScanFile(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(GifApp.getAppContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(uri);
                    GifApp.getAppContext().sendBroadcast(mediaScanIntent);
                }
            });
        } else {
            GifApp.getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.fromFile(new File(new File(filePath).getParent()).getAbsoluteFile())));
        }
    }

}
