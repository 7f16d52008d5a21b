/*
 * Width, height and orientation for showing a full-screen video, each a plain int with a getter
 * and a setter, 0 until set.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 全屏视频的展示参数
 */
public class ABFullScreenInfo {
    private int width;
    private int height;
    private int orientation;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
