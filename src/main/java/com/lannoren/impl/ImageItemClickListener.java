package com.lannoren.impl;

import com.lannoren.model.ImageItem;

/***
 * 图片选中的
 * */
public interface ImageItemClickListener {
    /**
     * 点击
     */
    public void onImageItemClick(String type, ImageItem imageItem, boolean isAdd);
}
