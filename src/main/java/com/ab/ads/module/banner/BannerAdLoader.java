/*
 * Loads one banner ad through a chain of ad factories and, when the slot asks for it, reloads it
 * on a timer. loadBanner reads the slot's update time and keeps a copy of the factory deque for
 * later reloads. It then builds refreshTask, puts the loader's own factory at the head of the
 * deque and starts a one-ad load, while bannerListener forwards each factory result to the
 * inherited fetch callback. After a success or failure, peekFirstFactory posts refreshTask on a
 * main-thread handler that is static and therefore shared by every BannerAdLoader. If the
 * container is still shown, the task clears it and repeats the load with a new loader; a destroyed
 * slot stops this cycle.
 */
package com.ab.ads.module.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABLogicConfig;
import com.ab.ads.abadinterface.ABLogicReturnDataCallback;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABBannerAdListener;
import com.ab.ads.abadinterface.listener.internal.BannerAdLoadListener;
import com.ab.ads.entity.ABReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.constants.AdType;
import com.ab.ads.loader.BaseAdLoader;
import com.ab.ads.report.AdReportDataFinder;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.bellalor.commonlib.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * 横幅
 *
 */
public class BannerAdLoader extends BaseAdLoader {
    private List<Integer> sortList;
    private ABAdInternalFactory factory;
    private Context context;
    private BannerDestroyInterface destroyCheck;
    private String appId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
    private boolean express;
    private ViewGroup container;

    /**
     * A null destroyCheck skips the destroyed-slot check in loadBanner; a null sort list becomes
     * an empty one.
     */
    public BannerAdLoader(ABAdInternalFactory factory, List<Integer> sortList, Context context, BannerDestroyInterface destroyCheck) {
        this.factory = factory;
        this.sortList = sortList;
        this.destroyCheck = destroyCheck;
        if (sortList == null) {
            this.sortList = new ArrayList<>();
        }
        this.context = context;
    }

    /**
     * Passes factory results on to the fetch callback as a one-element list; the plain succeeded
     * and failed callbacks do nothing.
     */
    private BannerAdLoadListener bannerListener = new BannerAdLoadListener() {
        @Override
        public void onAdLoadSucceeded(ABBannerAd bannerAd) {

        }

        @Override
        public void onAdLoadFailed(int code, String message) {

        }


        @Override
        public void onAdLoaded(ABBannerAd ad, AdSlotInfo adSlotInfo) {
            List<ABBannerAd> bannerAds = new ArrayList<>();
            bannerAds.add(ad);
            getFetchCallback().onLoadSuccess(bannerAds, adSlotInfo);
        }

        @Override
        public void onAdLoadError(int code, String message, AdSlotInfo slotInfo) {
            getFetchCallback().onLoadFail(code, message, slotInfo);
        }
    };

    @Override
    @NonNull
    public void fetchAd(ABAdInternalFactory factory, int count, ABAdSlot adSlot, AdSlotInfo adSlotInfo) {
        factory.loadBannerAd(adSlot, adSlotInfo, bannerListener);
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

    /**
     * Only ads implementing ShowViewInterface are shown by this method; other ads pass through
     * untouched.
     */
    private void showBanner(ABBannerAd bannerAd) {
        if (bannerAd instanceof ShowViewInterface) {
            ((ShowViewInterface) bannerAd).showView();
        }
    }

    /**
     * Static, so one handler and its pending tasks are shared by all instances. It is created
     * lazily on the main looper and set back to null when a destroyed slot is seen.
     */
    private static Handler mainHandler;


    /**
     * Set in loadBanner from the slot's update time; any value outside that range becomes 0, which
     * turns refresh off.
     */
    private int refreshInterval;//轮询间隔30s到120s
    private Runnable refreshTask;
    /**
     * Copy of the deque taken on the first load with a positive update time; later loads reset
     * their deque from it so each reload starts with the same factories.
     */
    private Deque<ABAdInternalFactory> cachedFactories;

    /**
     * Schedules the next refresh: with a positive interval it posts refreshTask after interval *
     * 1000 ms, so 45 s gives 45000 ms.
     */
    private void peekFirstFactory() {
        if (refreshInterval > 0) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.postDelayed(refreshTask, refreshInterval * 1000);//延迟本地计时
        }
    }

    /**
     * Uses the express flag saved by the most recent loadBanner call.
     */
    @Override
    public ABReportData buildReportData(Object o, Map<AdPlatform, String> platformIdMap, String preloadKey) {
        return AdReportDataFinder.findBannerReportData(o, platformIdMap, appId, preloadKey,
                AdType.BANNER_AD.getAdType(), express);
    }

    public void loadBanner(ABAdSlot adSlot, Deque<ABAdInternalFactory> factoryDeque, ABBannerAdListener adListener) {
        // Stops refreshing: zeroes the interval, removes the pending task and drops the shared
        // handler, so the next schedule creates a new one.
        if (destroyCheck != null && destroyCheck.isDestroy()) {    //此时广告位已销毁
            if (mainHandler != null) {
                refreshInterval = 0;
                mainHandler.removeCallbacks(refreshTask);
                mainHandler = null;
            }
            return;
        }
        // This local hides the field. The raw update time decides the caching below, while the
        // field receives the clamped value.
        int refreshInterval = adSlot.getUpdateTime();
        express = adSlot.isExpress();
        container = adSlot.getContainer();
        String platformId = adSlot.getAbPlatformId();
        // Any positive update time, even one under 30 that is later clamped to 0, makes the first
        // call copy the deque and later calls refill it from that copy.
        if (refreshInterval > 0 && cachedFactories == null) {
            cachedFactories = new ArrayDeque<>(factoryDeque);
        } else if (refreshInterval > 0 && cachedFactories != null) {
            factoryDeque.clear();
            factoryDeque.addAll(cachedFactories);
        }
        // Clamping example: an update time of 45 stays 45, while 10 or 150 become 0 and no refresh
        // is scheduled.
        this.refreshInterval = refreshInterval >= 30 && refreshInterval <= 120 ? refreshInterval : 0;
        // Held weakly so a pending task does not keep the context alive; once it is collected, the
        // task does nothing.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        // Cancels this loader's previous task before refreshTask is replaced, since otherwise the
        // old one would still fire on the shared handler.
        if (mainHandler != null) {
            if (refreshTask != null) {
                mainHandler.removeCallbacks(refreshTask);
            }
        }
        refreshTask = new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() != null) {
                    // Reloads only when the container is visible and shown on screen. Otherwise it
                    // only logs, and because nothing reschedules, refreshing ends there.
                    boolean isShow = adSlot.getContainer().getVisibility() == View.VISIBLE && adSlot.getContainer().isShown();
                    if (isShow) {
                        container.removeAllViews();
                        // A fresh loader reuses this factory, sort list and destroy check, and
                        // gets cachedFactories as its deque.
                        new BannerAdLoader(factory, sortList, adSlot.getContext(), destroyCheck).loadBanner(adSlot, cachedFactories, adListener);
                    } else {
                        LogUtils.e(com.StringDecryptor.decrypt(new byte[]{}, ""), true);
                    }
                }
            }
        };
        // This check runs after refreshTask is built, so a slot with no platform id still cancels
        // the old task but schedules nothing new.
        if (StringUtils.isEmpty(platformId)) {
            adListener.onAdLoadFailed(AdErrorCodes.CODE_10005, AdErrorCodes.MSG_EMPTY_PLATFORM_ID);
            return;
        }
        if (factory != null) {
            factoryDeque.offerFirst(factory);
        }
        start(new ABLogicConfig.Builder()
                .adCount(1)  //   这里定为1
                .adSlot(adSlot)
                .mABAdFactoryDeque(factoryDeque)
                .adType(AdType.BANNER_AD.getAdType())
                .mSortLists(sortList)
                .mCallBack(new ABLogicReturnDataCallback<ABBannerAd>() {
                    @Override
                    public void onLoadSuccess(List<ABBannerAd> adList) {
                        if (adListener != null) {
                            // With adCount(1) the first entry is the loaded banner. The listener
                            // hears of it before the view is shown and before the next refresh is
                            // scheduled.
                            ABBannerAd bannerAd = adList.get(0);
                            adListener.onAdLoadSucceeded(bannerAd);
                            showBanner(bannerAd);
                            peekFirstFactory();
                        }
                    }

                    @Override
                    public void onLoadFail(int code, String message) {
                        // Failures also schedule a refresh, so a timed slot keeps retrying. With
                        // no listener, neither path schedules anything.
                        if (adListener != null) {
                            adListener.onAdLoadFailed(code, message);
                            peekFirstFactory();
                        }
                    }
                })
                .build()
        );
    }
}
