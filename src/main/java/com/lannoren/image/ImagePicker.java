/*
 * Keeps one shared image-picking state for the app: the folders found on the device, the folder
 * being browsed, and the images the user has selected so far. startLoadImage runs an ImageLoader
 * and only marks loading finished when its listener fires; isLoadImageFinish reports that flag and
 * restarts loading when it finished with no folders. getImageItems then looks up one folder's
 * images from imageFolders. Selection calls (addImageItem, remove, isPassMaxSelected, clear) all
 * work on one list held by the single instance.
 */
package com.lannoren.image;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lannoren.constant.SplicingConstant;
import com.lannoren.model.ImageFolder;
import com.lannoren.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 表示当前选中的图片
 */
public class ImagePicker {
    private static ImagePicker instance;
    private ArrayList<ImageFolder> imageFolders = new ArrayList<>();
    private SimpleLoadCallback simpleLoadCallback;
    private boolean isLoadFinish = false;
    private String type;

    /**
     * Lazily creates the single instance, with a second null check inside the lock so two threads
     * racing past the first check cannot both construct one.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }

        return instance;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    /***
     * 开始加载图片
     */
    public void startLoadImage(FragmentActivity fragmentActivity, SimpleLoadCallback simpleLoadCallback) {
        // Reset first so isLoadImageFinish reports false for the whole time this load runs,
        // including when an earlier load had finished.
        isLoadFinish = false;
        this.simpleLoadCallback = simpleLoadCallback;
        // The loader gets this picker as well as the listener; the listener ignores the list it is
        // handed and only flips the flag and notifies the caller.
        new ImageLoader(fragmentActivity, null, this, new ImageLoader.OnImagesLoadedListener() {
            @Override
            public void onImagesLoaded(List<ImageFolder> imageFolders) {
                isLoadFinish = true;
                // This is the method parameter, not the field; passing null, as isLoadImageFinish
                // does, just reloads silently.
                if (simpleLoadCallback != null)
                    simpleLoadCallback.loadFinish();
            }
        });
    }

    /**
     * 获取默认图片内容
     */
    public List<ImageItem> getImageItemsByDefault(Context context) {
        // The context argument is not used; the lookup relies only on the two SplicingConstant
        // values.
        return getImageItems(SplicingConstant.folderName, SplicingConstant.doutuPath);
    }

    /**
     * 根据目录名和路径获取图片，并移除已不存在的文件
     */
    public List<ImageItem> getImageItems(String folderName, String folderPath) {
        List<ImageItem> imageItemList = new ArrayList<>();
        // With no loaded folders a new empty list is returned, so callers never get null.
        if (imageFolders.isEmpty()) {
            return imageItemList;
        }

        for (ImageFolder imageFolder : imageFolders) {
            // Both the name and the path must match; TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(imageFolder.name, folderName) && TextUtils.equals(folderPath, imageFolder.path)) {
                Iterator<ImageItem> itemIterator = imageFolder.images.iterator();
                while (itemIterator.hasNext()) {
                    // Entries whose file no longer exists on disk are deleted from the folder's
                    // own list, so later lookups see the pruned list too.
                    if (!new File(itemIterator.next().path).exists()) {
                        itemIterator.remove();
                    }
                }

                // The folder's list itself is returned, not a copy, so the sort below and any
                // change by the caller alter imageFolders.
                imageItemList = imageFolder.images;
                break;
            }
        }

        // Newest first: addTime values 100, 300, 200 come back as 300, 200, 100.
        Collections.sort(imageItemList, new ImageFolderComparator());
        return imageItemList;
    }


    public interface SimpleLoadCallback {
        public void loadFinish();
    }

    /**
     * True only after a load has finished with at least one folder; finished but empty triggers a
     * fresh load without a callback and returns false.
     */
    public boolean isLoadImageFinish(FragmentActivity fragmentActivity) {
        if (!isLoadFinish) {
            return false;
        }

        if (imageFolders.isEmpty()) {
            startLoadImage(fragmentActivity, null);
            return false;
        }

        return true;
    }


    /**
     * Default of nine selectable images; isPassMaxSelected compares against this.
     */
    private int selectLimit = 9;
    private ImageFolder selectedFolder;//选中的图片目录
    private ArrayList<ImageItem> imageItems = new ArrayList<>();

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public ArrayList<ImageFolder> getImageFolders() {
        return imageFolders;
    }


    public void addImageItem(ImageItem imageItem) {
        if (imageItem == null) return;

        // Duplicates are skipped by contains, so selecting the same item twice leaves one entry.
        if (!imageItems.contains(imageItem)) {
            imageItems.add(imageItem);
        }
    }


    public void remove(ImageItem imageItem) {
        if (imageItem == null) return;

        if (imageItems.contains(imageItem)) {
            imageItems.remove(imageItem);
        }
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }


    public boolean isContains(ImageItem imageItem) {
        return imageItems.contains(imageItem);
    }


    public boolean isPassMaxSelected() {
        // Uses >=, so with the limit of 9 this turns true once the ninth image is selected,
        // meaning no more may be added.
        return imageItems.size() >= selectLimit;
    }


    public ImageFolder getSelectedFolder() {
        // Falls back to the first loaded folder when none was chosen; stays null while
        // imageFolders is empty.
        if (selectedFolder == null && !imageFolders.isEmpty()) {
            selectedFolder = imageFolders.get(0);
        }
        return selectedFolder;
    }

    public void setSelectedFolder(ImageFolder selectedFolder) {
        this.selectedFolder = selectedFolder;
    }

    /**
     * Resets only the selection and the chosen folder; loaded folders, the type and the limit are
     * kept.
     */
    public void clear() {
        imageItems.clear();
        selectedFolder = null;
    }


    static class ImageFolderComparator implements Comparator<ImageItem> {
        @Override
        public int compare(ImageItem lImageItem, ImageItem rImageItem) {
            long lAddTime = lImageItem.addTime;
            long rAddTime = rImageItem.addTime;

            if (lAddTime == rAddTime) return 0;

            // Reversed comparison so larger addTime sorts first; equal times compare as 0 and keep
            // their order in the stable sort.
            return lAddTime > rAddTime ? -1 : 1;
        }
    }


}
