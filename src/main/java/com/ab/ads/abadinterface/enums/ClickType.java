/*
 * Flags run from 1 to 7, each one more than its ordinal; the reported value must come from
 * getFlag(), not from ordinal().
 */
package com.ab.ads.abadinterface.enums;

/**
 * 可点击区域，getFlag() 随点击上报
 */
public enum ClickType {
    TITLE(1),
    DESCRIPTION(2),
    ICON(3),
    IMAGE(4),
    VIDEO(5),
    DOWNLOAD(6),
    ITEM(7);

    private final int flag;

    ClickType(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
