/*
 * Holds one image for the long vertical layout, with its source size and the size it is shown at
 * when fitted to the screen width.
 */
package com.lannoren.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lannoren.utils.SplicingUtils;

public class LongModel {
    public String path;

    public Bitmap srcBitmap;//原始图
    public int srcWidth;//原始图的宽度
    public int srcHeight;//原始图的高度

    public Bitmap displayBitmap;
    public int displayWidth;
    public int displayHeight;

    public Rect rect;

    public LongModel(String path) {
        this.path = path;
        rect = new Rect();
    }

    public void init() {
        srcWidth = srcBitmap.getWidth();
        srcHeight = srcBitmap.getHeight();
        displayWidth = SplicingUtils.widthPixels;
        // Keeps the aspect ratio with integer maths: a 540 by 800 source on a 1080-wide screen
        // shows as 1080 by 1600.
        displayHeight = displayWidth * srcHeight / srcWidth;

        displayBitmap = srcBitmap;
    }

    public void setPadding(int padding) {
        // Padding is taken off both sides: padding 20 gives width 1040 and, for 540 by 800, height
        // 832000 / 540 = 1540, rounded down.
        displayWidth = SplicingUtils.widthPixels - 2 * padding;
        displayHeight = displayWidth * srcHeight / srcWidth;
    }
}
