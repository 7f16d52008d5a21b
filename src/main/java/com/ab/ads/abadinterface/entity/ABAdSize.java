/*
 * Width and height pair for template ads; the no-arg constructor leaves both at 0 until the
 * setters run, while the other constructor sets both at once.
 */
package com.ab.ads.abadinterface.entity;

/**
 * 模板广告的尺寸
 */
public class ABAdSize {
    private int width;
    private int height;

    public ABAdSize() {
    }

    public ABAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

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
}
