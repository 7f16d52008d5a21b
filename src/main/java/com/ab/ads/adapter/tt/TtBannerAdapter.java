/*
 * Wraps one loaded platform banner behind ABBannerAd; the banner is either a template (express) ad
 * or a classic banner ad. Each constructor empties the host container and adds a fresh
 * RelativeLayout to it, and showView later puts the ad's view inside that layout on the UI thread.
 * setInteractionListener passes clicks, the first exposure and close choices on to the caller's
 * listener, and reports clicks and exposures through the shared report helper and this adapter's
 * own AdRequestManager. The exposed flag is set on the first exposure; it stops repeat exposure
 * reports and turns isAdValid false.
 */
package com.ab.ads.adapter.tt;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.StringDecoder;
import com.ab.ads.core.AdRequestManager;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.ab.ads.constants.AdPlatformType;
import com.ab.ads.constants.AdType;
import com.ab.ads.request.callback.AdResponseCallback;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.tt.TtAdManager;
import com.bellalor.commonlib.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.core.dislike.ui.c;

/**
 * Also acts as the AdResponseCallback of its own reporter, so results of the exposure report come
 * back to response or fail.
 */
public class TtBannerAdapter implements ABBannerAd, ShowViewInterface, AdResponseCallback {
    /**
     * Decides, together with which ad field is non-null, whether setInteractionListener takes the
     * express path.
     */
    private boolean isExpress;
    /**
     * Exactly one of expressAd and bannerAd is set, depending on the constructor used; the other
     * stays null, and showView and setInteractionListener test each one.
     */
    private TTNativeExpressAd expressAd;
    private TTBannerAd bannerAd;
    private Activity activity;
    /**
     * The inner layout this adapter creates, not the host ViewGroup passed in; ad views are added
     * to it and removed from it.
     */
    private RelativeLayout container;
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Assigned only for Unity slots in setInteractionListener.
     */
    private c dislikeDialog;
    /**
     * May be null; every use checks it before calling setIsDestroy(true).
     */
    private final BannerDestroyInterface destroyCallback;
    private String placementId;
    private String unionId;
    /**
     * Becomes true after the first handled onAdShow and is never reset.
     */
    private boolean exposed = false;
    private boolean interactionSet = false;
    private ABAdSlot adSlot;
    private String requestId;
    private AdSlotInfo adRecord;
    /**
     * A single object reused for every report; its report type is overwritten before each one, so
     * it always holds the type of the latest event.
     */
    private AdReportData reportData;
    private AdRequestManager reporter;


    /**
     * Express-ad constructor; container and adSlot must be non-null because both are dereferenced
     * at once.
     */
    public TtBannerAdapter(TTNativeExpressAd ad, String requestId, String placementId, String unionId, Activity activity, ViewGroup container, boolean isExpress,
                           BannerDestroyInterface destroyCallback, ABAdSlot adSlot, AdSlotInfo adRecord) {
        this.expressAd = ad;
        this.requestId = requestId;
        this.placementId = placementId;
        this.unionId = unionId;
        this.isExpress = isExpress;
        this.activity = activity;
        this.adSlot = adSlot;
        this.adRecord = adRecord;
        this.destroyCallback = destroyCallback;

        // Clearing the host first means the new banner replaces whatever it showed; the new
        // RelativeLayout becomes the host's only child.
        container.removeAllViews();
        this.container = new RelativeLayout(activity);
        // Full width with wrapping height, reused for every addView in showView.
        this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(this.container);

        reportData = new AdReportData();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(requestId);
        reportData.setPlacementId(placementId);
        reportData.setUnionPlacementId(unionId);
        // The integer platform type is stored as text by appending an empty string.
        reportData.setPlatformType(AdPlatformType.TT.getPlatformType() + "");
        reporter = new AdRequestManager(this);
    }

    /**
     * Classic-banner constructor; because isExpress is passed separately, it should be false here
     * so that setInteractionListener takes the bannerAd branch.
     */
    public TtBannerAdapter(TTBannerAd ad, String requestId, String placementId, String unionId, Activity activity, ViewGroup container, boolean isExpress,
                           BannerDestroyInterface destroyCallback, ABAdSlot adSlot, AdSlotInfo adRecord) {
        this.bannerAd = ad;
        this.requestId = requestId;
        this.placementId = placementId;
        this.unionId = unionId;
        this.isExpress = isExpress;
        this.activity = activity;
        this.adSlot = adSlot;
        this.adRecord = adRecord;
        this.destroyCallback = destroyCallback;

        container.removeAllViews();
        this.container = new RelativeLayout(activity);
        this.layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(this.container);

        reportData = new AdReportData();
        reportData.setUniqueId(adSlot.getUniqueId());
        reportData.setRequestId(requestId);
        reportData.setPlacementId(placementId);
        reportData.setUnionPlacementId(unionId);
        reportData.setPlatformType(AdPlatformType.TT.getPlatformType() + "");
        reporter = new AdRequestManager(this);
    }

    /**
     * Android views may only be changed on the thread that owns them, so off the main thread the
     * add is posted to the activity's UI thread instead of run directly.
     */
    @Override
    public void showView() {
        if (isMainThread()) {
            if (expressAd != null) {
                container.addView(expressAd.getExpressAdView(), layoutParams);
            }
            if (bannerAd != null) {
                container.addView(bannerAd.getBannerView(), layoutParams);
            }
        } else {
            // Off the main thread with no activity, nothing is shown.
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (expressAd != null) {
                            container.addView(expressAd.getExpressAdView(), layoutParams);
                        }
                        if (bannerAd != null) {
                            container.addView(bannerAd.getBannerView(), layoutParams);
                        }
                    }
                });
            }
        }
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public TTBannerAd getBannerAd() {
        return bannerAd;
    }


    /**
     * The express branch runs only when isExpress is true and expressAd is non-null; otherwise a
     * non-null bannerAd gets the classic listener, and with neither ad nothing is registered.
     * interactionListener may be null; every callback checks it.
     */
    @Override
    public void setInteractionListener(final ABBannerInteractionListener interactionListener) {
        if (isExpress && expressAd != null) {
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    // Clicks are not deduplicated: each one notifies the listener with kWeb and an
                    // empty ABAdNativeData, then reports twice, once through reportAdEvent and
                    // once through reportRewardEvent with reportData set to CLICK.
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(view, AdInteractType.kWeb, new ABAdNativeData());
                    }
                    TtAdManager.getInstance().getReportHelper().reportAdEvent(requestId, placementId, unionId, AdPlatformType.TT.getPlatformType(), AdType.BANNER_AD.getAdType(), adRecord);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportData, adRecord);
                }

                @Override
                public void onAdShow(View view, int type) {
                    // Only the first exposure counts; later onAdShow calls return before the
                    // listener or any report.
                    if (exposed) {
                        return;
                    }
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, AdInteractType.kWeb);
                    }
                    reportData.setReportType(ReportType.EXPOSURE.getReportType());
                    // reportData is attached to adRecord before reportStatus, so the record sent
                    // carries the exposure data.
                    adRecord.setSource(reportData);
                    reporter.reportStatus(requestId, placementId, unionId, AdPlatformType.TT.getPlatformType(), AdType.BANNER_AD.getAdType(), adRecord);
                    // Runs only once, because exposed is set right after it.
                    expressAd.showInteractionExpressAd(activity);
                    // Set last, so if an earlier step throws, the flag stays false and the next
                    // onAdShow tries again.
                    exposed = true;
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    // Render failures are only logged; the caller's listener is not told.
                    LogUtils.e(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, "") + msg, false);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });

            // Unity hosts get a dialog whose show() closes the banner directly
            if (adSlot.isUnity()) {
                // The override of show() notifies onClose and marks the banner destroyed;
                // registering it through setDislikeDialog means the ad's own calls to show() reach
                // this code.
                dislikeDialog = new c(activity, null) {
                    @Override
                    public void show() {
                        if (interactionListener != null) {
                            interactionListener.onClose();
                        }
                        if (destroyCallback != null) {
                            destroyCallback.setIsDestroy(true);
                        }
                    }
                };
                expressAd.setDislikeDialog(dislikeDialog);
            } else {
                // Hosts other than Unity get a dislike callback: choosing an item closes the
                // banner, while cancel and show do nothing.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Closing only notifies and sets the destroy flag; the views stay in place
                        // until destroy() is called.
                        if (interactionListener != null) {
                            interactionListener.onClose();
                        }
                        if (destroyCallback != null) {
                            destroyCallback.setIsDestroy(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
            }
        } else if (bannerAd != null) {
            // Same click and first-exposure handling as the express path, but without the
            // showInteractionExpressAd call.
            bannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClicked(view, AdInteractType.kWeb, new ABAdNativeData());
                    }
                    TtAdManager.getInstance().getReportHelper().reportAdEvent(requestId, placementId, unionId, AdPlatformType.TT.getPlatformType(), AdType.BANNER_AD.getAdType(), adRecord);
                    reportData.setReportType(ReportType.CLICK.getReportType());
                    TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportData, adRecord);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (exposed) {
                        return;
                    }

                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, AdInteractType.kWeb);
                    }
                    reportData.setReportType(ReportType.EXPOSURE.getReportType());
                    adRecord.setSource(reportData);
                    reporter.reportStatus(requestId, placementId, unionId, AdPlatformType.TT.getPlatformType(), AdType.BANNER_AD.getAdType(), adRecord);
                    exposed = true;
                }
            });

            // For the classic banner the dislike callback is registered with setShowDislikeIcon;
            // choosing an item closes the banner as on the express path.
            bannerAd.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    if (interactionListener != null) {
                        interactionListener.onClose();
                    }
                    if (destroyCallback != null) {
                        destroyCallback.setIsDestroy(true);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });

        }
    }


    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kTTPlatform;
    }

    @Override
    public String unionPlacementId() {
        return unionId;
    }

    @Override
    public String getCreativeUid() {
        return null;
    }

    @Override
    public boolean isAdValid() {
        // True until the first exposure has been handled and false from then on, so a banner that
        // has been shown is not treated as reusable.
        return !exposed;
    }

    @Override
    public void destroy() {
        // Only removes the ad views from the inner layout, on the UI thread; the inner layout
        // stays in the host and the ad objects are kept.
        if (isMainThread()) {
            if (container != null) {
                container.removeAllViews();
            }
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null) {
                            container.removeAllViews();
                        }
                    }
                });
            }
        }
    }

    public boolean isMainThread() {
        // myLooper() is null on threads without a looper, so those threads count as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * When the reporter answers with request type 109 and an AdSlotInfo tag, reportData is sent
     * again through reportRewardEvent with whatever report type it holds at that moment, for
     * example EXPOSURE if onAdShow was the last event.
     */
    @Override
    public void response(int requestType, Object data, String msg, Object tag) {
        if (requestType == 109) {
            if (tag instanceof AdSlotInfo) {
                TtAdManager.getInstance().getReportHelper().reportRewardEvent(reportData, adRecord);
            }
        }
    }

    @Override
    public void fail(int code, String msg, int requestType, Object tag, Exception e) {
        LogUtils.e(code + StringDecoder.decode(new byte[]{}, "") + msg, true);
    }

}
