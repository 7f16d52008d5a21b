/*
 * Turns a platform sort list into a deque of ad factories for one slot. The two entry overloads
 * fetch the sort list from AbAdConfigManager by ad type or by placement id. The list overload then
 * keeps, in sort order, each platform that has a non-empty placement id in the map and a
 * registered adapter maker.
 */
package com.ab.ads.loader;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABAdSDKManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.AdapterMakerInterface;
import com.ab.ads.abadinterface.enums.AdPlatform;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 按后台配置的平台排序，为广告位创建各联盟的广告工厂队列
 */
public class AdFactoryBuilder {

    /**
     * 按广告类型的平台排序创建
     */
    public static Deque<ABAdInternalFactory> buildFactoryDeque(int adType, Map<AdPlatform, String> unionPlacementMap) {
        return buildFactoryDeque(AbAdConfigManager.getInstance().getListByAdIdx(adType), unionPlacementMap);
    }

    /**
     * 按广告位（频控结果）的平台排序创建
     */
    public static Deque<ABAdInternalFactory> buildFactoryDeque(String placementId, Map<AdPlatform, String> unionPlacementMap) {
        return buildFactoryDeque(AbAdConfigManager.getInstance().getListByAdPlacementId(placementId), unionPlacementMap);
    }

    /**
     * 排序中的每个平台，若广告位配置了该平台的广告位id且已注册适配层，按顺序加入一个工厂
     */
    public static Deque<ABAdInternalFactory> buildFactoryDeque(List<Integer> sortList, Map<AdPlatform, String> unionPlacementMap) {
        Deque<ABAdInternalFactory> deque = new ArrayDeque<>();
        // A null sort list or placement map yields an empty deque, never null.
        if (sortList == null || unionPlacementMap == null) {
            return deque;
        }
        AbAdConfigManager config = AbAdConfigManager.getInstance();
        // Entries are unboxed for comparison, so the list must not contain null; a platform listed
        // twice gets two factories.
        for (Integer sort : sortList) {
            if (!hasPlacement(unionPlacementMap, sort)) {
                continue;
            }
            // Only the first maker for a platform is used, and a platform with no registered maker
            // is skipped silently. For example, entries for the kTTPlatform then kGDTPlatform
            // ordinals, with a non-empty id only for kGDTPlatform, give a deque holding just the
            // GDT factory.
            for (AdapterMakerInterface maker : config.getAdapterMakerInterfaceList()) {
                if (maker.getPlatform().getPlatformType() == sort) {
                    deque.add(maker.createAdapter(ABAdSDKManager.getInstance().getContext(),
                            config.getUnionAppIdMap().get(sort), null, null));
                    break;
                }
            }
        }
        return deque;
    }

    private static boolean hasPlacement(Map<AdPlatform, String> unionPlacementMap, int platform) {
        for (Map.Entry<AdPlatform, String> entry : unionPlacementMap.entrySet()) {
            // Matches by AdPlatform ordinal, the same numbering AdPlatformType uses; a null or
            // empty id counts as no placement.
            if (entry.getKey().ordinal() == platform && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
