/*
 * Stores and reads bitmaps as files in a fixed directory on external storage, naming each file by
 * a substring of its URL. Both methods derive the name the same way, so a URL saved by saveBitmap
 * is found again by getBitmap, and both swallow every exception.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.absdkf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * SD卡上的图片缓存
 */
public class ABLocalCache {

    /**
     * Computed once, when the class loads.
     */
    private static final String CACHE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()+ absdkf.a(new byte[]{}, "");

    /**
     * 从本地获得bitmap
     *
     * @param url
     * @return
     */
    public Bitmap getBitmap(String url) {
        try {
            // The name runs from just after the last occurrence of the first marker up to the last
            // occurrence of the second; with those at index 10 and 20 it is characters 11 to 19.
            String fileName = url.substring(url.lastIndexOf(absdkf.a(new byte[]{}, ""))
                            + 1,
                    url.lastIndexOf(absdkf.a(new byte[]{}, "")));
            File file = new File(CACHE_PATH, fileName);
            return BitmapFactory.decodeStream(new FileInputStream(file));
        } catch (Exception e) {

        }
        // Any failure, such as a missing file or out-of-order indices, yields null, sending the
        // caller on to the network.
        return null;
    }

    /**
     * 写入本地的方法
     *
     * @param url
     * @param bitmap
     */
    public void saveBitmap(String url, Bitmap bitmap) {
        try {
            String fileName = url.substring(url.lastIndexOf(absdkf.a(new byte[]{}, ""))
                            + 1,
                    url.lastIndexOf(absdkf.a(new byte[]{}, "")));
            File file = new File(CACHE_PATH, fileName);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                // 目录不存在
                parent.mkdirs();
            }
            // Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    new FileOutputStream(file));
        } catch (Exception e) {

        }

    }

}
