/*
 * Loads interstitial ads through the shared BaseAdLoader flow, clamping the requested count and
 * recording two slot flags for later reporting. loadInterstitial validates the platform id, queues
 * this adapter's own factory first, and starts the loader with an ABLogicConfig. That config's
 * callback passes the first returned ad to the caller's ABInterstitialAdListener. Each per-factory
 * load goes through fetchAd, and its listener reports results with their slot info to
 * getFetchCallback(). buildReportData reads the flags set by the latest loadInterstitial call, so
 * it reflects that call's slot.
 */
package com.ab.ads.adapter.interstitial;

import android.content.Context;

import androidx.annotation.NonNull;

import com.StringDecryptor;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABInterstitialAdListener;
import com.ab.ads.abadinterface.listener.internal.InterstitialAdLoadListener;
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

public class InterstitialAdAdapter extends BaseAdLoader {
    private Context context;
    private List<Integer> sortLists;
    /**
     * Set by loadInterstitial and read by buildReportData; like isNewInterstitial, it stays false
     * until a load has been started.
     */
    private boolean isExpress;
    private boolean isNewInterstitial;
    private ABAdInternalFactory adFactory;
    /**
     * Captured from shared preferences at construction time, not per load.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    /**
     * Only the slot-info variants forward results to the fetch callback; the plain success and
     * failure callbacks are no-ops.
     */
    private InterstitialAdLoadListener loadListener = new InterstitialAdLoadListener() {
        @Override
        public void onAdLoadSucceeded(ABInterstitialAd ad) {

        }


        @Override
        public void onLoadSuccess(ABInterstitialAd ad, AdSlotInfo adUnitInfo) {
            // The fetch callback takes a list, so the single interstitial is wrapped in a
            // one-element list.
            List<ABInterstitialAd> ads = new ArrayList<>();
            ads.add(ad);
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

    public InterstitialAdAdapter(ABAdInternalFactory adFactory, List<Integer> sortLists, Context context) {
        this.adFactory = adFactory;
        this.sortLists = sortLists;
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<>();
        }
        this.context = context;
    }

    @Override
    @NonNull
    public void fetchAd(ABAdInternalFactory factory, int count, ABAdSlot adSlot, AdSlotInfo adUnitInfo) {
        // The count argument is ignored; the factory gets only the slot, the slot info and the
        // bridging listener.
        factory.loadInterstitialAd(adSlot, adUnitInfo, loadListener);
    }


    @Override
    @NonNull
    public String getLogTag() {
        return InterstitialAdAdapter.this.getClass().getName();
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
        // Passes the express and new-interstitial flags recorded by the last loadInterstitial
        // call, together with the app id captured at construction.
        return AdReportDataFinder.findInterstitialReportData(originalAd, localPlatformIdMap, appId,
                localUnitId, AdType.INTERSTITIAL.getAdType(), isExpress, isNewInterstitial);
    }

    /**
     * 加载插屏广告
     *
     * @param adSlot
     * @param result
     */
    public void loadInterstitial(ABAdSlot adSlot, Deque<ABAdInternalFactory> result, ABInterstitialAdListener adListener) {
        int adCount = adSlot.getAdCount();
        String localPlatformId = adSlot.getAbPlatformId();
        // Clamps the slot's count to the range 1 to 3. For example, a request of 5 becomes 3, a
        // request of 0 or -2 becomes 1, and 2 stays 2.
        if (adCount > 3) {
            adCount = 3;
        }
        if (adCount <= 0) {
            adCount = 1;
        }
        // The flags are stored before the platform id check, so even a load rejected below updates
        // what buildReportData will report.
        isExpress = adSlot.isExpress();
        isNewInterstitial = adSlot.isNewInterstitialAd();
        if (StringUtils.isEmpty(localPlatformId)) {
            adListener.onAdLoadFailed(AdErrorCodes.CODE_INVALID_PARAMS, AdErrorCodes.MSG_INVALID_PARAMS);
            return;
        }
        if (adFactory != null) {
            // The own factory goes to the head of the caller's deque, ahead of the caller's
            // factories; that deque is modified in place.
            result.offerFirst(adFactory);
        }
        ABLogicConfig mABLogicConfig = new ABLogicConfig.Builder()
                .adCount(adCount)
                .adSlot(adSlot)
                .mABAdFactoryDeque(result)
                .adType(AdType.INTERSTITIAL.getAdType())
                .mSortLists(sortLists)
                .mCallBack(new ABLogicReturnDataCallback<ABInterstitialAd>() {
                    @Override
                    public void onLoadSuccess(List<ABInterstitialAd> dataList) {
                        if (adListener != null) {
                            // Although up to three ads may be requested, only the first ad in the
                            // list reaches the caller's listener.
                            ABInterstitialAd ad = dataList.get(0);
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
        start(mABLogicConfig);
    }

}
