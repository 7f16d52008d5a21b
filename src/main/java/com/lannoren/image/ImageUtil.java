/*
 * Shows an image file in an ImageView through Glide and asks the media scanner to re-index one
 * file.
 */
package com.lannoren.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片显示与媒体库通知
 */
public class ImageUtil {

    public static void loadImage(Context context, String path, ImageView imageView) {
        // Glide decodes off the main thread, ties the request to the context's lifecycle, and
        // plays GIF files as animations.
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * 通知系统扫描文件，使新建、改名或删除的图片在相册中同步
     */
    public static void notifyScanFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }
}
