/*
 * Adapts the KsAdSDK loader to this module's platform interfaces: each load method reads the
 * slot's id for AdPlatform.kKSPlatform, builds a KsScene, asks KsAdSDK's load manager for ads and
 * reports the outcome to the given listener, wrapping SDK ad objects in this package's adapter
 * classes. Every load call first writes abPlatformId and platformPlacementId into instance fields,
 * which the SDK callbacks and the convert methods read later, so these fields are shared between
 * requests and hold the values of the most recent load call. Banner, linkage and audio ads are
 * answered at once with CODE_10009 and the not-supported message, and the native, interstitial,
 * rewarded and full-screen paths answer the same way when the slot's context is not an Activity.
 */
package com.ab.ads.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.KsStringDecoder;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.internal.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.BannerAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.DrawExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FeedAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FullScreenListener;
import com.ab.ads.abadinterface.listener.internal.InterstitialAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.NativeExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.RewardVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.ABSplashLoadListener;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.constants.AdPlatformType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KsAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface {

    private static final String logTag = KsStringDecoder.decode(new byte[]{}, "");

    private Context context;
    /**
     * appId is fixed at construction, while abPlatformId and platformPlacementId are overwritten
     * by every load call and read afterwards from the SDK callbacks and the convert methods.
     */
    private String appId,// 平台appId
            storedAppId,// 存储的平台Id
            abPlatformId,// Ab平台id
            platformPlacementId;// 快手平台广告位Id

    /**
     * Each convert method assigns a new list to its field on every load, so a list already handed
     * to a listener is not modified by later loads.
     */
    private List<ABNativeExpressAd> nativeExpressAds;
    private List<ABNativeAd> nativeAds;
    private List<ABDrawExpressVideoAd> drawExpressAds;
    private BannerDestroyInterface bannerDestroyer;// 返回的广告回调，用于销毁bannerAd对象

    /**
     * The stored app id is read from shared preferences once here; getAppId() still returns the
     * appId passed in.
     */
    public KsAdapter(Context context, String appId, BannerDestroyInterface bannerDestroyer) {
        this.context = context;
        this.appId = appId;
        this.bannerDestroyer = bannerDestroyer;
        storedAppId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }

    /**
     * Wraps each KsFeedAd in a KsNativeExpressAd with the current ids. It returns null for a null
     * list and an empty list for an empty one, although the load callbacks only call it with a
     * non-empty list.
     */
    private List<ABNativeExpressAd> convertFeedAds(List<KsFeedAd> list, Context context, ABAdSlot slot,
                                                   AdSlotInfo slotInfo) {
        if (list == null) {
            return null;
        }
        nativeExpressAds = new ArrayList<>();
        for (KsFeedAd ksFeedAd : list) {
            KsNativeExpressAd ksNativeExpressAdAdapter = new KsNativeExpressAd(ksFeedAd,
                    this.abPlatformId,
                    this.appId,
                    this.platformPlacementId,
                    context,
                    slot, slotInfo);
            nativeExpressAds.add(ksNativeExpressAdAdapter);

        }
        return nativeExpressAds;
    }

    /**
     * Same pattern for draw ads, wrapping each KsDrawAd in a KsDrawVideoAd.
     */
    private List<ABDrawExpressVideoAd> convertDrawAds(List<KsDrawAd> list, Context context, ABAdSlot slot,
                                                      AdSlotInfo slotInfo) {
        if (list == null) {
            return null;
        }
        drawExpressAds = new ArrayList<>();
        for (KsDrawAd ksDrawAd : list) {
            KsDrawVideoAd ksDrawVideoAd = new KsDrawVideoAd(ksDrawAd, this.abPlatformId,
                    this.appId, this.platformPlacementId, context, slot, slotInfo);
            drawExpressAds.add(ksDrawVideoAd);
        }
        return drawExpressAds;
    }


    /**
     * Same pattern for native ads; here the KsNativeAdAdapter constructor takes the SDK ad after
     * the three ids rather than first.
     */
    private List<ABNativeAd> convertNativeAds(List<KsNativeAd> list,
                                              Context context, ABAdSlot slot, AdSlotInfo slotInfo) {

        if (list == null) {
            return null;
        }
        nativeAds = new ArrayList<>();
        for (KsNativeAd ksNativeAd : list) {
            KsNativeAdAdapter ksNativeAdAdapter = new KsNativeAdAdapter(this.abPlatformId,
                    this.appId, this.platformPlacementId, ksNativeAd, context, slot, slotInfo);
            nativeAds.add(ksNativeAdAdapter);
        }
        return nativeAds;
    }


    /**
     * Requires an Activity context; any other context fails at once with CODE_10009 and no SDK
     * request is made. The SDK is asked for slot.getNeedCount() ads.
     */
    @Override
    public void loadNativeAd(ABAdSlot slot, AdSlotInfo slotInfo, final FeedAdLoadListener listener) {
        Context activity = slot.getContext();
        if (activity instanceof Activity) {
            int needCount = slot.getNeedCount();
            Map<AdPlatform, String> placementMap = slot.getUnionPlacementMap();
            final String abPlatformId = slot.getAbPlatformId();
            // Long.parseLong throws NumberFormatException when the map has no kKSPlatform entry or
            // the entry is not a number, so the slot must carry a numeric id for this platform.
            // The parsed value is stored back as a string, so "0012" becomes "12".
            long ksAdPlacementId = Long.parseLong(placementMap.get(AdPlatform.kKSPlatform));

            // Stored before the request is sent so that the callback, via convertNativeAds, wraps
            // the ads with these ids.
            this.abPlatformId = abPlatformId;
            this.platformPlacementId = String.valueOf(ksAdPlacementId);

            KsScene scene = new KsScene.Builder(ksAdPlacementId)
                    .adNum(needCount)
                    .build();
            // The SDK answers asynchronously through this listener; an SDK error code is passed on
            // unchanged with a fixed prefix added to its message.
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int i, String s) {
                    listener.onLoadFail(i, KsStringDecoder.decode(new byte[]{}, "") + s, slotInfo);
                }

                @Override
                public void onNativeAdLoad(@Nullable List<KsNativeAd> ksNativeAds) {
                    // A null or empty result is reported as CODE_10001 with the no-ad message, so
                    // the listener never gets an empty success.
                    if (ksNativeAds != null && ksNativeAds.size() > 0) {
                        listener.onLoadSuccess(convertNativeAds(ksNativeAds, activity, slot, slotInfo), slotInfo);
                    } else {
                        listener.onLoadFail(AdErrorCodes.CODE_10001,
                                KsStringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MSG,
                                slotInfo);
                    }
                }
            });
        } else {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.NOT_SUPPORTED_MSG, slotInfo);
        }
    }

    /**
     * Unlike loadNativeAd, this path has no Activity check. The width sent to the SDK is the slot
     * width passed through DensityUtils.dip2px with the slot's context, together with the
     * requested ad count.
     */
    @Override
    public void loadNativeExpressAd(ABAdSlot slot, AdSlotInfo slotInfo, NativeExpressAdLoadListener listener) {
        Map<AdPlatform, String> placementMap = slot.getUnionPlacementMap();
        final Context activity = slot.getContext();
        String abPlatformId = slot.getAbPlatformId();
        long ksAdPlacementId = Long.parseLong(placementMap.get(AdPlatform.kKSPlatform));

        this.abPlatformId = abPlatformId;
        this.platformPlacementId = String.valueOf(ksAdPlacementId);

        final int expressWidth = slot.getWidth();
        KsScene scene = new KsScene.Builder(ksAdPlacementId)
                .width(DensityUtils.dip2px(activity, expressWidth))
                .adNum(slot.getNeedCount())
                .build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onLoadFail(i, KsStringDecoder.decode(new byte[]{}, "") + s, slotInfo);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (list != null && list.size() > 0) {
                    listener.onLoadSuccess(convertFeedAds(list, activity, slot, slotInfo), slotInfo);
                } else {
                    listener.onLoadFail(AdErrorCodes.CODE_10001,
                            KsStringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MSG,
                            slotInfo);
                }
            }
        });
    }

    /**
     * Linkage ads are not offered for this platform; the failure is reported synchronously, before
     * this method returns.
     */
    @Override
    public void loadLinkageAd(List<String> urlList, ABAdSlot slot, AdSlotInfo slotInfo, FeedAdLoadListener
            feedListener) {
        feedListener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.NOT_SUPPORTED_MSG, slotInfo);

    }

    /**
     * No Activity check here; the container is read once when the request starts and used by the
     * callback.
     */
    @Override
    public void loadSplashAd(ABAdSlot slot, AdSlotInfo slotInfo, final ABSplashLoadListener listener) {
        Map<AdPlatform, String> placementMap = slot.getUnionPlacementMap();
        final ViewGroup container = slot.getContainer();
        final Context activity = slot.getContext();
        String abPlatformId = slot.getAbPlatformId();
        long ksAdPlacementId = Long.parseLong(placementMap.get(AdPlatform.kKSPlatform));

        this.abPlatformId = abPlatformId;
        this.platformPlacementId = String.valueOf(ksAdPlacementId);

        KsScene scene = new KsScene.Builder(ksAdPlacementId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onSplashAdFailed(i, KsStringDecoder.decode(new byte[]{}, "") + s, slotInfo);
            }

            // The request-result callback is left empty; only the load and error callbacks end a
            // splash request.
            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ksSplashScreenAd) {
                // The container is checked again at callback time: with none, the adapter is built
                // without a container, otherwise the container read when the request started is
                // handed to it.
                if (slot.getContainer() == null) {
                    listener.onSplashAdLoaded(new KsSplashAdAdapter(ksSplashScreenAd,
                            KsAdapter.this.abPlatformId,
                            KsAdapter.this.appId,
                            KsAdapter.this.platformPlacementId,
                            slot.isFragmentShow(),
                            activity,
                            slot, slotInfo), slotInfo);
                } else {
                    listener.onSplashAdLoaded(new KsSplashAdAdapter(ksSplashScreenAd,
                            KsAdapter.this.abPlatformId,
                            KsAdapter.this.appId,
                            KsAdapter.this.platformPlacementId,
                            slot.isFragmentShow(),
                            activity,
                            container,
                            slot, slotInfo), slotInfo
                    );
                }
            }
        });
    }

    /**
     * Banner ads are rejected at once, so destroyBannerAd below has nothing to release.
     */
    @Override
    public void loadBannerAd(ABAdSlot slot, AdSlotInfo slotInfo, BannerAdLoadListener listener) {
        listener.onAdLoadError(AdErrorCodes.CODE_10009, AdErrorCodes.NOT_SUPPORTED_MSG, slotInfo);

    }

    @Override
    public void destroyBannerAd() {
    }

    /**
     * Requires an Activity context like the native path, and requests a single scene with no ad
     * count.
     */
    @Override
    public void loadInterstitialAd(ABAdSlot slot, AdSlotInfo slotInfo, final InterstitialAdLoadListener listener) {
        final Context activity = slot.getContext();
        if (activity instanceof Activity) {
            Map<AdPlatform, String> placementMap = slot.getUnionPlacementMap();
            long ksAdPlacementId = Long.parseLong(placementMap.get(AdPlatform.kKSPlatform));
            this.abPlatformId = slot.getAbPlatformId();
            this.platformPlacementId = String.valueOf(ksAdPlacementId);
            final KsScene scene = new KsScene.Builder(ksAdPlacementId).build();
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int i, String s) {
                    listener.onLoadFail(i, KsStringDecoder.decode(new byte[]{}, "") + s, slotInfo);
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                    if (list != null && list.size() > 0) {
                        // Only the first ad in the list is wrapped; the cast to Activity holds
                        // because of the instanceof check above.
                        KsInterstitialAd ksInterstitialAd = list.get(0);
                        // The fully qualified name is needed because the SDK's KsInterstitialAd is
                        // imported under the same simple name.
                        listener.onLoadSuccess(new com.ab.ads.adapter.KsInterstitialAd(ksInterstitialAd, KsAdapter.this.abPlatformId,
                                KsAdapter.this.appId, KsAdapter.this.platformPlacementId, (Activity) activity, slot, slotInfo
                        ), slotInfo);
                    } else {
                        listener.onLoadFail(AdErrorCodes.CODE_10001,
                                KsStringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MSG,
                                slotInfo);
                    }
                }
            });
        } else {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.NOT_SUPPORTED_MSG, slotInfo);
        }
    }

    /**
     * Nothing is held here to destroy; the wrapper passed to the listener carries the SDK ad.
     */
    @Override
    public void destroyInterstitialAd() {
    }

    /**
     * Before loading, a user id and a JSON custom-data string are put into an extra-data map and
     * attached to the scene through rewardCallbackExtraData, along with the slot's orientation.
     */
    @Override
    public void loadRewardVideoAd(ABAdSlot slot, AdSlotInfo slotInfo, final RewardVideoAdLoadListener listener) {
        final Context activity = slot.getContext();
        if (activity instanceof Activity) {
            Map<AdPlatform, String> placementMap = slot.getUnionPlacementMap();
            String abPlatformId = slot.getAbPlatformId();
            long ksAdPlacementId = Long.parseLong(placementMap.get(AdPlatform.kKSPlatform));

            this.abPlatformId = abPlatformId;
            this.platformPlacementId = String.valueOf(ksAdPlacementId);

            Gson gson = new GsonBuilder().create();
            String userId;
            // The slot's unique id takes precedence; when it is null the slot must carry reward
            // info, which is then read for the user id.
            if (slot.getUniqueId() != null) {
                userId = slot.getUniqueId();
            } else {
                userId = slot.getRewardInfo().getRewardUserId();
            }

            String serverSideVerificationOptions;
            // JSON already supplied by the slot is used as is; otherwise the reward info is
            // serialized with Gson, and a null reward info becomes the JSON literal null.
            if (slot.getJsonParam() != null) {
                serverSideVerificationOptions = slot.getJsonParam();
            } else {
                serverSideVerificationOptions = gson.toJson(slot.getRewardInfo());
            }


            // All six values are strings, so Gson writes the map as a flat JSON object; the
            // verification options end up nested as an escaped JSON string, not as a nested
            // object.
            Map<String, String> customDataMap = new HashMap<>();

            customDataMap.put(KsStringDecoder.decode(new byte[]{}, ""), slotInfo.getSourceName());
            customDataMap.put(KsStringDecoder.decode(new byte[]{}, ""), slotInfo.getCreativeId());
            customDataMap.put(KsStringDecoder.decode(new byte[]{}, ""), this.abPlatformId);
            customDataMap.put(KsStringDecoder.decode(new byte[]{}, ""), this.appId);
            customDataMap.put(KsStringDecoder.decode(new byte[]{}, ""), this.platformPlacementId);
            customDataMap.put(KsStringDecoder.decode(new byte[]{}, ""), serverSideVerificationOptions);

            String customData = gson.toJson(customDataMap);

            // Holds two entries: the user id chosen above and the serialized custom data.
            Map<String, String> extraData = new HashMap<>();

            extraData.put(KsStringDecoder.decode(new byte[]{}, ""), userId);
            extraData.put(KsStringDecoder.decode(new byte[]{}, ""), customData);

            KsScene scene = new KsScene.Builder(ksAdPlacementId)
                    .screenOrientation(slot.getOrientation())
                    .rewardCallbackExtraData(extraData)
                    .build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    listener.onLoadFail(i, KsStringDecoder.decode(new byte[]{}, "") + s, slotInfo);
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                    // Only the first video in the list is wrapped, together with the slot's reward
                    // info and the Activity that the instanceof check guarantees.
                    if (list != null && list.size() > 0) {
                        listener.onLoadSuccess(new KsRewardVideoAdAdapter(list.get(0),
                                KsAdapter.this.abPlatformId,
                                KsAdapter.this.appId,
                                KsAdapter.this.platformPlacementId,
                                slot.getRewardInfo(),
                                (Activity) activity,
                                slot, slotInfo),
                                slotInfo
                        );
                        // The cached notice is sent straight after onLoadSuccess, in that order,
                        // with no separate cache callback from the SDK.
                        listener.onAdRewardVideoCached();
                    } else {
                        listener.onLoadFail(AdErrorCodes.CODE_10001,
                                KsStringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MSG,
                                slotInfo);
                    }
                }
            });
        } else {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.NOT_SUPPORTED_MSG, slotInfo);
        }

    }

    /**
     * Same flow as rewarded video but with no extra data. The first ad is wrapped together with
     * the slot orientation, and the fully qualified adapter name avoids the clash with the
     * imported SDK type.
     */
    @Override
    public void loadFullScreenVideoAd(ABAdSlot slot, AdSlotInfo slotInfo, final FullScreenListener listener) {
        final Context activity = slot.getContext();
        if (activity instanceof Activity) {
            Map<AdPlatform, String> placementMap = slot.getUnionPlacementMap();
            String abPlatformId = slot.getAbPlatformId();
            long ksAdPlacementId = Long.parseLong(placementMap.get(AdPlatform.kKSPlatform));

            this.abPlatformId = abPlatformId;
            this.platformPlacementId = String.valueOf(ksAdPlacementId);

            KsScene scene = new KsScene.Builder(ksAdPlacementId).build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    listener.onLoadFail(i, KsStringDecoder.decode(new byte[]{}, "") + s, slotInfo);
                }

                @Override
                public void onRequestResult(int i) {

                }

                @Override
                public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                    if (list != null && list.size() > 0) {
                        listener.onLoadSuccess(new com.ab.ads.adapter.KsFullScreenVideoAd(KsAdapter.this.abPlatformId,
                                KsAdapter.this.appId,
                                KsAdapter.this.platformPlacementId,
                                list.get(0),
                                slot.getOrientation(),
                                (Activity) activity,
                                slot, slotInfo), slotInfo
                        );
                    } else {
                        listener.onLoadFail(AdErrorCodes.CODE_10001,
                                KsStringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MSG,
                                slotInfo);
                    }
                }
            });
        } else {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.NOT_SUPPORTED_MSG, slotInfo);
        }

    }


    /**
     * No Activity check here, and the convert method receives the context given to this adapter's
     * constructor rather than the slot's context used by the native and feed paths.
     */
    @Override
    public void loadDrawExpressAd(ABAdSlot slot, AdSlotInfo slotInfo, final DrawExpressAdLoadListener listener) {
        Map<AdPlatform, String> placementMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        long ksAdPlacementId = Long.parseLong(placementMap.get(AdPlatform.kKSPlatform));

        this.abPlatformId = abPlatformId;
        this.platformPlacementId = String.valueOf(ksAdPlacementId);

        KsScene scene = new KsScene.Builder(ksAdPlacementId)
                .adNum(slot.getNeedCount())
                .build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onLoadFail(i, KsStringDecoder.decode(new byte[]{}, "") + s, slotInfo);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                if (list != null && list.size() > 0) {
                    listener.onLoadSuccess(convertDrawAds(list, context, slot, slotInfo), slotInfo);
                } else {
                    listener.onLoadFail(AdErrorCodes.CODE_10001,
                            KsStringDecoder.decode(new byte[]{}, "") + AdErrorCodes.NO_AD_MSG,
                            slotInfo);
                }
            }
        });
    }

    /**
     * Audio ads are rejected at once with CODE_10009 and the not-supported message.
     */
    @Override
    public void loadAudioAd(ABAdSlot slot, AdSlotInfo slotInfo, AudioAdLoadListener listener) {
        listener.onAdLoadError(AdErrorCodes.CODE_10009, AdErrorCodes.NOT_SUPPORTED_MSG, slotInfo);
    }


    @Override
    public AdPlatformType getPlatform() {
        return AdPlatformType.KS;
    }

    /**
     * Returns the constructor's appId, not the value read from shared preferences.
     */
    @Override
    public String getAppId() {
        return appId;
    }


}
