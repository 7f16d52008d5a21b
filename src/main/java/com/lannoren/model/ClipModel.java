/*
 * Holds one image for clipping: its path, bitmaps, size, and the matrix that keeps its move and
 * scale.
 */
package com.lannoren.model;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ClipModel {
    public String path;
    public Bitmap mBitmap;//显示的Bitmap
    public int mBitmapWidth;//显示图片的宽度
    public int mBitmapHeight;//显示图片的高度
    public Matrix mMatrix = new Matrix();//移动、缩放的分矩阵保持起来
    public Bitmap compressBitmap;

    public ClipModel(String path) {
        this.path = path;
    }

    public void init() {
        // Sizes come from compressBitmap, so it must be assigned before init or this throws.
        mBitmapWidth = compressBitmap.getWidth();
        mBitmapHeight = compressBitmap.getHeight();
    }
}
