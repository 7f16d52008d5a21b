/*
 * Holds one image in the free layout: the decoded source, its transform matrices and centre, and
 * the bitmaps drawn from it.
 */
package com.lannoren.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * 自由拼图的Model
 */
public class FreeModel {
    public String path;//原始图片的路径 初始化的时候设置
    public Bitmap srcBitmap;//解析出来的原始图片 初始化的时候设置

    public int width;//原始图片的宽度
    public int height;//原始图片的高度

    public Matrix matrix = new Matrix();//view初始化的时候设置
    public Matrix inverseMatrix = new Matrix();//view初始化的时候设置

    public PointF center = new PointF();//  view初始化的时候设置
    public Bitmap blankBitmap;//空白的bitmap  view初始化的时候设置

    public Bitmap resultBitmap;//每次移动缩放要保存个bitmap  view初始化的时候设置
    public Bitmap cropBitmap;//最终合成的时候已经没有蒙板了，所以保存最终的图片  view初始化的时候设置

    public FreeModel(String path) {
        this.path = path;
    }

    public void init() {
        //初始化
        width = srcBitmap.getWidth();
        height = srcBitmap.getHeight();
        // Integer halves, so a 101 by 50 image has its centre at (50, 25).
        center.set(width / 2, height / 2);
        blankBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blankBitmap);
        // Starts as a white canvas the size of the source, not a copy of it.
        canvas.drawColor(Color.WHITE);//空白图片先画上一个白色

        // resultBitmap initially is the very same object as blankBitmap, so drawing into one
        // before reassigning changes both.
        resultBitmap = blankBitmap;
    }
}
