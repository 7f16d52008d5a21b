/*
 * Adapts the SDK's TTAdNative loader to the shared ad-factory interfaces. Each load method reads
 * the TT code id from the slot's union placement map, stores it and the slot's platform id in
 * fields, builds an SDK AdSlot, and starts an asynchronous load. The SDK callback wraps each
 * loaded ad in a matching adapter class and passes it, with the same AdSlotInfo, to the caller's
 * listener. The placement fields are shared by every load call, so a callback reads whatever the
 * most recent load stored. Linkage and audio ads are not loaded here and fail at once with the
 * request error.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.StringDecoder;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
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
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.UIUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTPlatformAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface {

    private static final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * SDK loader used by every load method; it is supplied by the caller and never created here.
     */
    private TTAdNative ttAdNative;
    /**
     * The most recent express banner handed to a listener; destroyBannerAd destroys it.
     */
    private TTNativeExpressAd bannerExpressAd;
    /**
     * Handed unchanged to every TtBannerAdapter this class creates, express or not.
     */
    private BannerDestroyInterface bannerDestroyCallback;
    private Context context;
    private String appId;
    /**
     * Platform id of the most recent load call, read later inside the async callbacks and the
     * convert helpers when building adapters.
     */
    private String abPlatformId;
    /**
     * TT code id of the most recent load call, shared with the callbacks in the same way as
     * abPlatformId.
     */
    private String ttPlacementId;
    /**
     * Replaced with a new list on each native express conversion rather than added to.
     */
    private List<ABNativeExpressAd> nativeExpressAds;
    /**
     * Replaced with a new list on each draw express conversion.
     */
    private List<ABDrawExpressVideoAd> drawExpressAds;

    /**
     * Read once, in the constructor, from shared preferences.
     */
    private String cachedAppId;


    public TTPlatformAdapter(Context context, TTAdNative ttAdNative, String appId,
        BannerDestroyInterface bannerDestroyCallback) {
        this.appId = appId;
        this.ttAdNative = ttAdNative;
        this.context = context;
        this.bannerDestroyCallback = bannerDestroyCallback;
        // getAppId returns the appId argument, not this stored value.
        cachedAppId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }


    /**
     * Wraps each SDK feed ad in a TTNativeAdAdapter, keeping the SDK's order; a null list stays
     * null and an empty list gives an empty list, so the listener can receive either.
     */
    private List<ABNativeAd> convertFeedAds(List<TTFeedAd> ttFeedAds, ABAdSlot slot, AdSlotInfo slotInfo) {
        if (ttFeedAds == null) {
            return null;
        }
        List<ABNativeAd> nativeAds = new ArrayList<>();
        for (TTFeedAd nativeAd : ttFeedAds) {
            TTNativeAdAdapter nativeAdAdapter =
                new TTNativeAdAdapter(nativeAd, abPlatformId, appId, ttPlacementId, slot, slotInfo);
            nativeAds.add(nativeAdAdapter);
        }
        return nativeAds;
    }

    /**
     * Wraps each express ad in a TtNativeExpressAdAdapter; the context argument is the slot's
     * context, not the adapter's own field.
     */
    private List<ABNativeExpressAd> convertNativeExpressAds(List<TTNativeExpressAd> ttNativeExpressAds, Context context,
        ABAdSlot slot, AdSlotInfo slotInfo) {
        if (ttNativeExpressAds == null) {
            return null;
        }
        nativeExpressAds = new ArrayList<>();
        for (TTNativeExpressAd ttNativeExpressAd : ttNativeExpressAds) {
            TtNativeExpressAdAdapter ttNativeExpressAdAdapter =
                new TtNativeExpressAdAdapter(ttNativeExpressAd, abPlatformId, appId, ttPlacementId, context, slot,
                    slotInfo);
            nativeExpressAds.add(ttNativeExpressAdAdapter);
        }
        return nativeExpressAds;
    }

    /**
     * Same pattern as the native express conversion, but builds TtDrawExpressVideoAdapter objects
     * and takes no context.
     */
    private List<ABDrawExpressVideoAd> convertDrawExpressAds(List<TTNativeExpressAd> ttNativeExpressAds, ABAdSlot slot,
        AdSlotInfo slotInfo) {
        if (ttNativeExpressAds == null) {
            return null;
        }
        drawExpressAds = new ArrayList<>();
        for (TTNativeExpressAd ttNativeExpressAd : ttNativeExpressAds) {
            TtDrawExpressVideoAdapter ttDrawExpressAdapter =
                new TtDrawExpressVideoAdapter(ttNativeExpressAd, abPlatformId, appId, ttPlacementId, slot, slotInfo);
            drawExpressAds.add(ttDrawExpressAdapter);
        }
        return drawExpressAds;
    }

    @Override
    public void loadNativeAd(final ABAdSlot slot, final AdSlotInfo slotInfo, FeedAdLoadListener feedAdLoadListener) {
        String ttCodeId = slot.getUnionPlacementMap().get(AdPlatform.kTTPlatform);

        // Appends the requested count to the slot info's click URL, so the URL records each stage
        // of this request; a need count of 3 adds 3 to the end.
        slotInfo.setClickUrl(slotInfo.getClickUrl() + StringDecoder.decode(new byte[]{}, "") + slot.getNeedCount());
        LogUtils.e(StringDecoder.decode(new byte[]{}, "") + slot.getNeedCount(),true);
        // Stored before the SDK call so convertFeedAds can read them when the callback fires.
        abPlatformId = slot.getAbPlatformId();
        ttPlacementId = ttCodeId;

        // The SDK is asked for exactly the slot's need count of feed ads.
        AdSlot ttSlot = new AdSlot.Builder()
            .setCodeId(ttCodeId)
            .setSupportDeepLink(true)
            .setAdCount(slot.getNeedCount())
            .build();

        ttAdNative.loadFeedAd(ttSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // The failure stage is also appended to the click URL before the listener is told.
                slotInfo.setClickUrl(slotInfo.getClickUrl() + StringDecoder.decode(new byte[]{}, ""));
                feedAdLoadListener
                    .onLoadFail(i, StringDecoder.decode(new byte[]{}, "") + s ,
                        slotInfo);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // Appends how many ads arrived; asking for 3 and getting 2 appends 2, so request
                // and result counts can be compared.
                slotInfo.setClickUrl(slotInfo.getClickUrl() + StringDecoder.decode(new byte[]{}, "") + list.size());
                feedAdLoadListener.onLoadSuccess(convertFeedAds(list, slot, slotInfo), slotInfo);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(final ABAdSlot slot, final AdSlotInfo slotInfo, NativeExpressAdLoadListener expressAdLoadListener) {
        // The express views are built with the slot's context, so a non-Activity context fails
        // with the request error and nothing is loaded.
        if (!(slot.getContext() instanceof Activity)) {
            expressAdLoadListener.onLoadFail(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
            return;
        }

        // Falls back to the screen width when the slot has no width
        float expressWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (slot.getWidth() != 0){
            expressWidth = slot.getWidth();
        }
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        String ttCodeId = unionPlacementMap.get(AdPlatform.kTTPlatform);
        this.abPlatformId = abPlatformId;
        this.ttPlacementId = ttCodeId;
        // A height of 0 leaves the height of the express view to the SDK, which fits it to the
        // given width.
        AdSlot ttSlot = new AdSlot.Builder()
            .setCodeId(ttCodeId)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(expressWidth, 0)
            .setAdCount(slot.getNeedCount())
            .build();
        ttAdNative.loadNativeExpressAd(ttSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                expressAdLoadListener.onLoadFail(i, StringDecoder.decode(new byte[]{}, "") + s ,
                    slotInfo);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // The slot's context, known here to be an Activity, is passed on to each express
                // adapter.
                expressAdLoadListener
                    .onLoadSuccess(convertNativeExpressAds(list, slot.getContext(), slot, slotInfo), slotInfo);
            }
        });
    }

    @Override
    public void loadLinkageAd(List<String> platformIds, ABAdSlot slot, AdSlotInfo slotInfo, FeedAdLoadListener feedAdLoadListener) {
        feedAdLoadListener.onLoadFail(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
    }

    @Override
    public void loadSplashAd(final ABAdSlot slot, final AdSlotInfo slotInfo, final ABSplashLoadListener splashListener) {
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String ttPlacementId = unionPlacementMap.get(AdPlatform.kTTPlatform);
        String abPlatformId = slot.getAbPlatformId();
        boolean isExpressAd = slot.isExpress();
        ViewGroup container = slot.getContainer();
        final Context context = slot.getContext();
        // Checked before the fields are overwritten, so a rejected call leaves the previous ids in
        // place.
        if (!(context instanceof Activity)) {
            splashListener.onSplashAdFailed(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
            return;
        }
        this.abPlatformId = abPlatformId;
        this.ttPlacementId = ttPlacementId;
        final AdSlot ttSlot;
        if (isExpressAd) {
            // Width is the screen width in dp, and height comes from the Activity, which is why
            // the cast is done only after the check above.
            float expressWidth = UIUtils.getScreenWidthDp(context);
            float expressHeight = UIUtils.getHeight((Activity) context);
            ttSlot = new AdSlot.Builder()
                .setCodeId(ttPlacementId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .build();
        } else {
            // Plain splash requests a portrait image of 1080 by 1920.
            ttSlot = new AdSlot.Builder()
                .setCodeId(ttPlacementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        }
        ttAdNative.loadSplashAd(ttSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                splashListener.onSplashAdFailed(i, StringDecoder.decode(new byte[]{}, "") + s ,
                    slotInfo);
            }

            // An SDK timeout is reported as a failure with the shared timeout code, not as an SDK
            // error code.
            @Override
            public void onTimeout() {
                splashListener.onSplashAdFailed(AdErrorCodes.ERROR_CODE_TIMEOUT,
                    StringDecoder.decode(new byte[]{}, "") + AdErrorCodes.ERROR_MSG_TIMEOUT, slotInfo);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // With no container, the adapter is built without one; otherwise the container
                // captured before loading goes to the adapter.
                if (slot.getContainer() == null){
                    splashListener.onSplashAdLoaded(
                            new TtSplashAdAdapter(ad, TTPlatformAdapter.this.abPlatformId, appId,
                                    TTPlatformAdapter.this.ttPlacementId, context, slot, slotInfo),
                            slotInfo);
                }else {
                    splashListener.onSplashAdLoaded(
                            new TtSplashAdAdapter(ad, TTPlatformAdapter.this.abPlatformId, appId,
                                    TTPlatformAdapter.this.ttPlacementId, context, container, slot, slotInfo),
                            slotInfo);
                }


            }
        }, slot.getTTTimeout());
    }

    @Override
    public void loadBannerAd(final ABAdSlot slot, final AdSlotInfo slotInfo, final BannerAdLoadListener bannerAdLoadListener) {
        final Context context = slot.getContext();
        // The adapter casts this context to Activity, so any other context fails here first.
        if (!(context instanceof Activity)) {
            bannerAdLoadListener.onAdLoadError(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
            return;
        }

        LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+ slot.getWidth() + slot.getHeight(),true);

        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String ttPlacementId = unionPlacementMap.get(AdPlatform.kTTPlatform);
        abPlatformId = slot.getAbPlatformId();
        final boolean expressViewDraw = slot.isExpress();
        this.ttPlacementId = ttPlacementId;
        final ViewGroup container = slot.getContainer();
        // Express banners use the slot's width and height as the accepted view size.
        if (expressViewDraw) {
            LogUtils.w(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+ slot.getWidth() + slot.getHeight(),true);
            final AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(ttPlacementId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(slot.getWidth(), slot.getHeight())
                .build();
            ttAdNative.loadBannerExpressAd(ttSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String s) {
                    bannerAdLoadListener.onAdLoadError(i, s, slotInfo);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // Only the first ad is used; an empty list calls neither listener method.
                    if (ads.size() > 0) {
                        // render() is called before the adapter is handed out, so rendering is
                        // already under way when the listener gets it.
                        ads.get(0).render();
                        bannerAdLoadListener.onAdLoaded(
                            new TtBannerAdapter(ads.get(0), abPlatformId, appId, TTPlatformAdapter.this.ttPlacementId,
                                (Activity) context, container, expressViewDraw, bannerDestroyCallback, slot, slotInfo),
                            slotInfo);
                        // Kept after the listener call so destroyBannerAd can release it later; a
                        // newer express banner replaces it.
                        bannerExpressAd = ads.get(0);
                    }
                }
            });
        } else {
            // Plain banners take an image size in whole pixels, so fractional slot sizes are
            // truncated, for example 320.7 becomes 320.
            final AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(ttPlacementId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize((int) slot.getWidth(), (int) slot.getHeight())
                .build();
            ttAdNative.loadBannerAd(ttSlot, new TTAdNative.BannerAdListener() {
                @Override
                public void onError(int i, String s) {
                    bannerAdLoadListener.onAdLoadError(i, s, slotInfo);
                }

                @Override
                public void onBannerAdLoad(TTBannerAd bannerAd) {
                    // Plain banners are not kept in bannerExpressAd, so destroyBannerAd does not
                    // reach them.
                    TtBannerAdapter bannerAdapter =
                        new TtBannerAdapter(bannerAd, abPlatformId, appId, TTPlatformAdapter.this.ttPlacementId,
                            (Activity) context, container, expressViewDraw, bannerDestroyCallback, slot, slotInfo);
                    bannerAdLoadListener.onAdLoaded(bannerAdapter, slotInfo);
                }
            });
        }
    }

    @Override
    public void destroyBannerAd() {
        if (bannerExpressAd != null) {
            bannerExpressAd.destroy();
        }
    }

    @Override
    public void loadInterstitialAd(final ABAdSlot slot, final AdSlotInfo slotInfo, final InterstitialAdLoadListener interstitialAdLoadListener) {
        final Context context = slot.getContext();
        if (!(context instanceof Activity)) {
            interstitialAdLoadListener.onLoadFail(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
            return;
        }
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        boolean interactionExpress = slot.isExpress();
        String ttCodeId = unionPlacementMap.get(AdPlatform.kTTPlatform);
        abPlatformId = slot.getAbPlatformId();
        ttPlacementId = ttCodeId;
        // The new interstitial path returns early, so the express flag has no effect on it.
        if (slot.isNewInterstitialAd()) {
            AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(ttCodeId)
                .setExpressViewAcceptedSize(slot.getWidth(), slot.getHeight())
                .setSupportDeepLink(true)
                .setOrientation(slot.getOrientation())
                .build();
            ttAdNative.loadFullScreenVideoAd(ttSlot, new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    interstitialAdLoadListener.onLoadFail(i, s, slotInfo);
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                    interstitialAdLoadListener
                        .onLoadSuccess(new TtInterstitialAdAdapter(abPlatformId, appId, ttPlacementId,
                            ttFullScreenVideoAd,
                            slot.getContext(), slot, slotInfo), slotInfo);
                }

                // Cache callbacks are not forwarded; the listener hears only load success or
                // failure.
                @Override
                public void onFullScreenVideoCached() {

                }

                @Override
                public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                }
            });
            return;
        }
        if (interactionExpress == true) {
            AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(ttCodeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(slot.getWidth(), slot.getHeight())
                .build();
            ttAdNative.loadInteractionExpressAd(ttSlot, new TTAdNative.NativeExpressAdListener() {
                @Override public void onError(int i, String s) {
                    interstitialAdLoadListener.onLoadFail(i, s, slotInfo);
                }

                @Override public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttExpressAds) {
                    // As with express banners, only the first ad is used and an empty list gets no
                    // callback.
                    if (ttExpressAds.size() > 0) {
                        TTNativeExpressAd ttExpressAd = ttExpressAds.get(0);
                        // Rendering starts before the adapter reaches the listener.
                        ttExpressAd.render();
                        interstitialAdLoadListener.onLoadSuccess(
                            new TTInterstitialAdapter(ttExpressAd, abPlatformId, appId, ttPlacementId, (Activity)context, interactionExpress, slot, slotInfo),
                            slotInfo);
                    }
                }
            });
        } else {
            // Plain interaction ads send no size to the SDK.
            AdSlot ttSlot = new AdSlot.Builder()
                .setCodeId(ttCodeId)
                .setSupportDeepLink(true)
                .build();
            ttAdNative.loadInteractionAd(ttSlot, new TTAdNative.InteractionAdListener() {
                @Override public void onError(int i, String s) {
                    interstitialAdLoadListener.onLoadFail(i, s, slotInfo);
                }

                @Override public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
                    interstitialAdLoadListener.onLoadSuccess(
                        new TTInterstitialAdapter(ttInteractionAd, abPlatformId, appId, ttPlacementId,
                            (Activity) context, interactionExpress, slot, slotInfo), slotInfo);
                }
            });
        }
    }

    @Override
    public void destroyInterstitialAd() {

    }

    @Override
    public void loadRewardVideoAd(final ABAdSlot slot, final AdSlotInfo slotInfo, final RewardVideoAdLoadListener rewardVideoAdLoadListener) {
        final Context context = slot.getContext();
        if (!(context instanceof Activity)) {
            rewardVideoAdLoadListener.onLoadFail(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
            return;
        }
        final ABRewardInfo rewardInfo = slot.getRewardInfo();
        if (rewardInfo == null) {
            rewardVideoAdLoadListener.onLoadFail(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
            return;
        }
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        boolean isExpress = slot.isExpress();
        String ttCodeId = unionPlacementMap.get(AdPlatform.kTTPlatform);
        this.abPlatformId = abPlatformId;
        ttPlacementId = ttCodeId;
        Gson gson = new GsonBuilder().create();
        // A slot unique id, when set, is used as the SDK user id instead of the reward user id.
        String userId = "";
        if (slot.getUniqueId() != null) {
            userId = slot.getUniqueId();
        }else {
            userId = rewardInfo.getRewardUserId();
        }
        // A slot JSON parameter wins; otherwise the reward info is serialized with Gson and used
        // instead.
        String jsonParam ="";
        if (slot.getJsonParam() != null) {
            jsonParam = slot.getJsonParam();
        }else {
            jsonParam = gson.toJson(slot.getRewardInfo());
        }
        // Passed to the SDK as media extra
        Map<String, String> infoMap = new HashMap<>();
        // Source name, creative id, platform id, app id, placement id and the JSON parameter are
        // gathered into one map.
        infoMap.put(StringDecoder.decode(new byte[]{}, ""), slotInfo.getSourceName());
        infoMap.put(StringDecoder.decode(new byte[]{}, ""), slotInfo.getCreativeId());
        infoMap.put(StringDecoder.decode(new byte[]{}, ""), abPlatformId);
        infoMap.put(StringDecoder.decode(new byte[]{}, ""), appId);
        infoMap.put(StringDecoder.decode(new byte[]{}, ""), ttPlacementId);
        infoMap.put(StringDecoder.decode(new byte[]{}, ""), jsonParam);

        // Gson turns the map into one JSON object string, which the SDK carries as the media
        // extra.
        String mediaExtra = gson.toJson(infoMap);
        LogUtils.e(StringDecoder.decode(new byte[]{}, "")+mediaExtra,true);

        AdSlot ttSlot;
        // Only the express form sends a view size, and it takes that size from the reward info
        // rather than from the slot.
        ttSlot = isExpress ?
                new AdSlot.Builder()
                        .setCodeId(ttCodeId)
                        .setSupportDeepLink(true)
                        .setRewardName(rewardInfo.getRewardName()) //奖励的名称
                        .setRewardAmount(rewardInfo.getRewardAmount())  //奖励的数量
                        .setUserID(userId)//用户id,必传参数
                        .setExpressViewAcceptedSize(rewardInfo.getWidth(), rewardInfo.getHeight())
                        .setMediaExtra(mediaExtra)
                        .setOrientation(rewardInfo.getOrientation())//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                        .build() :
                new AdSlot.Builder()
                        .setCodeId(ttCodeId)
                        .setSupportDeepLink(true)
                        .setRewardName(rewardInfo.getRewardName()) //奖励的名称
                        .setRewardAmount(rewardInfo.getRewardAmount())  //奖励的数量
                        .setUserID(userId)//用户id,必传参数
                        .setMediaExtra(mediaExtra)
                        .setOrientation(rewardInfo.getOrientation())//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                        .build();

        ttAdNative.loadRewardVideoAd(ttSlot, new TTAdNative.RewardVideoAdListener() {
            @Override public void onError(int code, String message) {
                rewardVideoAdLoadListener.onLoadFail(code, message, slotInfo);
            }

            // The platform id is read from the field when the callback runs, not from the local
            // value set above.
            @Override public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                rewardVideoAdLoadListener.onLoadSuccess(
                    new TtRewardVideoAdAdapter(TTPlatformAdapter.this.abPlatformId, appId, ttPlacementId,
                        ttRewardVideoAd, rewardInfo, (Activity) context, slot, slotInfo), slotInfo);
            }

            // The cache callback without an ad is ignored; only the overload below tells the
            // listener.
            @Override public void onRewardVideoCached() {

            }

            // Forwards the cache notice without the ad; the listener already received the adapter
            // in onRewardVideoAdLoad.
            @Override public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                rewardVideoAdLoadListener.onAdRewardVideoCached();
            }
        });
    }

    @Override
    public void loadDrawExpressAd(final ABAdSlot slot, final AdSlotInfo slotInfo, final DrawExpressAdLoadListener drawExpressAdLoadListener) {
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        String ttCodeId = unionPlacementMap.get(AdPlatform.kTTPlatform);
        this.abPlatformId = abPlatformId;
        this.ttPlacementId = ttCodeId;
        AdSlot ttSlot = new AdSlot.Builder()
            .setCodeId(ttCodeId)
            .setSupportDeepLink(true)
            .setAdCount(slot.getNeedCount())
            .setExpressViewAcceptedSize(slot.getWidth(), slot.getHeight())
            .setImageAcceptedSize(640, 320)
            .build();
        ttAdNative.loadExpressDrawFeedAd(ttSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                drawExpressAdLoadListener.onLoadFail(code, message, slotInfo);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                // A null list from the SDK reaches the listener as null, and an empty list as
                // empty.
                drawExpressAdLoadListener
                    .onLoadSuccess(convertDrawExpressAds(ttNativeExpressAds, slot, slotInfo),
                        slotInfo);
            }
        });
    }

    @Override
    public void loadAudioAd(ABAdSlot slot, AdSlotInfo slotInfo, AudioAdLoadListener audioAdLoadListener) {
        audioAdLoadListener.onAdLoadError(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
    }

    @Override
    public void loadFullScreenVideoAd(final ABAdSlot slot, final AdSlotInfo slotInfo, final FullScreenListener fullScreenListener) {
        final Context context = slot.getContext();
        if (!(context instanceof Activity)) {
            fullScreenListener.onLoadFail(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST, slotInfo);
            return;
        }
        Map<AdPlatform, String> unionPlacementMap = slot.getUnionPlacementMap();
        String abPlatformId = slot.getAbPlatformId();
        boolean isExpress = slot.isExpress();
        // Collects the slot's orientation and size; the express branch reads its view size back
        // from here.
        ABFullScreenInfo fullScreenInfo = new ABFullScreenInfo();
        fullScreenInfo.setOrientation(slot.getOrientation());
        fullScreenInfo.setWidth(slot.getWidth());
        fullScreenInfo.setHeight(slot.getHeight());
        // Either dimension being 0 fails, for example 1080 by 0, and the fields keep their earlier
        // values.
        if (slot.getWidth() == 0 || slot.getHeight() == 0) {
            fullScreenListener.onLoadFail(AdErrorCodes.ERROR_CODE_REQUEST, AdErrorCodes.ERROR_MSG_REQUEST + StringDecoder.decode(new byte[]{}, ""), slotInfo);
            return;
        }
        String ttCodeId = unionPlacementMap.get(AdPlatform.kTTPlatform);
        this.abPlatformId = abPlatformId;
        this.ttPlacementId = ttCodeId;
        AdSlot ttSlot;
        if (isExpress) {
            ttSlot = new AdSlot.Builder()
                .setCodeId(ttCodeId)
                .setExpressViewAcceptedSize(fullScreenInfo.getWidth(), fullScreenInfo.getHeight())
                .setSupportDeepLink(true)
                .setOrientation(fullScreenInfo.getOrientation())
                .build();
        } else {
            // The plain form sends orientation but no view size.
            ttSlot = new AdSlot.Builder()
                .setCodeId(ttCodeId)
                .setSupportDeepLink(true)
                .setOrientation(fullScreenInfo.getOrientation())
                .build();
        }
        ttAdNative.loadFullScreenVideoAd(ttSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                fullScreenListener.onLoadFail(i, s, slotInfo);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The adapter gets the slot's context, already checked to be an Activity.
                fullScreenListener
                    .onLoadSuccess(new TTFullScreenVideoAdapter(TTPlatformAdapter.this.abPlatformId, appId, ttPlacementId,
                        ttFullScreenVideoAd, slot.getContext(), slot, slotInfo), slotInfo);
            }

            // Cache callbacks are not forwarded to the full-screen listener.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }

    @Override
    public AdPlatformType getPlatform() {
        return AdPlatformType.TT;
    }

    @Override
    public String getAppId() {
        return appId;
    }

}
