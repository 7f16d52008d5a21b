/*
 * Scans a directory tree for image files on a new thread as soon as it is constructed and groups
 * the files by the directory that directly contains them. On the main thread it then replaces
 * ImagePicker's folder list with the result and calls the listener, so a listener can read either
 * its argument or ImagePicker. Whether .gif files count depends on ImagePicker's type when the
 * scan runs. Each construction starts its own thread, and nothing here stops it.
 */
package com.lannoren.image;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.lannoren.model.ImageFolder;
import com.lannoren.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 加载图片：在子线程中扫描存储目录，按所在目录分组，结果交给 ImagePicker 后在主线程回调。
 * 选择模式为 "gif" 时包含 gif 图片，其它模式只加载静态图片。
 */
public class ImageLoader {

    private static final String TYPE_GIF = "gif";
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".bmp"};
    private static final String GIF_SUFFIX = ".gif";

    private final Context context;
    private final String path;
    private final ImagePicker imagePicker;
    private final OnImagesLoadedListener loadedListener;

    /**
     * @param path 要扫描的目录，为null时扫描整个外部存储
     */
    public ImageLoader(FragmentActivity activity, String path, ImagePicker imagePicker, OnImagesLoadedListener loadedListener) {
        // The application context is kept rather than the activity. Here it is only passed to
        // ImageItem.prepare.
        this.context = activity.getApplicationContext();
        this.path = path;
        this.imagePicker = imagePicker;
        this.loadedListener = loadedListener;
        // Bound to the main looper, so the result is always delivered on the UI thread whatever
        // thread constructs this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, including every file listing and bounds decode.
                final List<ImageFolder> folders = loadFolders();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared and refilled on the main thread, so ImagePicker's folder list
                        // changes here only on that thread.
                        ImageLoader.this.imagePicker.getImageFolders().clear();
                        ImageLoader.this.imagePicker.getImageFolders().addAll(folders);
                        if (ImageLoader.this.loadedListener != null) {
                            ImageLoader.this.loadedListener.onImagesLoaded(folders);
                        }
                    }
                });
            }
        }).start();
    }

    private List<ImageFolder> loadFolders() {
        // A null path scans the whole external storage root.
        File root = path == null ? Environment.getExternalStorageDirectory() : new File(path);
        boolean withGif = TYPE_GIF.equals(imagePicker.getType());
        // Keyed by absolute directory path, so each directory gives at most one folder.
        // LinkedHashMap keeps folders in the order their first image was found.
        Map<String, ImageFolder> folders = new LinkedHashMap<>();
        scan(root, withGif, folders);
        return new ArrayList<>(folders.values());
    }

    private void scan(File dir, boolean withGif, Map<String, ImageFolder> folders) {
        File[] files = dir.listFiles();
        // listFiles returns null for unreadable paths or paths that are not directories; nothing
        // from them is added.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Names starting with a dot are skipped: hidden files, and hidden directories with
            // their whole subtree.
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Depth-first. Images in a subdirectory go to that subdirectory's folder, and
                // directories with no images create no folder.
                scan(file, withGif, folders);
            } else if (isImage(file.getName(), withGif)) {
                ImageItem imageItem = new ImageItem();
                imageItem.name = file.getName();
                imageItem.path = file.getAbsolutePath();
                imageItem.addTime = file.lastModified();
                // Reads each image's pixel size from its header during the scan.
                imageItem.prepare(context);

                // The key is the containing directory: /sdcard/DCIM/a.jpg goes to DCIM, and
                // /sdcard/DCIM/x/b.png goes to x.
                String folderPath = dir.getAbsolutePath();
                ImageFolder imageFolder = folders.get(folderPath);
                if (imageFolder == null) {
                    imageFolder = new ImageFolder();
                    imageFolder.name = dir.getName();
                    imageFolder.path = folderPath;
                    folders.put(folderPath, imageFolder);
                }
                imageFolder.images.add(imageItem);
            }
        }
    }

    private static boolean isImage(String fileName, boolean withGif) {
        String name = fileName.toLowerCase(Locale.ROOT);
        // The name is lower-cased with Locale.ROOT, so "A.GIF" matches. GIF is tested first and
        // returns withGif, so it never reaches the static-suffix list.
        if (name.endsWith(GIF_SUFFIX)) {
            return withGif;
        }
        for (String suffix : IMAGE_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有图片加载完成的回调接口
     */
    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }
}
