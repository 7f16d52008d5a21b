/*
 * Describes one directory with its name and path and the images ImageLoader found directly inside
 * it.
 */
package com.lannoren.model;

import java.util.ArrayList;

/**
 * 一个图片目录：目录名、路径和其中的图片
 */
public class ImageFolder {
    public String name;  //当前文件夹的名字
    public String path;  //当前文件夹的路径
    public ArrayList<ImageItem> images = new ArrayList<>();  //当前文件夹下所有图片的集合
}
