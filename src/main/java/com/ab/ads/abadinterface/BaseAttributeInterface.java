package com.ab.ads.abadinterface;

import com.ab.ads.abadinterface.enums.AdPlatform;

/**
 * 各类广告对象共有的基础属性
 */
public interface BaseAttributeInterface {
    /**
     * 广告来源平台
     */
    AdPlatform getAdSourcePlatform();

    /**
     * 来源平台的广告位ID
     */
    String unionPlacementId();

    /**
     * 素材唯一标识
     */
    String getCreativeUid();
}
