/*
 * List item pairing an icon resource id with an option name and an index, where the two-argument
 * constructor sets index to 0. As a MultiItemEntity it always reports item type 0, so every
 * instance falls under one view type.
 */
package com.dranevo.gifdazzle.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GifFilterBean implements MultiItemEntity {

    public int iconResId;
    public String optionName;
    public int index;


    public GifFilterBean() {
    }

    public GifFilterBean(int iconResId, String optionName) {
        this(iconResId, optionName, 0);
    }

    public GifFilterBean(int iconResId, String optionName, int index) {
        this.iconResId = iconResId;
        this.optionName = optionName;
        this.index = index;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
