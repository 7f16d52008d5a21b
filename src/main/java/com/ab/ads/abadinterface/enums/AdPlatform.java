package com.ab.ads.abadinterface.enums;

/**
 * 广告平台，序号即后台排序表和上报中的平台编号（kABPlatform 为 0，自有平台）
 */
public enum AdPlatform {
    /**
     * New platforms belong at the end; inserting one in the middle shifts the ordinals of those
     * after it.
     */
    kABPlatform,
    kGDTPlatform,
    kTTPlatform,
    kBDPlatform,
    kInMobiPlatform,
    kKSPlatform
}
