/*
 * Builds the SDK's ad factory for a context. Each reward video load reads the platform order
 * configured for the reward video ad type. It turns that order and the slot's union placement map
 * into a factory deque and hands both to a new RewardVideoAdAdapter. Nothing is kept between
 * loads.
 */
package com.ab.ads.manager;

import android.content.Context;

import com.ab.ads.abadinterface.ABAdFactory;
import com.ab.ads.abadinterface.ABAdManager;
import com.ab.ads.abadinterface.AbAdConfigManager;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.listener.ABRewardVideoAdListener;
import com.ab.ads.adapter.adbrightadapter.BellaLorAdFactoryAdapter;
import com.ab.ads.adapter.rewardvideo.RewardVideoAdAdapter;
import com.ab.ads.constants.AdType;
import com.ab.ads.loader.AdFactoryBuilder;

import java.util.List;

/**
 * 初始化成功后交给 ABInitListener 的广告管理者，用来创建广告工厂
 */
public class AdManager implements ABAdManager {

    @Override
    public ABAdFactory createAdFactory(final Context context) {
        // The anonymous factory captures the context, so every load it starts uses the context
        // given here.
        return new ABAdFactory() {
            @Override
            public void loadRewardVideoAd(ABAdSlot adSlot, ABRewardVideoAdListener listener) {
                // The list comes from the shared config manager on each call, so an order changed
                // after init applies to the next load.
                List<Integer> sortList = AbAdConfigManager.getInstance().getListByAdIdx(AdType.REWARD_VIDEO_AD.getAdType());
                // A new adapter, and a new deque built from the same list, is made for every load,
                // so two loads in a row share no state here.
                new RewardVideoAdAdapter(new BellaLorAdFactoryAdapter(context, null), sortList, context)
                        .loadRewardVideo(adSlot, AdFactoryBuilder.buildFactoryDeque(sortList, adSlot.getUnionPlacementMap()),
                                listener);
            }
        };
    }
}
