/*
 * Holds one image for the seamless layout: the bitmap, its size, the source and destination
 * rectangles, and how much is cut from its top and bottom. It can travel in a Parcel, and
 * centerByWidth replaces the bitmap with a copy scaled to the screen width.
 */
package com.lannoren.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.lannoren.utils.SplicingUtils;

/**
 * 无缝拼图的Model
 *
 */
public class SeamlessModel implements Parcelable {
    public String path;

    public Bitmap srcBitmap;
    public int srcWidth;
    public int srcHeight;

    public Rect dstRect;
    public Rect srcRect;

    public int clipTop;//上边裁剪
    public int clipBottom;//下边裁剪

    public SeamlessModel(String path) {
        this.path = path;

        dstRect = new Rect();
        srcRect = new Rect();
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one order without
     * the other reads wrong values.
     */
    protected SeamlessModel(Parcel in) {
        path = in.readString();
        srcBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        srcWidth = in.readInt();
        srcHeight = in.readInt();

        dstRect = in.readParcelable(Rect.class.getClassLoader());
        srcRect = in.readParcelable(Rect.class.getClassLoader());

        clipTop = in.readInt();
        clipBottom = in.readInt();
    }

    public static final Creator<SeamlessModel> CREATOR = new Creator<SeamlessModel>() {
        @Override
        public SeamlessModel createFromParcel(Parcel in) {
            return new SeamlessModel(in);
        }

        @Override
        public SeamlessModel[] newArray(int size) {
            return new SeamlessModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcelled content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(srcBitmap, flags);
        dest.writeInt(srcWidth);
        dest.writeInt(srcHeight);

        dest.writeParcelable(dstRect, flags);
        dest.writeParcelable(srcRect, flags);

        dest.writeInt(clipTop);
        dest.writeInt(clipBottom);
    }


    /**
     * srcBitmap must be set first; the sizes are read from it.
     */
    public void init() {
        // These are the raw bitmap sizes; centerByWidth later overwrites them with the scaled
        // ones.
        srcWidth = srcBitmap.getWidth();
        srcHeight = srcBitmap.getHeight();
    }

    /**
     * 按宽度居中处理
     */
    public void centerByWidth() {
        int dWidth = srcBitmap.getWidth();   // 图片的原始宽度
        int dHeight = srcBitmap.getHeight();   // 图片的原始高度
        // The target width is the screen width and the height keeps the ratio: a 540 by 800 bitmap
        // on a 1080-wide screen becomes 1080 by 1600.
        srcWidth = SplicingUtils.widthPixels;
        srcHeight = srcWidth * dHeight / dWidth;

        int width = srcWidth;   // 屏幕宽度
        int height = srcHeight;  // 按屏幕宽度缩放后的高度

        // The bitmap is scaled to fill the target.
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        // A null source rectangle draws the whole bitmap, stretched to the new size.
        canvas.drawBitmap(srcBitmap, null, new Rect(0, 0, width, height), null);

        // From here srcBitmap, srcWidth and srcHeight all describe the scaled copy, so calling
        // init afterwards gives the same sizes.
        srcBitmap = outBitmap;
    }


    @Override
    public String toString() {
        return "SeamlessModel{" +
                "path='" + path + '\'' +
                ", srcBitmap=" + srcBitmap +
                ", srcWidth=" + srcWidth +
                ", srcHeight=" + srcHeight +
                ", dstRect=" + dstRect +
                ", srcRect=" + srcRect +
                ", clipTop=" + clipTop +
                ", clipBottom=" + clipBottom +
                '}';
    }


}
