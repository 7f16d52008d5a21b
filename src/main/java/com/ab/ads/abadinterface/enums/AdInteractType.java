package com.ab.ads.abadinterface.enums;

/**
 * 点击交互类型，序号与广告数据中的 interactType 一致：0 打开落地页，1 下载应用
 */
public enum AdInteractType {
    /**
     * Do not reorder. The ordinal is the interactType value, so 1 means kDownloadApp.
     */
    kWeb,
    kDownloadApp
}
