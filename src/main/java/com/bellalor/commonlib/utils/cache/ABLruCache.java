/*
 * Holds bitmaps in memory in an LruCache bounded by bytes, and records the current time in
 * preferences on each save.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.absdkf;
import com.bellalor.commonlib.utils.ABDateUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

/**
 * 使用lrucache来做内存的缓存机制
 */
public class ABLruCache {
    private LruCache<String, Bitmap> lruCache;

    public ABLruCache() {
        // One eighth of the maximum heap, in bytes; with a 256 MB heap the limit is 32 MB.
        long cacheSize = Runtime.getRuntime().maxMemory() / 8L;
        lruCache = new LruCache<String, Bitmap>((int) cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Sizing entries by byte count makes the limit above a byte budget, not an entry
                // count.
                return value.getByteCount();
            }
        };
    }

    /**
     *  保存的同时保存当前的时间并且设置为下次进行对比的参照时间
     * @param url  当前保存的bitmap对应的url
     * @param bitmap  对应的图片实体
     */
    public void saveBitmap(String url, Bitmap bitmap) {
        lruCache.put(url, bitmap);
        // Each save overwrites the stored time with the current time.
        SharePreferUtil.putString(absdkf.a(new byte[]{}, ""),
                ABDateUtils.getNowTime());
    }

    public Bitmap getBitmap(String url) {
        return lruCache.get(url);
    }

    public void clearCache() {
        lruCache.evictAll();
    }
}
