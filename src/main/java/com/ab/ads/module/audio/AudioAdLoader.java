/*
 * Loads a single audio ad through a chain of ad factories. loadAudio checks the slot's platform
 * id, puts the loader's own factory at the head of the supplied deque and hands a one-ad config to
 * the inherited start method. fetchAd asks a given factory to load an audio ad and report to
 * nativeListener. That listener wraps each loaded ad in a one-element list, or passes on the
 * error, to the inherited fetch callback. The final outcome reaches the caller's ABAudioAdListener
 * through the ABLogicReturnDataCallback built in loadAudio.
 */
package com.ab.ads.module.audio;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABAudioAdListener;
import com.ab.ads.abadinterface.listener.internal.AudioAdLoadListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.constants.AdType;
import com.ab.ads.loader.BaseAdLoader;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public class AudioAdLoader extends BaseAdLoader {
    private List<Integer> sortList;
    private ABAdInternalFactory factory;
    private Context context;
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);

    /**
     * A null sort list is replaced with an empty one, so the config built in loadAudio never
     * receives null.
     */
    public AudioAdLoader(ABAdInternalFactory factory, List<Integer> sortList, Context context) {
        this.factory = factory;
        this.sortList = sortList;
        if (sortList == null) {
            this.sortList = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Passes factory results on to the fetch callback. Only onAdLoaded and onAdLoadError, which
     * carry the slot info, forward anything; the plain succeeded and failed callbacks do nothing.
     */
    private AudioAdLoadListener nativeListener = new AudioAdLoadListener() {

        @Override
        public void onAdLoaded(ABNativeAd ad, AdSlotInfo adSlotInfo) {
            List<ABNativeAd> nativeAds = new ArrayList<>();
            nativeAds.add(ad);
            getFetchCallback().onLoadSuccess(nativeAds, adSlotInfo);
        }


        @Override
        public void onAdLoadError(int code, String message, AdSlotInfo slotInfo) {
            getFetchCallback().onLoadFail(code, message, slotInfo);
        }

        @Override
        public void onAdLoadSucceeded(ABNativeAd ad) {

        }

        @Override
        public void onAdLoadFailed(int code, String message) {

        }
    };


    /**
     * count is not passed on, because loadAudio always asks for one ad.
     */
    @Override
    @NonNull
    public void fetchAd(ABAdInternalFactory factory, int count, ABAdSlot adSlot, AdSlotInfo adSlotInfo) {
        factory.loadAudioAd(adSlot, adSlotInfo, nativeListener);
    }

    @Override
    @NonNull
    public String getLogTag() {
        return this.getClass().getName();
    }

    @Override
    @NonNull
    public String getPlacementKey() {
        return com.StringDecryptor.decrypt(new byte[]{}, "");
    }

    @Override
    @NonNull
    public Context getContext() {
        return context;
    }

    @Override
    public ABReportData buildReportData(Object o, Map<AdPlatform, String> platformIdMap, String preloadKey) {
        return null;
    }


    /**
     * An empty platform id fails at once with CODE_10005, before the deque is touched or any load
     * is started.
     */
    public void loadAudio(ABAdSlot adSlot, Deque<ABAdInternalFactory> factoryDeque, ABAudioAdListener adListener) {
        if (StringUtils.isEmpty(adSlot.getAbPlatformId())) {
            adListener.onAdLoadFailed(AdErrorCodes.CODE_10005, AdErrorCodes.MSG_EMPTY_PLATFORM_ID);
            return;
        }
        // The loader's own factory, when present, goes to the front of the caller's deque, which
        // is changed in place.
        if (factory != null) {
            factoryDeque.offerFirst(factory);
        }
        start(new ABLogicConfig.Builder()
                .adCount(1)
                .adSlot(adSlot)
                .mABAdFactoryDeque(factoryDeque)
                .adType(AdType.AUDIO_AD.getAdType())
                .mSortLists(sortList)
                .mCallBack(new ABLogicReturnDataCallback<ABNativeAd>() {
                    @Override
                    public void onLoadSuccess(List<ABNativeAd> adList) {
                        // An empty list is dropped without a callback; otherwise only the first ad
                        // is reported, matching adCount(1).
                        if (adListener != null && adList.size() > 0) {
                            adListener.onAdLoadSucceeded(adList.get(0));
                        }
                    }

                    @Override
                    public void onLoadFail(int code, String message) {
                        if (adListener != null) {
                            adListener.onAdLoadFailed(code, message);
                        }
                    }
                })
                .build()
        );
    }
}
