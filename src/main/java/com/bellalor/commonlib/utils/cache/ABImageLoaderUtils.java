/*
 * Loads a bitmap for a URL into an ImageView by trying an in-memory LRU cache, then a storage
 * cache, then a background network download. All three helpers are created lazily on the single
 * shared instance. The network loader receives the same memory and storage cache objects, so a
 * finished download fills both. clearCache evicts the memory cache once the time difference from a
 * stored timestamp reaches 2.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.absdkf;
import com.bellalor.commonlib.utils.ABDateUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

/**
 * 图片加载工具
 */
public class ABImageLoaderUtils {

    private ABLruCache memoryCache;
    private ABNetBitmapUtils netBitmapUtils;
    private ABLocalCache localCacheUtils;
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile ABImageLoaderUtils imageLoaderUtils;

    public static ABImageLoaderUtils getInstance() {
        if (imageLoaderUtils == null) {
            synchronized (ABImageLoaderUtils.class) {
                if (imageLoaderUtils == null) {
                    imageLoaderUtils = new ABImageLoaderUtils();
                }
            }
        }
        return imageLoaderUtils;
    }

    public void setImageViewFromBitmap(ImageView imageView, String url) {
        // A sample size of 1 decodes the download at full resolution.
        setImageViewFromBitmap(imageView, url, ABNetBitmapUtils.BITMAP_INSAMPLESIZE_ONE);
    }

    /**
     * 通过网络、本地内存、sd卡设置布局文件的背景图片
     *
     * @param imageView  要加载图片的布局文件
     * @param url        要加载的图片的网络地址
     * @param compressNumber  等比例压缩图片的比例参数
     */
    public void setImageViewFromBitmap(ImageView imageView, String url, int compressNumber) {
        if (memoryCache == null) {
            memoryCache = new ABLruCache();
        }

        if (localCacheUtils == null) {
            localCacheUtils = new ABLocalCache();
        }

        if (netBitmapUtils == null) {
            netBitmapUtils = new ABNetBitmapUtils(memoryCache, localCacheUtils);
        }

        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            setImageView(imageView, bitmap);
        } else {
            Bitmap localBitmap = localCacheUtils.getBitmap(url);
            if (localBitmap != null) {
                setImageView(imageView, localBitmap);
                // A storage hit is copied into memory so the next request for the same URL skips
                // file access.
                memoryCache.saveBitmap(url, localBitmap);
            } else {
                // Asynchronous: the ImageView keeps its current image until the download finishes,
                // and keeps it if the download fails.
                netBitmapUtils.getBitmap(imageView, url, compressNumber);
            }
        }
    }

    private void setImageView(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 判断当前时间与上一次清理完内存的时间差值是否大于规定的清理时间。大于则清理
     */
    public void clearCache() {
        String time = SharePreferUtil.getString(absdkf.a(new byte[]{}, ""));
        // The unit of the difference is decided by ABDateUtils.getTimeDef; eviction happens when
        // it is 2 or more.
        long defTime = ABDateUtils.getTimeDef(time, ABDateUtils.getNowTime());
        if (memoryCache != null) {
            if (defTime >= 2L) {
                memoryCache.clearCache();
            }
        } else {
            if (defTime >= 2L) {
                // With no memory cache yet, one is created so the clear call has an instance;
                // later loads reuse it.
                memoryCache = new ABLruCache();
                memoryCache.clearCache();
            }
        }
    }
}
