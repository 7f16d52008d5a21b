package com.ab.ads.abadinterface.enums;

/**
 * 素材类型，广告数据中的 creativeType 从 1 开始：1 单图，2 多图，3 视频
 */
public enum AdCreativeType {
    /**
     * Order matters: creativeType n maps to ordinal n - 1, so 3 gives kVideo.
     */
    kSingleImage,
    kMultiImage,
    kVideo
}
