/*
 * Adapts one ad SDK (the com.qq.e classes) to this library's internal ad factory, covering native,
 * native express, splash, banner, interstitial, reward video, draw and full-screen video formats.
 * Each load method looks up the platform position id in the slot's union placement map, builds an
 * SDK object with an anonymous listener, wraps results in a Gdt* ad object and hands that to the
 * caller's load listener. SDK callbacks then forward exposures, clicks, closes and rewards to the
 * wrapper's interaction listener and build an AdReportData for reporting. Exposures go through
 * AdRequestManager.reportStatus and are finished in response(), while clicks, rewards and
 * completions are sent straight through reportEvent. The mutable fields slotPlatformId, gdtPosId,
 * mReportInfo, iad and nativeUnifiedAd are shared by every load on one adapter instance.
 */
package com.ab.ads.adapter.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ab.ads.core.AdErrorCodes;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABAdInternalFactory;
import com.ab.ads.abadinterface.ABDrawExpressVideoAd;
import com.ab.ads.abadinterface.ABFactoryPlatformInterface;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.ABNativeExpressAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.ABFullScreenInfo;
import com.ab.ads.abadinterface.entity.ABRewardInfo;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.ABFullScreenVideoListener;
import com.ab.ads.abadinterface.listener.internal.AudioAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.BannerAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.DrawExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FeedAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.FullScreenListener;
import com.ab.ads.abadinterface.listener.internal.NativeExpressAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.RewardVideoAdLoadListener;
import com.ab.ads.abadinterface.listener.internal.ABSplashLoadListener;
import com.ab.ads.abadinterface.listener.internal.InterstitialAdLoadListener;
import com.ab.ads.abadinterface.listener.adlistener.ABNativeExpressAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.adapter.AdEventReporterContract;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.gdt.GdtReportHolder;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.bellalor.commonlib.utils.ABConstants;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves every ad format for one app id; it is also the AdResponseCallback for its
 * own AdRequestManager, so status-report results come back to response() and fail().
 */
public class GdtAdapter implements ABAdInternalFactory,
        ABFactoryPlatformInterface, AdResponseCallback {

    private static final String TAG = com.StringDecryptor2.decrypt(new byte[]{}, "");

    /**
     * Application context used for the SDK objects that do not need an Activity, that is native,
     * native express and draw loads.
     */
    private Context context;
    private String appId;
    /**
     * slotPlatformId and gdtPosId are rewritten by each load method; callbacks read these fields
     * when the event fires, so the values reported are those of the latest load on this adapter.
     */
    private String slotPlatformId;
    private String savedAppId;
    private String gdtPosId;

    /**
     * SDK objects from the latest load of each kind; bannerView and iad are the ones the destroy
     * methods act on.
     */
    private SplashAD splashAd;
    private RewardVideoAD rewardVideoAd;
    private UnifiedBannerView bannerView;
    /**
     * Shared by loadInterstitialAd and loadFullScreenVideoAd, so whichever ran last owns it.
     */
    private UnifiedInterstitialAD iad;
    private NativeUnifiedAD nativeUnifiedAd;
    private NativeExpressAD nativeExpressAd;
    /**
     * Rebuilt on every exposure, click, reward or completion event; for exposures it is also
     * stored as the slot info's source so response() can send it once the status call answers.
     */
    private AdReportData mReportInfo;
    /**
     * Fetched once from the GdtReportHolder singleton at construction and used for the
     * reportAdEvent calls on clicks.
     */
    private final AdEventReporterContract reporter;
    private final AdRequestManager mApiCallHelper;
    private BannerDestroyInterface bannerDestroyer;
    /**
     * Every express ad wrapped by getList is appended here; the express callbacks scan it in order
     * to map an SDK view back to its wrapper.
     */
    private List<ABNativeExpressAd> nativeAds = new ArrayList<>();
    private ABFullScreenVideoListener fullListener;

    /**
     * The caller supplies the context, the platform app id and an optional banner destroyer that
     * is flagged when a banner closes.
     */
    public GdtAdapter(Context context, String appId, BannerDestroyInterface bannerDestroyer) {
        this.context = context;
        this.appId = appId;
        this.bannerDestroyer = bannerDestroyer;
        this.savedAppId = SharePreferUtil.getString(ABConstants.AB_SP_KEY.APP_ID_S);
        reporter = GdtReportHolder.getInstance().getReportHelper();
        // Passing this adapter as the callback routes reportStatus answers to response() and
        // errors to fail().
        mApiCallHelper = new AdRequestManager(this);
    }

    /**
     * Wraps each unified native data item in a GdtDrawNativeAd stamped with the current slot, app
     * and position ids; a null list yields null and an empty list yields an empty list.
     */
    private List<ABNativeAd> getDataList(List<NativeUnifiedADData> dataList, ABAdSlot slot, AdSlotInfo slotInfo) {
        if (dataList == null) {
            return null;
        }
        List<ABNativeAd> list = new ArrayList<>();
        for (NativeUnifiedADData abNativeData : dataList) {
            list.add(new GdtDrawNativeAd(abNativeData, slotPlatformId, appId, gdtPosId, slot, slotInfo));
        }
        return list;
    }

    /**
     * Wraps each express view in a GdtNativeExpressAd, links the view to it and registers it in
     * nativeAds so later exposure, click and close callbacks can find it; null input returns null
     * without touching nativeAds.
     */
    private List<ABNativeExpressAd> getList(List<NativeExpressADView> dataList, ABAdSlot slot, AdSlotInfo slotInfo) {
        if (dataList == null) {
            return null;
        }
        List<ABNativeExpressAd> list = new ArrayList<>();
        for (NativeExpressADView abNativeData : dataList) {
            LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, "")+abNativeData, true);
            GdtNativeExpressAd gdtAd = new GdtNativeExpressAd(abNativeData, slotPlatformId, appId, gdtPosId, slot, slotInfo);
            // Binding the view is what makes getABNativeExpressView() return this view, which the
            // callbacks compare with equals.
            gdtAd.setExpressView(abNativeData);
            // Registration must happen here, before the caller can show the view, or an exposure
            // would find no matching wrapper.
            nativeAds.add(gdtAd);
            list.add(gdtAd);
        }
        return list;
    }

    /**
     * Wraps each unified native item as a draw express video ad carrying the requested size and
     * the application context; null in gives null out.
     */
    private List<ABDrawExpressVideoAd> getDrawList(List<NativeUnifiedADData> dataList, ABAdSize adSize, ABAdSlot slot, AdSlotInfo slotInfo) {
        if (dataList == null) {
            return null;
        }
        List<ABDrawExpressVideoAd> list = new ArrayList<>();

        for (NativeUnifiedADData data : dataList) {
            list.add(new GdtDrawExpressVideoAd(data, slotPlatformId, appId, gdtPosId, adSize, context, data, slot,slotInfo));
        }

        return list;
    }

    @Override
    public void loadNativeAd(ABAdSlot slot, AdSlotInfo slotInfo, FeedAdLoadListener listener) {
        // A slot without a platform entry gives a null position id, which is passed to the SDK as
        // is.
        String posId = slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        slotPlatformId = slot.getAbPlatformId();
        nativeUnifiedAd = new NativeUnifiedAD(context, posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> data) {
                // getDataList may return null if the SDK passes null, and that null is forwarded
                // to the caller's onLoadSuccess.
                List<ABNativeAd> list = getDataList(data, slot, slotInfo);
                listener.onLoadSuccess(list, slotInfo);
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), adError.getErrorMsg(), true);
                listener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg(), slotInfo);
            }
        });
        // Requests as many ads as the slot asks for.
        nativeUnifiedAd.loadData(slot.getNeedCount());
        // The wrappers built in onADLoaded read gdtPosId from this field when the results arrive.
        this.gdtPosId = posId;
    }

    @Override
    public void loadNativeExpressAd(ABAdSlot slot, AdSlotInfo slotInfo, NativeExpressAdLoadListener listener) {
        slot.isProAd();
        String posId = slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        slotPlatformId = slot.getAbPlatformId();
        this.gdtPosId = posId;
        ADSize size;
        // A non-zero slot width is cast to int, so 360.0 becomes ADSize(360, -2) and a fractional
        // width is truncated; width 0 falls back to ADSize(-1, -2).
        if (slot.getWidth()!=0) {
            size = new ADSize((int) slot.getWidth(), -2);
        } else {
            size = new ADSize(-1, -2);
        }
        nativeExpressAd = new NativeExpressAD(context, size, posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // The SDK may return more views than requested; with 5 views and a need count of
                // 3, subList(0, 3) keeps the first three and the other two are never wrapped or
                // registered.
                if (list.size() > slot.getNeedCount()) {
                    listener.onLoadSuccess(getList(list.subList(0, slot.getNeedCount()), slot, slotInfo), slotInfo);
                } else {
                    listener.onLoadSuccess(getList(list, slot, slotInfo), slotInfo);
                }

            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, ""), true);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, ""), true);
            }

            @Override
            public void onADExposure(NativeExpressADView view) {

                LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, ""), true);
                // Linear search by view equality; the first registered wrapper whose view matches
                // wins.
                GdtNativeExpressAd expressAd = null;
                for (int i = 0; i < nativeAds.size(); i++) {
                    LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, "") + nativeAds.get(i).getABNativeExpressView(), true);
                    LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, "")+view, true);
                    if (nativeAds.get(i).getABNativeExpressView().equals(view)) {
                        expressAd = (GdtNativeExpressAd) nativeAds.get(i);
                        break;
                    }
                }
                // When no wrapper matches, only a log line is written and the exposure is still
                // reported below.
                if (expressAd == null) {
                    LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
                }
                if (expressAd != null) {
                    ABNativeExpressAdInteractionListener adInteractionListener = expressAd.getInteractionListener();
                    if (adInteractionListener != null) {
                        adInteractionListener.onADShow(expressAd);
                    }

                    LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, ""), true);
                }

                // The exposure record is attached to slotInfo as its source before reportStatus,
                // because response() reads slotInfo.getSource() to send the follow-up report.
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                slotInfo.setSource(mReportInfo);
                mApiCallHelper.reportStatus(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.NATIVE_AD.getAdType(), slotInfo);
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                // Same lookup as for exposure; a click on an unregistered view skips the
                // interaction listener but is still reported.
                GdtNativeExpressAd gdtAd = null;
                for (int i = 0; i < nativeAds.size(); i++) {
                    if (nativeAds.get(i).getABNativeExpressView().equals(view)) {
                        gdtAd = (GdtNativeExpressAd) nativeAds.get(i);
                        break;
                    }
                }
                if (gdtAd != null) {
                    ABNativeExpressAdInteractionListener adInteractionListener = gdtAd.getInteractionListener();
                    if (adInteractionListener != null) {
                        adInteractionListener.onADClicked(gdtAd, new ABAdNativeData());
                    }
                }

                // Clicks are reported twice by different paths: once through the shared reporter
                // and once through reportEvent with a CLICK record, without the status round trip
                // used for exposures.
                reporter.reportAdEvent(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.NATIVE_AD.getAdType(), slotInfo);
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.CLICK.getReportType());
                reportEvent(mReportInfo, slotInfo);
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                // Close is only relayed to the wrapper's listener; no report is made for it.
                GdtNativeExpressAd gdtAd = null;
                for (int i = 0; i < nativeAds.size(); i++) {
                    if (nativeAds.get(i).getABNativeExpressView().equals(view)) {
                        gdtAd = (GdtNativeExpressAd) nativeAds.get(i);
                        break;
                    }
                }
                if (gdtAd != null) {
                    ABNativeExpressAdInteractionListener adInteractionListener = gdtAd.getInteractionListener();
                    if (adInteractionListener != null) {
                        adInteractionListener.onADClosed(gdtAd);
                    }
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView view) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView view) {

            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""),
                        String.format(com.StringDecryptor2.decrypt(new byte[]{}, "")
                                , error.getErrorCode(), error.getErrorMsg()), true);
                listener.onLoadFail(error.getErrorCode(), error.getErrorMsg(), slotInfo);
            }
        });

        // Load is started only after the listener and size are set on the SDK object.
        nativeExpressAd.loadAD(slot.getNeedCount());
    }

    @Override
    public void loadLinkageAd(List<String> list, ABAdSlot slot, AdSlotInfo slotInfo, FeedAdLoadListener listener) {
        listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009, slotInfo);
    }

    @Override
    public void loadSplashAd(ABAdSlot slot, AdSlotInfo slotInfo, ABSplashLoadListener listener) {
        Context context = slot.getContext();
        // SplashAD is built with an Activity, so any other context fails at once with code 10009
        // and nothing is requested.
        if (!(context instanceof Activity)) {
            listener.onSplashAdFailed(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009, slotInfo);
            return;
        }
        Map<AdPlatform, String> posMap = slot.getUnionPlacementMap();
        String slotId = slot.getAbPlatformId();
        ViewGroup parent = slot.getContainer();

        // With no container from the slot, a full-size FrameLayout is created so the wrapper
        // always has a parent to bind to.
        if (parent == null) {
            parent = new FrameLayout(context);
            parent.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        String posId = posMap.get(AdPlatform.kGDTPlatform);
        this.slotPlatformId = slotId;
        this.gdtPosId = posId;
        // The anonymous listener can only capture effectively final locals, and parent may be
        // reassigned above, hence this copy.
        final ViewGroup finalParent = parent;
        FrameLayout contentFrame = new FrameLayout(context);
        // The wrapper is created before the SDK object so every callback below can reach its
        // interaction listener.
        GdtSplashAd ad = new GdtSplashAd(contentFrame, slotPlatformId, appId, gdtPosId);
        splashAd = new SplashAD((Activity) context, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                //如果Listener不为空，则触发广告的dismiss
                ABSplashInteractionListener splashInteractionListener = ad.getInteractionListener();
                // Dismiss is relayed only when the caller has set an interaction listener;
                // otherwise it is dropped.
                if (splashInteractionListener != null) {
                    LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, ""), true);
                    splashInteractionListener.onAdDismiss();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                //广告加载错误
                listener.onSplashAdFailed(adError.getErrorCode(), adError.getErrorMsg(), slotInfo);
            }

            @Override
            public void onADPresent() {
                LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
                if(ad.getInteractionListener() != null){
                    // The getter is called twice; this works because nothing between the check and
                    // the call changes it.
                    ad.getInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                ABSplashInteractionListener splashInteractionListener = ad.getInteractionListener();
                if (splashInteractionListener != null) {
                    LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, ""), true);
                    // The click reports the parent container, either the slot's or the one created
                    // above, as the clicked view.
                    splashInteractionListener.onAdClicked(finalParent, new ABAdNativeData());
                }

                //上报
                reporter.reportAdEvent(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.SPLASH_AD.getAdType(), slotInfo);
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.CLICK.getReportType());
                reportEvent(mReportInfo, slotInfo);
            }

            @Override
            public void onADTick(long l) {
                //ignore
            }

            @Override
            public void onADExposure() {
                LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, ""), true);
                if(ad.getInteractionListener() != null){
                    ad.getInteractionListener().onAdExposure();
                }
                // Same exposure path as other formats: record stored on slotInfo, then a status
                // call whose answer triggers the real report in response().
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                slotInfo.setSource(mReportInfo);
                mApiCallHelper.reportStatus(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.SPLASH_AD.getAdType(), slotInfo);
            }

            @Override
            public void onADLoaded(long l) {
                LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);

                // Signals that the splash is fetched and ready; showing is left to the caller
                // through the wrapper.
                listener.onSplashAdLoaded(ad, slotInfo);
            }
        }, slot.getGDTTimeout());

        // fetchAdOnly loads without displaying; the SDK object and parent are bound to the wrapper
        // after the fetch starts so the wrapper can show it later.
        splashAd.fetchAdOnly();
        ad.bindSplashAd(splashAd, parent);
    }

    @Override
    public void loadBannerAd(ABAdSlot slot, AdSlotInfo slotInfo, BannerAdLoadListener listener) {

        LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);

        Context context = slot.getContext();
        // UnifiedBannerView needs an Activity; other contexts fail with code 10009 before any view
        // is touched.
        if (!(context instanceof Activity)) {
            listener.onAdLoadError(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009, slotInfo);
            return;
        }

        String posId = slot.getUnionPlacementMap().get(AdPlatform.kGDTPlatform);
        ViewGroup container = slot.getContainer();

        slotPlatformId = slot.getAbPlatformId();
        gdtPosId = posId;

        // An earlier banner is removed from the current slot's container and destroyed, so that
        // container must be non-null whenever a previous banner exists.
        if (bannerView != null) {
            container.removeView(bannerView);
            bannerView.destroy();
        }

        GdtBannerAd ad = new GdtBannerAd(slotPlatformId, appId, gdtPosId);
        // The listener captures the container and wrapper, so show and click events report the
        // container the banner was bound into.
        bannerView = new UnifiedBannerView((Activity) context, gdtPosId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
                listener.onAdLoadError(adError.getErrorCode(), adError.getErrorMsg(), slotInfo);
            }

            @Override
            public void onADReceive() {
                // Load success hands the wrapper, not the SDK view, to the caller.
                listener.onAdLoaded(ad, slotInfo);
            }

            @Override
            public void onADExposure() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdShow(container, AdInteractType.kWeb);
                }

                //上报
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                slotInfo.setSource(mReportInfo);
                mApiCallHelper.reportStatus(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.BANNER_AD.getAdType(), slotInfo);
            }

            // Closing relays to the wrapper and then flags the banner destroyer so the owner knows
            // this banner is gone.
            @Override
            public void onADClosed() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onClose();
                }
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
                if (bannerDestroyer != null) {
                    bannerDestroyer.setIsDestroy(true);
                }
            }

            @Override
            public void onADClicked() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdClicked(container, AdInteractType.kWeb, new ABAdNativeData());
                }

                //上报
                reporter.reportAdEvent(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.BANNER_AD.getAdType(), slotInfo);
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.CLICK.getReportType());
                reportEvent(mReportInfo, slotInfo);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });

        // Slot width and height are copied into an ABAdSize for the wrapper's layout of the banner
        // view.
        ABAdSize adSize = new ABAdSize();
        adSize.setWidth(slot.getWidth());
        adSize.setHeight(slot.getHeight());
        // The view is bound into the container before loadAD so it is already attached when the
        // SDK delivers the ad.
        ad.bindView(bannerView, container, (Activity) context, adSize);
        bannerView.loadAD();
        bannerView.setRefresh(0);
    }

    @Override
    public void destroyBannerAd() {
        if (bannerView != null){
            bannerView.destroy();
        }
    }

    @Override
    public void loadInterstitialAd(ABAdSlot slot, AdSlotInfo slotInfo, InterstitialAdLoadListener listener) {

        Context context = slot.getContext();
        // the interstitial needs an Activity
        if (!(context instanceof Activity)) {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009, slotInfo);
            return;
        }

        ViewGroup container = slot.getContainer();
        // A container is required here because the show and click events below report it to the
        // interaction listener.
        if (container == null) {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009, slotInfo);
            return;
        }

        Map<AdPlatform, String> map = slot.getUnionPlacementMap();
        String posId = map.get(AdPlatform.kGDTPlatform);
        slotPlatformId = slot.getAbPlatformId();
        gdtPosId = posId;
        GdtInterstitialAd ad = new GdtInterstitialAd(slotPlatformId, appId, gdtPosId);

        UnifiedInterstitialADListener listener2 = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
                // Success is reported as soon as the ad is received, before onVideoCached.
                listener.onLoadSuccess(ad, slotInfo);
            }

            @Override
            public void onVideoCached() {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
            }

            @Override
            public void onNoAD(AdError adError) {
                // The failure is passed to the caller before it is logged.
                listener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg(), slotInfo);
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), String.format(com.StringDecryptor2.decrypt(new byte[]{}, ""),
                        adError.getErrorCode(), adError.getErrorMsg()), true);
            }

            @Override
            public void onADOpened() {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
            }

            @Override
            public void onADExposure() {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
                // Exposure is relayed to the wrapper, then recorded on slotInfo and sent through
                // reportStatus like the other formats.
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdShow(container, AdInteractType.kWeb);
                }

                //上报
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                slotInfo.setSource(mReportInfo);
                mApiCallHelper.reportStatus(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), slotInfo);
            }

            @Override
            public void onADClicked() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdClicked(container, AdInteractType.kWeb, new ABAdNativeData());
                }

                //上报
                reporter.reportAdEvent(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.INTERSTITIAL.getAdType(), slotInfo);
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.CLICK.getReportType());
                reportEvent(mReportInfo, slotInfo);
            }

            @Override
            public void onADLeftApplication() {

            }

            // Close is only relayed; no report is made.
            @Override
            public void onADClosed() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };
        // Replaces any earlier interstitial or full-screen object held in iad.
        iad = new UnifiedInterstitialAD((Activity) context, gdtPosId, listener2);
        // The wrapper gets the SDK object before loadAD so it can show it once onADReceive has
        // fired.
        ad.setInterstitialAd(iad);
        iad.loadAD();
    }

    @Override
    public void destroyInterstitialAd() {
        LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
        if (iad!=null){
            LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
            iad.destroy();
        }
    }

    @Override
    public void loadRewardVideoAd(ABAdSlot slot, AdSlotInfo slotInfo, RewardVideoAdLoadListener listener) {

        Context context = slot.getContext();
        // An Activity is required by the wrapper; without one, or without reward info, the load
        // fails with code 10009.
        if (!(context instanceof Activity)) {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009, slotInfo);
            return;
        }
        ABRewardInfo rewardInfo = slot.getRewardInfo();
        if (rewardInfo == null) {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009, slotInfo);
            return;
        }

        Map<AdPlatform, String> posIdMap = slot.getUnionPlacementMap();
        String abSlotId = slot.getAbPlatformId();
        String gdtPositionId = posIdMap.get(AdPlatform.kGDTPlatform);
        slotPlatformId = abSlotId;
        gdtPosId = gdtPositionId;

        // The wrapper keeps the Activity and slot so it can show the video later.
        GdtRewardVideoAd ad = new GdtRewardVideoAd(slotPlatformId, appId, gdtPosId, (Activity) context, slot);

        RewardVideoADListener rewardListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                listener.onLoadSuccess(ad, slotInfo);
            }

            // The cached flag is set on the wrapper before the caller is told, so the caller can
            // check readiness from the callback.
            @Override
            public void onVideoCached() {
                ad.setVideoCached(true);
                listener.onAdRewardVideoCached();
            }

            // Exposure handling lives in onADExpose; this callback does nothing.
            @Override
            public void onADShow() {

            }

            // The exposure record also carries the reward info before it is stored on slotInfo and
            // sent through reportStatus.
            @Override
            public void onADExpose() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdShow();
                }
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(abSlotId);
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setRewardInfo(rewardInfo);
                mReportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                slotInfo.setSource(mReportInfo);
                mApiCallHelper.reportStatus(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), slotInfo);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                if (ad.getInteractionListener() != null) {
                    rewardInfo.setTransId((String) map.get(com.StringDecryptor2.decrypt(new byte[]{}, "")));
                    ad.getInteractionListener().onRewardVerify(true, rewardInfo);

                    mReportInfo = new AdReportData();
                    mReportInfo.setSlotPlatformId(abSlotId);
                    mReportInfo.setUniqueId(slot.getUniqueId());
                    mReportInfo.setPosId(gdtPosId);
                    mReportInfo.setRewardInfo(rewardInfo);
                    mReportInfo.setReportType(ReportType.REWARD.getReportType());
                    // The reward value is copied from the SDK map into the record as an Object,
                    // untyped.
                    mReportInfo.setRewardValue(map.get(com.StringDecryptor2.decrypt(new byte[]{}, "")));
                    reportEvent(mReportInfo, slotInfo);
                }
            }

            @Override
            public void onADClick() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdClick(new ABAdNativeData());
                }
                //上报
                reporter.reportAdEvent(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.REWARD_VIDEO_AD.getAdType(), slotInfo);
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(abSlotId);
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setRewardInfo(rewardInfo);
                mReportInfo.setReportType(ReportType.CLICK.getReportType());
                reportEvent(mReportInfo, slotInfo);
            }

            @Override
            public void onVideoComplete() {
                // Completion is reported only when an interaction listener exists, just as the
                // reward is.
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onVideoComplete();

                    mReportInfo = new AdReportData();
                    mReportInfo.setSlotPlatformId(abSlotId);
                    mReportInfo.setUniqueId(slot.getUniqueId());
                    mReportInfo.setPosId(gdtPosId);
                    mReportInfo.setRewardInfo(rewardInfo);
                    mReportInfo.setReportType(ReportType.VIDEO_COMPLETE.getReportType());
                    reportEvent(mReportInfo, slotInfo);
                }
            }

            @Override
            public void onADClose() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdClose();
                }
            }

            // Any SDK error, even after a successful load, is reported to the load listener as a
            // failure and also to the interaction listener as a video error.
            @Override
            public void onError(AdError adError) {
                listener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg(), slotInfo);
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), String.format(com.StringDecryptor2.decrypt(new byte[]{}, ""),
                        adError.getErrorCode(), adError.getErrorMsg()), true);
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }
        };
        Gson gson = new GsonBuilder().create();
        // The verification user id prefers the slot's unique id and falls back to the reward
        // info's user id.
        String userId = null;
        if (slot.getUniqueId() != null) {
            userId = slot.getUniqueId();
        } else {
            userId = rewardInfo.getRewardUserId();
        }
        // Custom JSON prefers the slot's raw JSON parameter; otherwise the whole reward info is
        // serialized with Gson.
        String jsonData = null;
        if (slot.getJsonParam() != null) {
            jsonData = slot.getJsonParam();
        } else {
            jsonData = gson.toJson(rewardInfo);
        }

        // Six values, namely source name, creative id, platform slot id, app id, position id and
        // the JSON data from above, are gathered into a string map and serialized into one JSON
        // string for the server-side options.
        Map<String, String> castRewardMap = new HashMap<>();
        castRewardMap.put(com.StringDecryptor2.decrypt(new byte[]{}, ""), slotInfo.getSourceName());
        castRewardMap.put(com.StringDecryptor2.decrypt(new byte[]{}, ""), slotInfo.getCreativeId());
        castRewardMap.put(com.StringDecryptor2.decrypt(new byte[]{}, ""), abSlotId);
        castRewardMap.put(com.StringDecryptor2.decrypt(new byte[]{}, ""), appId);
        castRewardMap.put(com.StringDecryptor2.decrypt(new byte[]{}, ""), gdtPositionId);
        castRewardMap.put(com.StringDecryptor2.decrypt(new byte[]{}, ""), jsonData);
        String customData = gson.toJson(castRewardMap);
        LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, "")+customData, true);

        // The SDK object is created with the context checked above to be an Activity.
        rewardVideoAd = new RewardVideoAD(context, gdtPosId, rewardListener);

        // The verification options must be set before loadAD so they go with the load request.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions
                .Builder()
                .setCustomData(customData)
                .setUserId(userId).build();
        rewardVideoAd.setServerSideVerificationOptions(options);

        rewardVideoAd.loadAD();
        // The wrapper receives the SDK object after the load starts; onADLoad arrives later, so
        // show calls made from that callback already see it.
        ad.setRewardVideoAd(rewardVideoAd);
    }

    @Override
    public void loadDrawExpressAd(ABAdSlot slot, AdSlotInfo slotInfo, DrawExpressAdLoadListener listener) {
        Map<AdPlatform, String> posIdMap = slot.getUnionPlacementMap();
        String abSlotId = slot.getAbPlatformId();
        // The requested count is read once and passed to loadData.
        int count = slot.getNeedCount();
        ABAdSize adSize = new ABAdSize(slot.getWidth(), slot.getHeight());
        String gdtPositionId = posIdMap.get(AdPlatform.kGDTPlatform);

        slotPlatformId = abSlotId;
        gdtPosId = gdtPositionId;
        nativeUnifiedAd = new NativeUnifiedAD(context, gdtPositionId, new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // The size captured at call time is used, so later changes to the slot do not
                // affect the wrappers.
                listener.onLoadSuccess(getDrawList(list, adSize, slot, slotInfo), slotInfo);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg(), slotInfo);
            }
        });
        nativeUnifiedAd.loadData(count);
    }

    @Override
    public void loadAudioAd(ABAdSlot slot, AdSlotInfo slotInfo, AudioAdLoadListener listener) {
        listener.onAdLoadError(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009, slotInfo);
    }

    @Override
    public void loadFullScreenVideoAd(ABAdSlot slot, AdSlotInfo slotInfo, FullScreenListener listener) {
        Map<AdPlatform, String> posIdMap = slot.getUnionPlacementMap();
        String abSlotId = slot.getAbPlatformId();
        ABFullScreenInfo fullScreenInfo = new ABFullScreenInfo();
        fullScreenInfo.setOrientation(slot.getOrientation());
        fullScreenInfo.setWidth(slot.getWidth());
        fullScreenInfo.setHeight(slot.getHeight());
        // Width and height are checked before anything else; a slot of 0 x 320 fails with code
        // 10009 and an extended message, and no request is made.
        if (fullScreenInfo.getWidth() == 0 || fullScreenInfo.getHeight() == 0) {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009 + com.StringDecryptor2.decrypt(new byte[]{}, "") , slotInfo);
            return;
        }
        String gdtPositionId = posIdMap.get(AdPlatform.kGDTPlatform);
        slotPlatformId = abSlotId;
        gdtPosId = gdtPositionId;
        // The listener is stored before the Activity check, so it is kept even when that check
        // fails.
        fullListener = listener;
        // The Activity check comes after the size check, so a slot that fails both reports the
        // size failure.
        if (!(slot.getContext() instanceof Activity)) {
            listener.onLoadFail(AdErrorCodes.CODE_10009, AdErrorCodes.MSG_10009 + com.StringDecryptor2.decrypt(new byte[]{}, ""), slotInfo);
            return;
        }

        GdtInterstitialFullScreenVideoAd ad = new GdtInterstitialFullScreenVideoAd((Activity) slot.getContext(), slotPlatformId, appId, gdtPosId);
        UnifiedInterstitialADListener fullScreenVideoAdListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
                // The caller is told about success first; the media listener is attached
                // afterwards.
                listener.onLoadSuccess(ad, slotInfo);
                // The media listener is set on whatever iad holds when the ad is received, and
                // only relays video completion and video errors to the wrapper.
                iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoComplete() {
                        if (ad.getInteractionListener() != null) {
                            ad.getInteractionListener().onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (ad.getInteractionListener() != null) {
                            ad.getInteractionListener().onVideoError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
            }

            @Override
            public void onNoAD(AdError adError) {
                listener.onLoadFail(adError.getErrorCode(), adError.getErrorMsg(), slotInfo);
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), String.format(com.StringDecryptor2.decrypt(new byte[]{}, ""),
                        adError.getErrorCode(), adError.getErrorMsg()), true);
            }

            @Override
            public void onADOpened() {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
            }

            // Exposure is relayed to the wrapper, then recorded on slotInfo and sent through
            // reportStatus as a full-screen video ad.
            @Override
            public void onADExposure() {
                LogUtils.w(com.StringDecryptor2.decrypt(new byte[]{}, ""), com.StringDecryptor2.decrypt(new byte[]{}, "") , true);
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdShow();
                }

                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.EXPOSURE.getReportType());
                slotInfo.setSource(mReportInfo);
                mApiCallHelper.reportStatus(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), slotInfo);
            }

            // Clicks relay to the wrapper, then report through both the shared reporter and
            // reportEvent.
            @Override
            public void onADClicked() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdClick(new ABAdNativeData());
                }

                //上报
                reporter.reportAdEvent(slotPlatformId, appId, gdtPosId, AdPlatformType.GDT.getPlatformType(), AdType.FULLSCREEN_VIDEO_AD.getAdType(), slotInfo);
                mReportInfo = new AdReportData();
                mReportInfo.setSlotPlatformId(slot.getAbPlatformId());
                mReportInfo.setUniqueId(slot.getUniqueId());
                mReportInfo.setPosId(gdtPosId);
                mReportInfo.setReportType(ReportType.CLICK.getReportType());
                reportEvent(mReportInfo, slotInfo);
            }
            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (ad.getInteractionListener() != null) {
                    ad.getInteractionListener().onAdClose();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {

            }
        };

        // Replaces any earlier interstitial held in iad, so destroyInterstitialAd acts on this
        // object from now on.
        iad = new UnifiedInterstitialAD((Activity) slot.getContext(), gdtPosId, fullScreenVideoAdListener);

        // Play policy and video options are applied to the SDK object before the load call so they
        // are in effect when the video is fetched.
        iad.setVideoPlayPolicy(1);
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(0)
                .build();
        iad.setVideoOption(option);
        // The wrapper gets the SDK object before loading so it can show it after onADReceive.
        ad.setInterstitialAd(iad);

        iad.loadFullScreenAD();

    }

    @Override
    public AdPlatformType getPlatform() {
        return AdPlatformType.GDT;
    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    /**
     * Final reporting step for every event type: it stamps the app id and the platform type as a
     * decimal string on the record, then passes it with the slot info to the report helper taken
     * from GdtReportHolder.
     */
    private void reportEvent(AdReportData reportInfo, AdSlotInfo slotInfo) {
        reportInfo.setAppId(appId);
        reportInfo.setPlatformType("" + AdPlatformType.GDT.getPlatformType());
        GdtReportHolder.getInstance().getReportHelper().reportRewardEvent(reportInfo, slotInfo);
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == 109) {
            //触发上报
            if (tag instanceof AdSlotInfo) {
                AdSlotInfo slotInfo = (AdSlotInfo) tag;
                reportEvent(slotInfo.getSource(), slotInfo);
                LogUtils.e(com.StringDecryptor2.decrypt(new byte[]{}, ""), true);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        LogUtils.e(code + com.StringDecryptor2.decrypt(new byte[]{}, "")+msg, true);
    }
}
