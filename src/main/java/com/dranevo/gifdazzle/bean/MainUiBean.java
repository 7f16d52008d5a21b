/*
 * List item holding a background and a logo drawable resource id, a title and an int type.
 * getItemType always returns 0 whatever the type field holds, so the adapter sees a single view
 * type.
 */
package com.dranevo.gifdazzle.bean;

import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MainUiBean implements MultiItemEntity {

    @DrawableRes
    public int backIcon;
    @DrawableRes
    public int logoIcon;
    public String titleMsg;
    public int type;


    public MainUiBean(@DrawableRes int backIcon, @DrawableRes int logoIcon, String titleMsg, int type) {
        this.backIcon = backIcon;
        this.logoIcon = logoIcon;
        this.titleMsg = titleMsg;
        this.type = type;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
