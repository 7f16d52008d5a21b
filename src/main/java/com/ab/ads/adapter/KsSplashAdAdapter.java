/*
 * Adapts a KsSplashScreenAd to ABSplashAd, rendering it either as a View or as a Fragment
 * depending on useFragment. setInteractionListener must run first: it asks the SDK for the view or
 * fragment and wires the SDK callbacks, and until that object exists isAdValid returns false.
 * showAd then places the view, or commits the fragment, into a RelativeLayout that this adapter
 * creates and owns, and that can be moved into a parent the caller supplies. One AdReportData is
 * reused for click and exposure reports, and answers from the AdRequestManager come back to
 * response and fail.
 */
package com.ab.ads.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.KsStringDecoder;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABSplashAd;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABSplashInteractionListener;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.ks.KsReportHolder;
import com.bellalor.commonlib.utils.LogUtils;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAdAdapter implements ABSplashAd, AdResponseCallback {
    private static final String logTag = KsStringDecoder.decode(new byte[]{}, "");
    /**
     * Set only by createSplashView, and read when useFragment is false.
     */
    private View splashView;
    private boolean shown = false;

    private String requestId;
    private String adUnitId;
    private String placementId;
    /**
     * Set only by createSplashFragment, and read when useFragment is true.
     */
    private Fragment splashFragment;
    private boolean useFragment;
    /**
     * The adapter's own layout. It hosts the splash view, or acts as the fragment's target, and is
     * what showAd(ViewGroup) moves between parents.
     */
    private RelativeLayout container;
    /**
     * MATCH_PARENT on both axes, so the splash view fills the adapter's layout.
     */
    private final ViewGroup.LayoutParams layoutParams;
    private Context context;
    private KsSplashScreenAd splashAd;
    private AdReportData adReport;
    private AdSlotInfo adInfo;
    private AdRequestManager reporter;

    public KsSplashAdAdapter(KsSplashScreenAd splashAd, String requestId, String adUnitId, String placementId, boolean useFragment, Context context, ABAdSlot adSlot, AdSlotInfo adInfo) {
        this.splashAd = splashAd;
        this.requestId = requestId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.useFragment = useFragment;
        this.adInfo = adInfo;
        this.context = context;
        // Both constructors build the inner layout the same way. The second also adds it to the
        // caller's container.
        this.container = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adReport = new AdReportData();
        adReport.setRequestId(requestId);
        adReport.setAdUnitId(adUnitId);
        adReport.setPlacementId(placementId);
        // adSlot is dereferenced, so a null slot makes construction throw.
        adReport.setUniqueId(adSlot.getUniqueId());
        adReport.setPlatformType(AdPlatformType.KS.getPlatformType()+"");
        // The adapter registers itself as the manager's response callback, so answers to exposure
        // requests reach response and fail.
        reporter  = new AdRequestManager(this);
    }

    public KsSplashAdAdapter(KsSplashScreenAd ksSplashScreenAd, String requestId, String adUnitId, String placementId, boolean useFragment, Context context, ViewGroup container, ABAdSlot adSlot, AdSlotInfo adInfo) {
        this.splashAd = ksSplashScreenAd;
        this.requestId = requestId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.useFragment = useFragment;
        this.adInfo = adInfo;
        this.context = context;
        this.container = new RelativeLayout(context);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The parameter shadows the field here, so the adapter's layout is added into the caller's
        // container. A later showAd() with no argument then shows the splash inside that
        // container.
        container.addView(this.container);
        adReport = new AdReportData();
        adReport.setRequestId(requestId);
        adReport.setAdUnitId(adUnitId);
        adReport.setPlacementId(placementId);
        adReport.setUniqueId(adSlot.getUniqueId());
        adReport.setPlatformType(AdPlatformType.KS.getPlatformType()+"");
        reporter  = new AdRequestManager(this);

    }

    public KsSplashScreenAd getSplashAd() {
        return this.splashAd;
    }


    @Override
    public void setInteractionListener(ABSplashInteractionListener interactionListener) {
        // The mode fixed at construction decides which object is built. isAdValid and showAd read
        // the matching field.
        if (!useFragment) {
            //创建开屏广告View
            createSplashView(interactionListener);
        } else {
            createSplashFragment(interactionListener);
        }
    }

    //创建splash view
    private void createSplashView(final ABSplashInteractionListener interactionListener) {
        // The view is built with the stored context. The callbacks capture the given listener,
        // which may be null, as every use below checks.
        splashView = splashAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                //广告被点击时被调用
                if (interactionListener != null) {
                    // The caller receives the adapter's layout as the clicked view and null as the
                    // second argument.
                    interactionListener.onAdClicked(container, null);
                }
                // A click sends two reports: this ad event, and the adReport send below typed
                // CLICK.
                KsReportHolder.getInstance().getReportHelper().reportAdEvent(requestId,
                        adUnitId,
                        placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.SPLASH_AD.getAdType(), adInfo);

                adReport.setEventType(ReportType.CLICK.getReportType());
                KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);
            }

            @Override
            public void onAdShowError(int i, String s) {
                //开屏广告出错时被调用，出错码见文档注释
                LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""),
                        KsStringDecoder.decode(new byte[]{}, "") + i
                        + KsStringDecoder.decode(new byte[]{}, "") + s, true);
                // A show error is logged with its code and message, then passed on as a dismissal,
                // so the caller can move on as if the splash ended.
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdShowStart() {
                if (interactionListener != null) {
                    // Exposure is signalled before show, and both are sent on the same SDK event.
                    interactionListener.onAdExposure();
                    interactionListener.onAdShow();
                }
                // 曝光上报
                adReport.setEventType(ReportType.EXPOSURE.getReportType());
                // Attaching the report to adInfo before reportStatus makes the exposure request
                // carry the same ids and the EXPOSURE type.
                adInfo.setSource(adReport);
                reporter.reportStatus(requestId,
                        adUnitId,
                        placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.SPLASH_AD.getAdType(), adInfo);

            }

            @Override
            public void onAdShowEnd() {
                //开屏广告结束时被调用
                if (interactionListener != null) {
                    // The end of the splash, a skip and a show error all reach the caller as
                    // onAdDismiss, so the listener cannot tell them apart.
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                //apk下载提醒dialog show
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                //apk下载提醒dialog dismiss

            }

            @Override
            public void onDownloadTipsDialogCancel() {
                //apk下载提醒dialog 取消下载
            }

            @Override
            public void onSkippedAd() {
                //用户点击跳过广告按钮时被调用
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }
        });
    }

    //创建splash fragment
    private void createSplashFragment(final ABSplashInteractionListener interactionListener) {
        // This uses the same callback mapping as createSplashView. The fragment is only built
        // here; attachSplashFragment later puts it on screen.
        splashFragment = splashAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                //广告被点击时被调用
                if (interactionListener != null) {
                    interactionListener.onAdClicked(container, null);
                }
                KsReportHolder.getInstance().getReportHelper().reportAdEvent(requestId,
                        adUnitId,
                        placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.SPLASH_AD.getAdType(), adInfo);

                adReport.setEventType(ReportType.CLICK.getReportType());
                KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);
            }

            @Override
            public void onAdShowError(int i, String s) {
                //开屏广告出错时被调用，出错码见文档注释
                LogUtils.e(KsStringDecoder.decode(new byte[]{}, ""),
                        KsStringDecoder.decode(new byte[]{}, "") + i
                        + KsStringDecoder.decode(new byte[]{}, "") + s, true);
                if (interactionListener != null) {
                    // As in the view mode, a show error is passed on as a dismissal.
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onAdShowStart() {
                if (interactionListener != null) {
                    interactionListener.onAdExposure();
                    // Exposure is signalled before show, on the same SDK event.
                    interactionListener.onAdShow();
                }
                // 曝光上报
                adReport.setEventType(ReportType.EXPOSURE.getReportType());
                // The exposure report travels with adInfo into reportStatus.
                adInfo.setSource(adReport);
                reporter.reportStatus(requestId,
                        adUnitId,
                        placementId,
                        AdPlatformType.KS.getPlatformType(), AdType.SPLASH_AD.getAdType(), adInfo);
            }

            @Override
            public void onAdShowEnd() {
                //开屏广告结束时被调用
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {
                //apk下载提醒dialog show
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                //apk下载提醒dialog dismiss

            }

            @Override
            public void onDownloadTipsDialogCancel() {
                //apk下载提醒dialog 取消下载
            }

            @Override
            public void onSkippedAd() {
                //用户点击跳过广告按钮时被调用
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }
        });
    }


    @Override
    public boolean isAdValid() {
        // After showAd the ad is always invalid. Before that, validity depends on whether the
        // current mode's object exists: with useFragment true, a listener set and nothing shown,
        // it returns true.
        if (shown) {
            return false;
        }
        return useFragment ? splashFragment != null : splashView != null;
    }

    @Override
    public void showAd() {
        // shown is set before attaching, so isAdValid returns false even if attaching throws.
        shown = true;
        if (!useFragment) {
            // The no-argument form adds the view to the adapter's layout wherever that layout
            // currently is, for example inside a container given to the second constructor.
            container.addView(splashView, layoutParams);
        } else {
            attachSplashFragment();
        }
    }

    @Override
    public void showAd(ViewGroup container) {
        shown = true;
        // A view can have only one parent, and addView throws IllegalStateException for a child
        // that already has one. So the layout is first removed from any earlier parent, such as
        // the constructor's container.
        if (this.container.getParent() != null) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        container.addView(this.container);
        if (!useFragment) {
            this.container.addView(splashView, layoutParams);
        } else {
            attachSplashFragment();
        }
    }

    //开屏fragment放入container
    private void attachSplashFragment() {
        // A freshly generated id gives the fragment transaction a target, and each call assigns a
        // new id. context must be a FragmentActivity or the cast throws ClassCastException.
        // commitAllowingStateLoss lets the commit run even after the activity's state is saved, at
        // the risk of the change being lost on restore.
        container.setId(View.generateViewId());
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), splashFragment).commitAllowingStateLoss();
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kKSPlatform;
    }

    @Override
    public String unionPlacementId() {
        return placementId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        // Only a type-109 answer tagged with an AdSlotInfo re-sends adReport. It goes out with
        // whichever event type was set last, CLICK or EXPOSURE.
        if (requestType == 109 && (tag instanceof AdSlotInfo)) {
            KsReportHolder.getInstance().getReportHelper().reportRewardEvent(adReport, adInfo);
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        // Failures are only logged with their code and message. Nothing is retried or reported.
        LogUtils.e(code + KsStringDecoder.decode(new byte[]{}, "")
                + msg, true);
    }


}
