/*
 * Adapts one ad platform to the app's generic ad factory interfaces. Each load method follows the
 * same steps: it checks its inputs, builds the list of ids to request, and stores a new
 * NativeAdLoader in the shared nativeAdLoader field. The loader gets a callback that turns the
 * loaded ABAdNative (or NativeAdRenderer) objects into the wrapper type the caller's listener
 * expects. requestAd then starts the load on that stored loader. Load failures and empty results
 * go back to the listener as an error code, message and AdSlotInfo. Success passes the wrappers
 * with the tracker's AdSlotInfo.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABFullScreenVideoAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.listener.internal.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.BannerAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.DrawExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FeedAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FullScreenListener;
import com.ab.ads.abadinterface.listener.internal.InterstitialAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.NativeExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.RewardVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.ABSplashLoadListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.abnativead.NativeAdLoader;
import com.ab.ads.abnativead.NativeAdRenderer;
import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.core.AdSlotTracker;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.constants.AdPlatformType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as both the internal ad factory and the platform descriptor. Every load call shares one
 * loader field, so the class tracks only the latest request.
 */
public class BellaLorAdFactoryAdapter implements ABAdInternalFactory, ABFactoryPlatformInterface {

    /**
     * Tag passed to the error logs written when the weak context has been cleared.
     */
    private static final String LOG_TAG = com.absdke.a(new byte[]{}, "");
    /**
     * Passed unchanged into each banner wrapper built by loadBannerAd; no other method here uses
     * it.
     */
    private BannerDestroyInterface destroyListener;
    /**
     * Weakly held so the factory does not keep the context alive. Loads that depend on it fail
     * with CODE_10012 once it has been cleared. Splash, banner, interstitial and reward loads take
     * their display context from the slot instead.
     */
    private WeakReference<Context> contextRef;
    /**
     * Overwritten by every load call before requestAd runs. The anonymous callbacks read this
     * field when they fire rather than keeping their own loader. Their init() or
     * getNativeAdWrappers() call therefore reaches whichever loader was assigned most recently.
     */
    protected NativeAdLoader nativeAdLoader;

    /**
     * Only the context and the banner destroy callback are stored here; nothing is loaded until
     * one of the load methods is called.
     */
    public BellaLorAdFactoryAdapter(Context context, BannerDestroyInterface destroyListener) {
        this.contextRef = new WeakReference(context);
        this.destroyListener = destroyListener;
    }

    /**
     * Wraps each loaded native ad, in list order, together with the slot and tracker info. A null
     * input gives null, and an empty list gives an empty list. For example, three ABAdNative items
     * give three native-ad wrappers.
     */
    private List<ABNativeAd> buildNativeAds(List<ABAdNative> abNativeAdNativeAds, ABAdSlot abAdSlotTag, AdSlotInfo adSlotInfo) {

        // Callers hand this result straight to the listener, so a null loader result reaches
        // onLoadSuccess as null.
        if (abNativeAdNativeAds == null) {
            return null;
        } else {
            List<ABNativeAd> items = new ArrayList();
            Iterator iterator = abNativeAdNativeAds.iterator();

            while (iterator.hasNext()) {
                ABAdNative nativeAd = (ABAdNative) iterator.next();
                items.add(new BellaLorNativeAd(nativeAd, abAdSlotTag, adSlotInfo));
            }

            return items;
        }

    }

    /**
     * Builds one full-screen video wrapper per loaded ad, all sharing the same ABFullScreenInfo.
     * Returns null for a null input. The context comes from the weak reference at call time rather
     * than from the slot.
     */
    private List<ABFullScreenVideoAd> buildFullScreenVideoAds(List<ABAdNative> abNativeAdNativeAds, ABFullScreenInfo fullScreenInfo, ABAdSlot abAdSlotTag, AdSlotInfo adSlotInfo) {

        Context context = this.contextRef.get();
        if (abNativeAdNativeAds == null) {
            return null;
        } else {
            List<ABFullScreenVideoAd> items = new ArrayList();
            Iterator iterator = abNativeAdNativeAds.iterator();

            while (iterator.hasNext()) {
                ABAdNative nativeAd = (ABAdNative) iterator.next();
                items.add(new BellaLorFullScreenVideoAd(context, nativeAd, fullScreenInfo, abAdSlotTag, adSlotInfo));
            }

            return items;
        }

    }

    /**
     * Express variant: its input is the loader's renderer wrappers rather than raw ABAdNative
     * objects. Every wrapper gets the same size, taken from the slot's width and height.
     */
    private List<ABNativeExpressAd> buildNativeExpressAds(List<NativeAdRenderer> abNativeAdNativeAds, ABAdSize adSlotSize, ABAdSlot abAdSlotTag, AdSlotInfo adSlotInfo) {

        if (abNativeAdNativeAds == null) {
            return null;
        } else {
            List<ABNativeExpressAd> items = new ArrayList();
            Iterator iterator = abNativeAdNativeAds.iterator();

            while (iterator.hasNext()) {
                NativeAdRenderer item = (NativeAdRenderer) iterator.next();
                items.add(new BellaLorNativeExpressAd(item, adSlotSize, abAdSlotTag, adSlotInfo));
            }

            return items;
        }

    }

    /**
     * Wraps each loaded ad in an AdAdapter carrying the weakly held context and the requested
     * size. Returns null for a null input and keeps the input order otherwise.
     */
    private List<ABDrawExpressVideoAd> buildDrawExpressVideoAds(List<ABAdNative> abNativeAdNativeAds, ABAdSize adSlotSize, ABAdSlot abAdSlotTag, AdSlotInfo adSlotInfo) {
        Context context = this.contextRef.get();

        if (abNativeAdNativeAds == null) {
            return null;
        } else {
            List<ABDrawExpressVideoAd> items = new ArrayList();
            Iterator iterator = abNativeAdNativeAds.iterator();

            while (iterator.hasNext()) {
                ABAdNative item = (ABAdNative) iterator.next();
                items.add(new AdAdapter(item, context, adSlotSize, abAdSlotTag, adSlotInfo));
            }

            return items;
        }

    }

    /**
     * Feed load for a single id, the slot's platform id. The whole loaded list is delivered, with
     * no minimum count, so an empty load reports success with an empty list.
     */
    @Override
    public void loadNativeAd(ABAdSlot abAdSlotTag, final AdSlotInfo abAdInfoTag, FeedAdLoadListener adListener) {

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(abAdSlotTag.getAbPlatformId());
        Context context = this.contextRef.get();
        // Fails fast with CODE_10012 before any loader is created. The loader needs a live
        // context, and requestAd would otherwise act on a stale loader.
        if (context == null) {
            LogUtils.e(LOG_TAG, com.absdke.a(new byte[]{}, ""), true);
            adListener.onLoadFail(AdErrorCodes.CODE_10012, AdErrorCodes.MESSAGE_10012, abAdInfoTag);
            return;
        }
        // The false flag is used for single-id requests; only loadLinkageAd passes true.
        nativeAdLoader = new NativeAdLoader(context, strings, false, new AdSlotTracker.CallbackListener() {
            @Override
            public void onSuccess(AdSlotTracker reporter) {
                // init() on the shared loader supplies the ads. It must run inside onSuccess,
                // after the tracker reports completion.
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                if (adListener != null) {
                    adListener.onLoadSuccess(buildNativeAds(nativeAds, abAdSlotTag, reporter.getInfo()), reporter.getInfo());
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (adListener != null) {
                    adListener.onLoadFail(errCode, errMsg, reporter.getInfo());
                }
            }

            // Errors that arrive through onError are not forwarded, so the listener gets no
            // callback on that path; only onFailure reports load errors.
            @Override
            public void onError(int errCode, String errMsg) {

            }
        });

        // Must run after the assignment above, because requestAd starts whatever is in the
        // nativeAdLoader field at that moment.
        requestAd(abAdSlotTag);

    }

    /**
     * Identifies this adapter's platform to the factory interface.
     */
    @Override
    public AdPlatformType getPlatform() {
        return AdPlatformType.BELLALOR;
    }

    /**
     * Same flow as the feed load, but it delivers renderer wrappers sized to the slot instead of
     * raw native ads.
     */
    @Override
    public void loadNativeExpressAd(ABAdSlot abAdSlotTag, final AdSlotInfo platformInfoTag, NativeExpressAdLoadListener adListener) {

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(abAdSlotTag.getAbPlatformId());
        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.e(LOG_TAG, com.absdke.a(new byte[]{}, ""), true);
            adListener.onLoadFail(AdErrorCodes.CODE_10012, AdErrorCodes.MESSAGE_10012, platformInfoTag);
            return;
        }
        // The size is fixed from the slot before loading, so every express wrapper from this
        // request shares it.
        ABAdSize abAdSize1 = new ABAdSize(abAdSlotTag.getWidth(), abAdSlotTag.getHeight());
        nativeAdLoader = new NativeAdLoader(context, strings, false, new AdSlotTracker.CallbackListener() {
            @Override
            public void onSuccess(AdSlotTracker reporter) {
                LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), true);
                // Express ads come from getNativeAdWrappers() rather than init(), which is why
                // buildNativeExpressAds takes NativeAdRenderer items.
                List<NativeAdRenderer> nativeAds = nativeAdLoader.getNativeAdWrappers();
                if (adListener != null) {
                    adListener.onLoadSuccess(buildNativeExpressAds(nativeAds, abAdSize1, abAdSlotTag, reporter.getInfo()), reporter.getInfo());
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (adListener != null) {
                    adListener.onLoadFail(errCode, errMsg, reporter.getInfo());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });

        requestAd(abAdSlotTag);

    }

    /**
     * Requests several ids in one call. The id list comes from abInfoTags, not from the slot's
     * platform id, and the slot is used only when the ads are wrapped and the request is sent.
     */
    @Override
    public void loadLinkageAd(List<String> abInfoTags, ABAdSlot abAdSlotTag, AdSlotInfo abAdInfoTag, FeedAdLoadListener adListener) {

        ArrayList<String> strings = new ArrayList<String>();
        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.e(LOG_TAG, com.absdke.a(new byte[]{}, ""), true);
            adListener.onLoadFail(AdErrorCodes.CODE_10012, AdErrorCodes.MESSAGE_10012, abAdInfoTag);
            return;
        }
        if (abInfoTags.size() > 3) {          //abtag 一次最多3个
            for (int i = 0; i < 3; i++) {
                strings.add(abInfoTags.get(i));
            }
        } else {
            strings.addAll(abInfoTags);
        }
        // This is the only load that passes true as the loader's third argument, and here the id
        // list can hold up to three entries. For example, five tags give the first three, and two
        // tags are passed through unchanged.
        nativeAdLoader = new NativeAdLoader(context, strings, true, new AdSlotTracker.CallbackListener() {
            @Override
            public void onSuccess(AdSlotTracker reporter) {
                LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), true);
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                if (adListener != null) {
                    adListener.onLoadSuccess(buildNativeAds(nativeAds, abAdSlotTag, reporter.getInfo()), reporter.getInfo());
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (adListener != null) {
                    adListener.onLoadFail(errCode, errMsg, reporter.getInfo());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });

        requestAd(abAdSlotTag);

    }

    /**
     * Splash load. The ad is built with the slot's context and a view container. The loader itself
     * is built with the weakly held factory context. Only the first loaded ad is used.
     */
    @Override
    public void loadSplashAd(ABAdSlot abAdSlotTag, final AdSlotInfo abAdInfoTag, ABSplashLoadListener adListener) {

        final String thridAppId = abAdSlotTag.getAbPlatformId();
        ViewGroup splashViewContainer;
        final Context context = abAdSlotTag.getContext();
        // Without a container from the slot, a new FrameLayout that fills its parent in both
        // directions is created to host the splash view.
        if (abAdSlotTag.getContainer() == null) {
            splashViewContainer = new FrameLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            splashViewContainer.setLayoutParams(layoutParams);
        } else {
            splashViewContainer = abAdSlotTag.getContainer();
        }
        // Copied into a final local so the anonymous callback below can capture whichever
        // container was chosen.
        final ViewGroup container = splashViewContainer;

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(thridAppId);
        // This context check happens after the container has been chosen. A cleared weak reference
        // still stops the load with CODE_10012.
        Context context2 = this.contextRef.get();
        if (context2 == null) {
            LogUtils.e(LOG_TAG, com.absdke.a(new byte[]{}, ""), true);
            adListener.onSplashAdFailed(AdErrorCodes.CODE_10012, AdErrorCodes.MESSAGE_10012, abAdInfoTag);
            return;
        }
        nativeAdLoader = new NativeAdLoader(context2, strings, false, new AdSlotTracker.CallbackListener() {
            @Override
            public void onSuccess(AdSlotTracker reporter) {
                LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), true);
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                // An empty load is reported as CODE_10001 rather than as a success with no ad.
                if (nativeAds.size() > 0) {
                    if (adListener != null) {
                        ABAdNative nativeAd = nativeAds.get(0);
                        // The first ad is flagged as a splash before it is wrapped; any further
                        // ads in the list are ignored.
                        nativeAd.setSplash(true);
                        BellaLorSplashAd splashAd = new BellaLorSplashAd(abAdSlotTag, nativeAd, context, container, reporter.getInfo());
                        adListener.onSplashAdLoaded(splashAd, reporter.getInfo());
                    }
                } else {
                    adListener.onSplashAdFailed(AdErrorCodes.CODE_10001, AdErrorCodes.MESSAGE_10001, reporter.getInfo());
                }


            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (adListener != null) {
                    adListener.onSplashAdFailed(errCode, errMsg, reporter.getInfo());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });

        requestAd(abAdSlotTag);

    }

    /**
     * Banner load. It needs an Activity context from the slot because the banner wrapper is built
     * with that Activity.
     */
    @Override
    public void loadBannerAd(ABAdSlot abAdSlotTag, AdSlotInfo abAdInfoTag, BannerAdLoadListener bannerListener) {

        final Context context = abAdSlotTag.getContext();
        // A plain or application context is rejected with CODE_10009 before any loader is created.
        // The same check protects the Activity cast in onSuccess.
        if (!(context instanceof Activity)) {
            bannerListener.onAdLoadError(AdErrorCodes.CODE_10009, AdErrorCodes.MESSAGE_10009, abAdInfoTag);
            return;
        }
        // The slot's container is passed as is, including null; unlike the interstitial load, it
        // is not checked here.
        final ViewGroup container = abAdSlotTag.getContainer();

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(abAdSlotTag.getAbPlatformId());

        nativeAdLoader = new NativeAdLoader(context, strings, false, new AdSlotTracker.CallbackListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (bannerListener != null) {
                    bannerListener.onAdLoadError(errCode, errMsg, reporter.getInfo());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(AdSlotTracker reporter) {
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                if (nativeAds.size() > 0) {
                    // Only the first loaded ad becomes a banner. The factory's destroy callback is
                    // handed to it along with the Activity and container.
                    BellaLorBannerAd nativeAd = new BellaLorBannerAd(nativeAds.get(0), (Activity) context, container, abAdSlotTag,
                            destroyListener, reporter.getInfo());
                    if (bannerListener != null) {
                        bannerListener.onAdLoaded(nativeAd, reporter.getInfo());
                    }
                } else {
                    bannerListener.onAdLoadError(AdErrorCodes.CODE_10001, AdErrorCodes.MESSAGE_10001, reporter.getInfo());
                }


            }

        });

        requestAd(abAdSlotTag);

    }

    /**
     * Does nothing; banners built by this class receive destroyListener directly.
     */
    @Override
    public void destroyBannerAd() {

    }

    /**
     * Interstitial load. It needs both an Activity context and a non-null container from the slot,
     * and either one missing fails with CODE_10009.
     */
    @Override
    public void loadInterstitialAd(ABAdSlot abAdSlotTag, AdSlotInfo abAdInfoTag, InterstitialAdLoadListener interstitialAdLoadListener) {

        final Context context = abAdSlotTag.getContext();
        if (!(context instanceof Activity)) {
            interstitialAdLoadListener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MESSAGE_10009, abAdInfoTag);
            return;
        }
        // The container is checked after the Activity check, so both cases report the same code
        // and the caller cannot tell them apart by code.
        final ViewGroup container = abAdSlotTag.getContainer();
        if (container == null) {
            interstitialAdLoadListener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MESSAGE_10009, abAdInfoTag);
            return;
        }

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(abAdSlotTag.getAbPlatformId());

        nativeAdLoader = new NativeAdLoader(context, strings, false, new AdSlotTracker.CallbackListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (interstitialAdLoadListener != null) {
                    interstitialAdLoadListener.onLoadFail(errCode, errMsg, reporter.getInfo());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(AdSlotTracker reporter) {
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                if (nativeAds.size() > 0) {
                    // The first loaded ad is wrapped with the Activity and container captured
                    // before the request; other ads are dropped.
                    BellaLorInterstitialAd nativeAd = new BellaLorInterstitialAd(nativeAds.get(0), (Activity) context, container, abAdSlotTag, reporter.getInfo());
                    if (interstitialAdLoadListener != null) {
                        interstitialAdLoadListener.onLoadSuccess(nativeAd, reporter.getInfo());
                    }
                } else {
                    interstitialAdLoadListener.onLoadFail(AdErrorCodes.CODE_10001, AdErrorCodes.MESSAGE_10001, reporter.getInfo());
                }


            }

        });

        requestAd(abAdSlotTag);

    }

    /**
     * Does nothing; the interstitial wrapper holds its own Activity and container.
     */
    @Override
    public void destroyInterstitialAd() {

    }

    /**
     * Reward video load. It needs an Activity context and reward info on the slot, and fails with
     * CODE_10009 if either is missing.
     */
    @Override
    public void loadRewardVideoAd(ABAdSlot abAdSlotTag, AdSlotInfo abAdInfoTag, RewardVideoAdLoadListener rewardVideoAdLoadListenter) {

        final Context context = abAdSlotTag.getContext();
        if (!(context instanceof Activity)) {
            rewardVideoAdLoadListenter.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MESSAGE_10009, abAdInfoTag);
            return;
        }

        // Captured as final before the load so the callback can pass it unchanged to the reward
        // wrapper.
        final ABRewardInfo rewardInfo = abAdSlotTag.getRewardInfo();
        if (rewardInfo == null) {
            rewardVideoAdLoadListenter.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MESSAGE_10009, abAdInfoTag);
            return;
        }

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(abAdSlotTag.getAbPlatformId());

        nativeAdLoader = new NativeAdLoader(context, strings, false, new AdSlotTracker.CallbackListener() {
            @Override
            public void onSuccess(AdSlotTracker reporter) {
                LogUtils.w(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), true);
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                if (nativeAds.size() > 0) {
                    BellaLorRewardVideoAd rewardVideoAd = new BellaLorRewardVideoAd(nativeAds.get(0), (Activity) context,
                            rewardInfo, abAdSlotTag, reporter.getInfo());
                    if (rewardVideoAdLoadListenter != null) {
                        rewardVideoAdLoadListenter.onLoadSuccess(rewardVideoAd, reporter.getInfo());
                        // The cached callback fires right after success, in the same callback,
                        // because the loaded ad is treated as ready at once.
                        rewardVideoAdLoadListenter.onAdRewardVideoCached();
                    }
                } else {
                    // An empty result is reported as CODE_10001.
                    rewardVideoAdLoadListenter.onLoadFail(AdErrorCodes.CODE_10001, AdErrorCodes.MESSAGE_10001, reporter.getInfo());
                }


            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (rewardVideoAdLoadListenter != null) {
                    rewardVideoAdLoadListenter.onLoadFail(errCode, errMsg, reporter.getInfo());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });

        requestAd(abAdSlotTag);
    }

    /**
     * Draw express load. Every loaded ad is delivered as a draw wrapper of the slot's size, and an
     * empty load gives an empty list on the success path.
     */
    @Override
    public void loadDrawExpressAd(ABAdSlot abAdSlotTag, final AdSlotInfo abAdInfoTag, DrawExpressAdLoadListener drawVideoAdLoadListener) {

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(abAdSlotTag.getAbPlatformId());

        // The size is built before the context check, so a cleared context still returns early
        // with CODE_10012.
        final ABAdSize adSlotSize = new ABAdSize(abAdSlotTag.getWidth(), abAdSlotTag.getHeight());
        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.e(LOG_TAG, com.absdke.a(new byte[]{}, ""), true);
            drawVideoAdLoadListener.onLoadFail(AdErrorCodes.CODE_10012, AdErrorCodes.MESSAGE_10012, abAdInfoTag);
            return;
        }
        nativeAdLoader = new NativeAdLoader(context, strings, false, new AdSlotTracker.CallbackListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (drawVideoAdLoadListener != null) {
                    drawVideoAdLoadListener.onLoadFail(errCode, errMsg, reporter.getInfo());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            @Override
            public void onSuccess(AdSlotTracker reporter) {
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                if (drawVideoAdLoadListener != null) {
                    drawVideoAdLoadListener.onLoadSuccess(buildDrawExpressVideoAds(nativeAds, adSlotSize, abAdSlotTag, reporter.getInfo()), reporter.getInfo());
                }
            }
        });

        requestAd(abAdSlotTag);

    }

    /**
     * Audio load. It delivers a single native-ad wrapper built from the first loaded ad.
     */
    @Override
    public void loadAudioAd(ABAdSlot abAdSlotTag, final AdSlotInfo abAdInfoTag, AudioAdLoadListener adListener) {

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(abAdSlotTag.getAbPlatformId());

        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.e(LOG_TAG, com.absdke.a(new byte[]{}, ""), true);
            adListener.onAdLoadError(AdErrorCodes.CODE_10012, AdErrorCodes.MESSAGE_10012, abAdInfoTag);
            return;
        }
        nativeAdLoader = new NativeAdLoader(context, strings, false, new AdSlotTracker.CallbackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdSlotTracker reporter) {
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                // Success needs both a listener and at least one ad. An empty result goes to the
                // else branch with CODE_10001, and only when a listener exists.
                if (adListener != null && nativeAds.size() > 0) {
                    // The wrapper receives the request-time AdSlotInfo, while the listener call
                    // below receives the tracker's info.
                    BellaLorNativeAd nativeAd = new BellaLorNativeAd(nativeAds.get(0), abAdSlotTag, abAdInfoTag);
                    adListener.onAdLoaded(nativeAd, reporter.getInfo());
                } else if (adListener != null) {
                    adListener.onAdLoadError(AdErrorCodes.CODE_10001, AdErrorCodes.MESSAGE_10001, reporter.getInfo());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (adListener != null) {
                    adListener.onAdLoadError(errCode, errMsg, reporter.getInfo());
                }
            }

        });

        requestAd(abAdSlotTag);

    }

    /**
     * Full-screen video load. It fills an ABFullScreenInfo from the slot's size and orientation,
     * and delivers only the first wrapped ad.
     */
    @Override
    public void loadFullScreenVideoAd(ABAdSlot abAdSlotTag, final AdSlotInfo abAdInfoTag, FullScreenListener fullScreenListener) {

        ArrayList<String> strings = new ArrayList<String>();
        strings.add(abAdSlotTag.getAbPlatformId());

        final ABFullScreenInfo fullScreenInfo = new ABFullScreenInfo();
        fullScreenInfo.setHeight(abAdSlotTag.getHeight());
        fullScreenInfo.setWidth(abAdSlotTag.getWidth());
        fullScreenInfo.setOrientation(abAdSlotTag.getOrientation());
        // The check runs after the info object has been filled but before any loader is built. For
        // example, width 1080 and height 0 fail with CODE_10009 plus an appended message, and no
        // request is made.
        if (abAdSlotTag.getWidth() == 0 || abAdSlotTag.getHeight() == 0) {
            fullScreenListener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MESSAGE_10009 + com.absdke.a(new byte[]{}, ""), abAdInfoTag);
            return;
        }
        Context context = this.contextRef.get();
        if (context == null) {
            LogUtils.e(LOG_TAG, com.absdke.a(new byte[]{}, ""), true);
            fullScreenListener.onLoadFail(AdErrorCodes.CODE_10012, AdErrorCodes.MESSAGE_10012, abAdInfoTag);
            return;
        }
        nativeAdLoader = new NativeAdLoader(context, strings, false, new AdSlotTracker.CallbackListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AdSlotTracker reporter) {
                List<ABAdNative> nativeAds = nativeAdLoader.init();
                // The list is built once for the null test and again for use. A null ad list skips
                // both listener calls, so the caller hears nothing in that case.
                if (fullScreenListener != null && buildFullScreenVideoAds(nativeAds, fullScreenInfo, abAdSlotTag, reporter.getInfo()) != null) {
                    List<ABFullScreenVideoAd> fullScreenVideoAds = buildFullScreenVideoAds(nativeAds, fullScreenInfo, abAdSlotTag, reporter.getInfo());
                    // An empty list ends in CODE_10001; otherwise wrapper 0 is the one delivered.
                    if (fullScreenVideoAds != null && fullScreenVideoAds.size() > 0) {
                        fullScreenListener.onLoadSuccess(fullScreenVideoAds.get(0), reporter.getInfo());
                    } else {
                        fullScreenListener.onLoadFail(AdErrorCodes.CODE_10001, AdErrorCodes.MESSAGE_10001, reporter.getInfo());
                    }

                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            @Override
            public void onFailure(AdSlotTracker reporter, int errCode, String errMsg) {
                if (fullScreenListener != null) {
                    fullScreenListener.onLoadFail(errCode, errMsg, reporter.getInfo());
                }
            }

        });

        requestAd(abAdSlotTag);

    }

    /**
     * Starts the load on the loader currently in the field, passing that loader as its own first
     * argument together with the slot. A null field is only logged, and the caller's listener is
     * not told.
     */
    private final void requestAd(ABAdSlot adSlot) {
        try {
            if (this.nativeAdLoader != null) {
                this.nativeAdLoader.loadAd(this.nativeAdLoader, adSlot);
            } else {
                LogUtils.e(com.absdke.a(new byte[]{}, ""), com.absdke.a(new byte[]{}, ""), true);
            }
        } catch (Exception e) {
            LogUtils.e(com.absdke.a(new byte[]{}, ""), false);
            e.printStackTrace();
        }
    }

    /**
     * Reads the app id from shared preferences under the APP_ID_S key rather than from any slot.
     */
    @Override
    public String getAppId() {
        return SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    }

}
