/*
 * Describes one image file by name, path, pixel size and modification time. Identity is the path
 * compared without case, and equals and hashCode share that rule, so list lookups and removals
 * match by path.
 */
package com.lannoren.model;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * 一张图片的信息
 */
public class ImageItem {
    public String name;       //图片的名字
    public String path;       //图片的路径
    public int width;         //图片的宽度
    public int height;        //图片的高度
    public long addTime;      //图片的创建时间

    /**
     * 读取图片的宽高（尚未读取时）
     */
    public void prepare(Context context) {
        // Items already measured skip decoding. A failed decode sets both sizes to -1, so a later
        // call tries again.
        if (width > 0 && height > 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header into outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        width = options.outWidth;
        height = options.outHeight;
    }

    /**
     * 图片的路径相同就认为是同一张图片
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            // An item with a null path never equals another ImageItem.
            return this.path != null && this.path.equalsIgnoreCase(item.path);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the lower-cased path so it agrees with equalsIgnoreCase: "A.JPG" and "a.jpg" are
        // equal and hash the same.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", addTime=" + addTime +
                '}';
    }
}
