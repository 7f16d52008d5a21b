/*
 * Loads native ads for a list of linkage ids through the shared BaseAdLoader flow. loadLinkage
 * stores the ids in a field, rejects a null or empty list, queues this adapter's own factory
 * first, and starts the loader with a fixed count of three. fetchAd later reads that field, so
 * loadLinkage must run before any fetch. The listener forwards each returned list and its slot
 * info to getFetchCallback(). The whole list of ads, not just the first, is handed to the caller's
 * ABNativeAdListener.
 */
package com.ab.ads.adapter.nativead;

import android.content.Context;

import androidx.annotation.NonNull;

import com.StringDecryptor;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeAdListener;
import com.ab.ads.abadinterface.listener.internal.FeedAdLoadListener;
import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class NativeAdAdapter extends BaseAdLoader {
    private Context context;
    private List<Integer> sortLists;
    /**
     * Shared state: loadLinkage sets it and fetchAd forwards it to the factory. A second
     * loadLinkage call replaces it for all later fetches.
     */
    private List<String> linkageIds;
    private ABAdInternalFactory adFactory;
    /**
     * Read from shared preferences once, at construction.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    public NativeAdAdapter(ABAdInternalFactory adFactoryImpl, List<Integer> sortLists, Context context) {
        this.adFactory = adFactoryImpl;
        this.sortLists = sortLists;
        // A null sort list becomes an empty one so the config builder always gets a list.
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Ad lists pass through unchanged. Only the variants that carry slot info forward anything;
     * the plain callbacks do nothing.
     */
    private FeedAdLoadListener loadListener = new FeedAdLoadListener() {
        @Override
        public void onAdLoadSucceeded(List<ABNativeAd> ads) {

        }

        @Override
        public void onLoadSuccess(List<ABNativeAd> ads, AdSlotInfo adUnitInfo) {
            getFetchCallback().onLoadSuccess(ads, adUnitInfo);
        }

        @Override
        public void onLoadFail(int errorCode, String message, AdSlotInfo adUnitInfo) {
            getFetchCallback().onLoadFail(errorCode, message, adUnitInfo);
        }

        @Override
        public void onAdLoadFailed(int code, String reason) {

        }
    };


    @Override
    @NonNull
    public void fetchAd(ABAdInternalFactory factory, int count, ABAdSlot adSlot, AdSlotInfo adUnitInfo) {
        // Uses the ids stored by the latest loadLinkage call rather than an argument; the count
        // argument is not forwarded.
        factory.loadLinkageAd(linkageIds, adSlot, adUnitInfo, loadListener);
    }

    @Override
    @NonNull
    public String getLogTag() {
        return NativeAdAdapter.this.getClass().getName();
    }

    @Override
    @NonNull
    public String getPlacementKey() {
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    @Override
    @NonNull
    public Context getContext() {
        return this.context;
    }

    @Override
    public ABReportData buildReportData(Object originalAd,
                                        Map<AdPlatform, String> localPlatformIdMap, String localUnitId) {
        // No report data is built for these ads; this always returns null.
        return null;
    }


    /**
     * 加载联动广告
     *
     * @param linkageIds
     * @param adSlot
     * @param result
     */
    public void loadLinkage(List<String> linkageIds, ABAdSlot adSlot, Deque<ABAdInternalFactory> result, ABNativeAdListener adListener) {
        // Assigned before validation, so a null or empty list still overwrites the previously
        // stored ids.
        this.linkageIds = linkageIds;
        if (linkageIds == null || linkageIds.size() == 0) {
            adListener.onAdLoadFailed(AdErrorCodes.CODE_INVALID_PARAMS, AdErrorCodes.MSG_INVALID_PARAMS);
            return;
        }
        if (adFactory != null) {
            // Puts this adapter's factory ahead of the caller's factories in the caller's own
            // deque.
            result.offerFirst(adFactory);
        }
        ABLogicConfig mABLogicConfig = new ABLogicConfig.Builder()
                .adCount(3)
                .adSlot(adSlot)
                .mABAdFactoryDeque(result)
                .setIsLinkage(true)
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {
                    @Override
                    public void onLoadSuccess(List<ABNativeAd> dataList) {
                        if (adListener != null) {
                            // Unlike the single-ad adapters, the full returned list is passed on.
                            adListener.onAdLoadSucceeded(dataList);
                        }
                    }

                    @Override
                    public void onLoadFail(int errorCode, String message) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(errorCode, message);
                        }
                    }
                })
                .build();
        start(mABLogicConfig);
    }

}
