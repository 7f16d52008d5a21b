/*
 * Loads native express ads for one slot through the inherited BaseAdLoader flow.
 * loadNativeExpressAds limits the count, stops with an error when the slot has no platform id,
 * puts this loader's factory first in the caller's deque and calls start with an ABLogicConfig.
 * fetchAd requests ads from one factory, and expressListener routes each result with its slot info
 * to getFetchCallback(). The config's callback passes the final outcome to the caller's listener,
 * and buildReportData builds report data from the response, the stored app id and the native ad
 * type.
 */
package com.ab.ads.a.nativeexpress;

import android.content.Context;

import androidx.annotation.NonNull;

import com.StringDecryptor;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABNativeExpressAdListener;
import com.ab.ads.abadinterface.listener.internal.NativeExpressAdLoadListener;
import com.ab.ads.constants.AdType;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.report.AdReportDataFinder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class NativeExpressAdLoader extends BaseAdLoader {
    /**
     * Read once from shared preferences when the loader is created; only buildReportData uses it.
     */
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    private ABAdInternalFactory factory;
    private List<Integer> sortLists;
    private Context context;

    public NativeExpressAdLoader(ABAdInternalFactory factory, List<Integer> sortLists, Context context) {
        this.factory = factory;
        this.sortLists = sortLists;
        // Substituting an empty list means the config never receives a null sort order.
        if (this.sortLists == null) {
            this.sortLists = new ArrayList<>();
        }

        this.context = context;
    }

    @Override
    @NonNull
    public void fetchAd(ABAdInternalFactory factory, int count, ABAdSlot adSlot, AdSlotInfo slotInfo) {
        // Only the lower bound is enforced: -3 or 0 becomes 1, while 4 is passed through
        // unchanged.
        if (count < 1) {
            adSlot.setNeedCount(1);
        } else {
            adSlot.setNeedCount(count);
        }
        factory.loadNativeExpressAd(adSlot, slotInfo, expressListener);
    }

    @Override
    @NonNull
    public String getLogTag() {
        return this.getClass().getName();
    }

    @Override
    @NonNull
    public String getPlacementKey() {
        return StringDecryptor.decrypt(new byte[]{}, "");
    }

    @Override
    @NonNull
    public Context getContext() {
        return context;
    }

    /**
     * Shared by every fetchAd call; the overloads that carry AdSlotInfo forward to the fetch
     * callback.
     */
    private NativeExpressAdLoadListener expressListener = new NativeExpressAdLoadListener() {
        @Override
        public void onLoadSuccess(List<ABNativeExpressAd> list, AdSlotInfo adSlotInfo) {
            getFetchCallback().onLoadSuccess(list, adSlotInfo);
        }

        @Override
        public void onLoadFail(int code, String errorMsg, AdSlotInfo slotInfo) {
            getFetchCallback().onLoadFail(code, errorMsg, slotInfo);
        }

        @Override
        public void onAdLoadSucceeded(List<ABNativeExpressAd> list) {

        }

        @Override
        public void onAdLoadFailed(int code, String errorMsg) {

        }
    };

    @Override
    public ABReportData buildReportData(Object response, Map<AdPlatform, String> responseIds, String responseId) {
        // Passes NATIVE_AD as the ad type together with the app id captured at construction.
        return AdReportDataFinder.findNativeExpressReportData(response, responseIds, appId, responseId, AdType.NATIVE_AD.getAdType());
    }

    public void loadNativeExpressAds(ABAdSlot adSlot, final Deque<ABAdInternalFactory> mFactoryDeque, ABNativeExpressAdListener adListener){
        // prepare load arguments
        int adCount = adSlot.getAdCount();
        String adId = adSlot.getAbPlatformId();
        // Bounds the count to 1..3: 10 becomes 3, 0 becomes 1, and 1 is left as is.
        if (adCount > 3) {
            adCount = 3;
        }
        if (adCount <= 0) {
            adCount = 1;
        }
        // With no platform id the listener gets the error right away, and neither the deque nor
        // start is touched.
        if (StringUtils.isEmpty(adId)) {
            adListener.onAdLoadFailed(AdErrorCodes.ERROR_CODE_NO_PLATFORM_ID, AdErrorCodes.ERROR_MSG_NO_PLATFORM_ID);
            return;
        }

        // Mutates the caller's deque so that this loader's factory comes before the others; each
        // call adds it again.
        if (factory != null) {
            mFactoryDeque.offerFirst(factory);
        }
        // The builder is filled in two steps, with the callback added last, before build produces
        // the config handed to start.
        final ABLogicConfig.Builder builder = new ABLogicConfig.Builder()
                .adCount(adCount)
                .adSlot(adSlot)
                .mABAdFactoryDeque(mFactoryDeque)
                .adType(AdType.NATIVE_AD.getAdType())
                .mSortLists(sortLists);
        final ABLogicConfig mABLogicConfig = builder
                .mCallBack(new ABLogicReturnDataCallback<ABNativeExpressAd>() {
                    @Override
                    public void onLoadSuccess(List<ABNativeExpressAd> adCallbacks) {
                        // adListener is captured by the anonymous callback; when it is null,
                        // results and errors are ignored.
                        if(adListener != null){
                            adListener.onAdLoadSucceeded(adCallbacks);
                        }
                    }

                    @Override
                    public void onLoadFail(int code, String msg) {
                        if(adListener != null){
                            adListener.onAdLoadFailed(code,msg);
                        }
                    }
                })
                .build();

        start(mABLogicConfig);
    }


}
