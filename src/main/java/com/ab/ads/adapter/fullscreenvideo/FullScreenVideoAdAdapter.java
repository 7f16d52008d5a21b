/*
 * Loads one full-screen video ad through the shared BaseAdLoader flow. loadFullScreenVideo checks
 * the slot's platform id, puts this adapter's own factory at the head of the caller's factory
 * deque, and hands an ABLogicConfig to start. Each per-factory load goes through fetchAd. Its
 * listener wraps the ad in a list and reports it, with its slot info, to getFetchCallback(). The
 * final result reaches the caller's ABFullScreenVideoListener through the config callback, which
 * passes on only the first ad.
 */
package com.ab.ads.adapter.fullscreenvideo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.StringDecryptor;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.internal.FullScreenListener;
import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.report.AdReportDataFinder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class FullScreenVideoAdAdapter extends BaseAdLoader {

    private Context context;
    private List<Integer> sortLists;
    private ABAdInternalFactory adFactory;
    /**
     * Read from shared preferences once, when the instance is created, so a later change to the
     * stored app id is not seen by this adapter's report data.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    public FullScreenVideoAdAdapter(ABAdInternalFactory adFactoryImpl, List<Integer> sortLists, Context context) {
        this.adFactory = adFactoryImpl;
        this.sortLists = sortLists;
        // A null sort list is replaced by an empty one so the config builder always receives a
        // list.
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Bridges factory results back to the loader. Only the variants that carry AdSlotInfo forward
     * anything; the two plain callbacks do nothing here.
     */
    private FullScreenListener loadListener = new FullScreenListener() {
        @Override
        public void onAdLoadSucceeded(ABFullScreenVideoAd ad) {

        }

        @Override
        public void onLoadSuccess(ABFullScreenVideoAd ad, AdSlotInfo adSlotInfo) {
            List<ABFullScreenVideoAd> ads = new ArrayList<>();
            ads.add(ad);
            getFetchCallback().onLoadSuccess(ads, adSlotInfo);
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
        // The count argument is not forwarded; only the slot, the slot info and the bridging
        // listener reach the factory.
        factory.loadFullScreenVideoAd(adSlot, adUnitInfo, loadListener);
    }

    @Override
    @NonNull
    public String getLogTag() {
        return FullScreenVideoAdAdapter.this.getClass().getName();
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
        // Report data uses the app id captured at construction and the full-screen video ad type
        // code.
        return AdReportDataFinder.findFullscreenVideoReportData(originalAd, localPlatformIdMap, appId,
                localUnitId, AdType.FULLSCREEN_VIDEO_AD.getAdType());
    }

    public void loadFullScreenVideo(ABAdSlot adSlot, Deque<ABAdInternalFactory> result, ABFullScreenVideoListener adListener) {
        String localPlatformId = adSlot.getAbPlatformId();
        // An empty platform id ends the load at once with the invalid-params error; no factory is
        // queued and start is never called.
        if (StringUtils.isEmpty(localPlatformId)) {
            adListener.onAdLoadFailed(AdErrorCodes.CODE_INVALID_PARAMS, AdErrorCodes.MSG_INVALID_PARAMS);
            return;
        }
        if (adFactory != null) {
            // offerFirst puts this adapter's factory ahead of every factory already in the
            // caller's deque, modifying that deque. With no own factory, the deque is used
            // unchanged.
            result.offerFirst(adFactory);
        }
        ABLogicConfig mABLogicConfig = new ABLogicConfig.Builder()
                .mABAdFactoryDeque(result)
                .adCount(1)
                .adSlot(adSlot)
                .adType(AdType.FULLSCREEN_VIDEO_AD.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback() {
                    @Override
                    public void onLoadSuccess(List dataList) {
                        // The raw list is checked for at least one element before its first entry
                        // is cast to the full-screen ad type. An empty list produces no callback
                        // at all.
                        if (adListener != null && dataList.size() > 0) {
                            ABFullScreenVideoAd ad = (ABFullScreenVideoAd) dataList.get(0);
                            adListener.onAdLoadSucceeded(ad);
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
        // From here start drives the load; success or failure comes back only through the callback
        // above.
        start(mABLogicConfig);
    }

}
