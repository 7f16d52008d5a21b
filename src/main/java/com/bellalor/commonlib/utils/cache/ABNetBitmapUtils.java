/*
 * Downloads an image over HTTP on an AsyncTask, decodes it with an optional sample size, and on
 * success shows it in the ImageView and writes it to the storage and memory caches given at
 * construction. The sample size passed to getBitmap is kept in a field, so a later two-argument
 * call reuses the most recent value.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.absdkf;
import com.bellalor.commonlib.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络加载对应的图片
 */
public class ABNetBitmapUtils {

    private ABLruCache memoryCache;
    private ABLocalCache localCacheUtils;
    /**
     * Starts at 1, full size, unless a constructor or the three-argument getBitmap replaces it.
     */
    private int compressNumber = BITMAP_INSAMPLESIZE_ONE;

    // 默认压缩
    public static final int BITMAP_INSAMPLESIZE_ONE = 1;
    // 二分之一压缩
    public static final int BITMAP_INSAMPLESIZE_HALF = 2;
    // 三分之一压缩
    public static final int BITMAP_INSAMPLESIZE_ONE_THIRD = 3;
    // 四分之一压缩
    public static final int BITMAP_INSAMPLESIZE_ONE_QUARTER = 4;

    public ABNetBitmapUtils(ABLruCache memoryCache, ABLocalCache localCacheUtils) {
        this.memoryCache = memoryCache;
        this.localCacheUtils = localCacheUtils;
    }

    public ABNetBitmapUtils(ABLruCache memoryCache, ABLocalCache localCacheUtils, int compressNumber) {
        this.memoryCache = memoryCache;
        this.localCacheUtils = localCacheUtils;
        this.compressNumber = compressNumber;
    }

    public void getBitmap(ImageView imageView, String url) {
        getBitmap(imageView, url, compressNumber);
    }

    /**
     * 从网络请求bitmap
     *
     * @param imageView
     * @param url
     */
    public void getBitmap(ImageView imageView,String url, int compressNumber) {
        this.compressNumber = compressNumber;
        // Arguments travel as Object varargs; the int is boxed here and unboxed by the cast in
        // doInBackground.
        new ImageViewTask().execute(imageView, url, compressNumber);
    }

    /**
     * A new task is created per call, since an AsyncTask instance can execute only once.
     */
    class ImageViewTask extends AsyncTask<Object, Void, Bitmap> {

        private ImageView iv;
        private String url;
        private int compressNumber;

        @Override
        protected Bitmap doInBackground(Object... params) {
            iv = (ImageView) params[0];
            url = (String) params[1];
            compressNumber = (int) params[2];
            return downloadBitmap(url);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                iv.setImageBitmap(bitmap);
                localCacheUtils.saveBitmap(url, bitmap);
                memoryCache.saveBitmap(url, bitmap);
            }
        }

        private Bitmap downloadBitmap(String url) {
            try {
                URL imageUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) imageUrl
                        .openConnection();
                // Connect and read are each limited to 3000 ms; a timeout throws, is logged, and
                // ends in null.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod(absdkf.a(new byte[]{}, ""));
                int responseCode = connection.getResponseCode();
                // Only a 200 response is decoded; any other code returns null without logging.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With 2 the decoder yields half the width and height, a quarter of the
                    // pixels; 1 or less keeps full size.
                    if (compressNumber > BITMAP_INSAMPLESIZE_ONE) {
                        options.inSampleSize = compressNumber;// 表示等比例压缩图片
                    }
                    // ARGB_4444 uses 2 bytes per pixel instead of 4, halving memory at reduced
                    // colour depth.
                    options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                    return BitmapFactory.decodeStream(
                            connection.getInputStream(), null, options);
                }

            } catch (Exception e) {
                LogUtils.w(absdkf.a(new byte[]{}, ""), e.getMessage(), true);
            }
            return null;
        }

    }
}
