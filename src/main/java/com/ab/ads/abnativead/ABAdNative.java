/*
 * Wraps one loaded native ad: it holds the ad's data and placement id, can build a video view, and
 * wires caller-supplied views so that touches and clicks become click reports, landing-page or
 * download actions, and listener callbacks. bindInteraction is the entry point: it installs touch
 * and click handlers on each view, then reports an impression and calls onAdShow. Touch handlers
 * store raw press and release coordinates in fields shared by all bound views, and the click
 * handler later reads them. handleAdClick picks a web page, the system URI handler or
 * DownloadService from the ad's interact type and landing URL.
 */
package com.ab.ads.abnativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.StringDecoder;
import com.ab.ads.abadinterface.configs.ABAdNativeVideoPolicy;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDialogListener;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.ABAdLandingPageListener;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.AdClickInfo;
import com.ab.ads.service.DownloadService;
import com.ab.ads.util.DeviceInfo;
import com.ab.ads.util.LandingPageLauncher;
import com.ab.ads.view.ADVideoView;
import com.bellalor.commonlib.utils.CheckPermissionUtils;
import com.bellalor.commonlib.utils.ClickUtils;
import com.bellalor.commonlib.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ABAdNative implements Parcelable {
    private static final String TAG = ABAdNative.class.getSimpleName();
    private String placementId;
    /**
     * Loader that reports impressions and clicks and supplies the click link; when it is null,
     * reporting is skipped and AdClickInfo gets a null click URL.
     */
    private NativeAdLoader abAdNativeUnit;
    private ABAdData abAdData;
    /**
     * Held weakly so this object does not keep the video view alive; handleAdClick reads the
     * playback position only if the view still exists.
     */
    private WeakReference<ADVideoView> adVideoViewRef;
    private ABAdInteractionListener abAdInteractionListener;
    private ABAdNativeVideoPolicy policy;
    private boolean isSplash = false;

    /**
     * Raw screen coordinates of the latest press and release on any bound view, plus the clicked
     * view's measured size, all shared by every bound view and sent with each click report after
     * truncation to int (for example, 120.8 becomes 120).
     */
    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;

    private ABAdDialogListener mAbAdDialogListener;

    public void setSplash(boolean isSplash) {
        this.isSplash = isSplash;
    }

    /**
     * Also stores the policy and a weak reference to the view, so a later click on a video
     * creative can pass both the policy and the current playback position on. The view is built
     * from the ad data set at this moment, so setAbAdData should be called first.
     */
    public View createVideoView(Context context, ABAdNativeVideoPolicy policy) {
        this.policy = policy;
        ADVideoView videoView = new ADVideoView(context, getAbAdData(), policy);
        this.adVideoViewRef = new WeakReference<>(videoView);
        return videoView;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAbAdNativeUnit(NativeAdLoader abAdNativeUnit) {
        this.abAdNativeUnit = abAdNativeUnit;
    }

    public NativeAdLoader getAbAdNativeUnit() {
        return abAdNativeUnit;
    }

    public ABAdData getAbAdData() {
        return abAdData;
    }

    public void setAbAdData(ABAdData abAdData) {
        this.abAdData = abAdData;
    }

    /**
     * Placement id, loader and ad data are supplied afterwards through the setters.
     */
    public ABAdNative() {
    }

    /**
     * When isSkipAdClick is true, clicks are still reported and onAdClicked still runs, but
     * handleAdClick is skipped; isShowDialog is passed through so download ads ask for
     * confirmation first. Each call replaces the handlers on the given views and reports one more
     * impression.
     */
    public void bindInteraction(boolean isSkipAdClick, boolean isShowDialog, ViewGroup rootView, Map<ClickType, View> clickViews, final AdSlotInfo showInfo, final ABAdInteractionListener clickListener) {

        this.abAdInteractionListener = clickListener;

        if (clickViews != null) {
            for (final Map.Entry<ClickType, View> entry : clickViews.entrySet()) {
                // Null entries are skipped; otherwise the entry's ClickType flag labels the click
                // report for that view.
                if (entry == null) {
                    continue;
                }
                final View adClickView = entry.getValue();
                adClickView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {

                            // getRawX and getRawY give screen coordinates, not coordinates
                            // relative to the view.
                            downX = event.getRawX();
                            downY = event.getRawY();

                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            upX = event.getRawX();
                            upY = event.getRawY();

                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawX(), true);
                            LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + event.getRawY(), true);
                        }
                        // Returning false leaves the event unconsumed, so the view's normal
                        // handling continues and the click listener below still fires after
                        // ACTION_UP.
                        return false;
                    }
                });
                adClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click that ClickUtils.isDoubleClick(1000) flags as a repeat is dropped
                        // before any report, action or callback.
                        if (ClickUtils.isDoubleClick(1000)) {
                            return;
                        }

                        // The size is read at click time, so the report reflects the view's
                        // current layout.
                        viewWidth = adClickView.getMeasuredWidth();
                        viewHeight = adClickView.getMeasuredHeight();

                        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adClickView.getMeasuredWidth(), true);
                        LogUtils.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + adClickView.getMeasuredHeight(), true);

                        // An instance rebuilt from a Parcel has no loader, so its clicks are
                        // handled but not reported.
                        if (abAdNativeUnit != null) {
                            abAdNativeUnit.reportClick(placementId, showInfo, entry.getKey().getFlag(), viewWidth, viewHeight, (int) downX, (int) downY, (int) upX, (int) upY);
                        }
                        LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, ""), true);

                        if (!isSkipAdClick) {
                            handleAdClick(adClickView, isShowDialog, clickListener);
                        }

                        // The callback gets only the landing URL, wrapped in a fresh
                        // ABAdNativeData on each click, and it runs even when isSkipAdClick is
                        // set.
                        ABAdNativeData nativeData = new ABAdNativeData();
                        nativeData.setLandingUrl(abAdData.getLandingUrl());

                        clickListener.onAdClicked(view, nativeData);
                    }
                });
            }
        }
        LogUtils.e(TAG, StringDecoder.decode(new byte[]{}, "") + placementId, true);
        // The impression is reported against rootView only when both the loader and the placement
        // id are known, while onAdShow below is always called, with null.
        if (abAdNativeUnit != null && placementId != null) {
            abAdNativeUnit.reportImpression(rootView, placementId, showInfo);
        }

        clickListener.onAdShow(null);

    }

    /**
     * Interact type 0 opens the landing URL; type 1 either downloads the app or opens a landing
     * page that carries app details; any other type does nothing here. Web activities receive an
     * AdClickInfo built from the ad data and the loader's click link.
     */
    private void handleAdClick(View clickView, boolean isShowDialog, final ABAdInteractionListener clickListener) {
        // interact type 0: open the landing page
        if (abAdData.getInteractType() == 0) {

            AdClickInfo clickInfo = new AdClickInfo();
            clickInfo.SetLandingUrl(abAdData.getLandingUrl());
            clickInfo.SetClickUrl(abAdNativeUnit == null ? null : abAdNativeUnit.getClickLink2(placementId));
            // Only the first image is used, as the preview image.
            if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                clickInfo.SetShowImgUrl(abAdData.getImages().get(0).getUrl());
            }
            // creative type 3: video
            if (abAdData.getCreativeType() == 3) {
                // For video creatives, the policy, video URL, current playback position and first
                // image as cover are also passed to the page.
                clickInfo.SetVideoPolicy(policy);
                clickInfo.SetVideoUrl(abAdData.getVideoUrl());

                if (adVideoViewRef != null && adVideoViewRef.get() != null) {
                    ADVideoView videoView = adVideoViewRef.get();
                    if (videoView != null) {
                        clickInfo.SetVideoPos(videoView.getCurrentPosition());
                    }
                }

                if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                    clickInfo.SetCoverImage(abAdData.getImages().get(0));
                }

            }

            // URLs that start with either StringDecoder prefix open in an in-app web activity, the
            // X5 variant when the module handler reports the QB SDK; any other URL goes to
            // DeviceInfo.openUri.
            if (abAdData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, "")) || abAdData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))) {

                if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                    LandingPageLauncher.startX5WebActivity(clickView.getContext(), clickInfo);
                } else {
                    LandingPageLauncher.startWebActivity(clickView.getContext(), clickInfo);
                }

                // A listener that also implements ABAdLandingPageListener is registered with the
                // launcher after the activity is started.
                if (clickListener instanceof ABAdLandingPageListener) {
                    LandingPageLauncher.setLandingPageListener((ABAdLandingPageListener) clickListener);
                }
            } else {

                DeviceInfo.openUri(clickView.getContext(), abAdData.getLandingUrl());

            }

        // interact type 1: download the app
        } else if (abAdData.getInteractType() == 1) {

            // A null landing URL, or one that ends in the StringDecoder suffix, leads to a direct
            // download; any other URL opens a landing page with the app details.
            if (abAdData.getLandingUrl() == null || abAdData.getLandingUrl().endsWith(StringDecoder.decode(new byte[]{}, ""))) {

                if (isShowDialog) {
                    // Neither back nor a touch outside dismisses the dialog, so only its two
                    // buttons close it; mAbAdDialogListener is told of show, cancel and confirm.
                    ActionDialogBuilder builder = new ActionDialogBuilder(clickView.getContext()).build();
                    builder.reset().setTitle(StringDecoder.decode(new byte[]{}, "")).setMessage(StringDecoder.decode(new byte[]{}, "")).setCancelable(false).setCanceledOnTouchOutside(false).setNegativeButton(StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mAbAdDialogListener != null) {
                                mAbAdDialogListener.onDialogCancel();
                            }
                        }
                    }).setPositiveButton(StringDecoder.decode(new byte[]{}, ""), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Confirm is reported before the permission check, so it fires even
                            // when the download does not start.
                            if (mAbAdDialogListener != null) {
                                mAbAdDialogListener.onDialogComfirm();
                            }

                            // The click view's context is cast to Activity, so the bound views
                            // must belong to an Activity; without storage permission the download
                            // is not started.
                            if (!CheckPermissionUtils.verifyStoragePermissions((Activity) clickView.getContext())) {
                                return;
                            }

                            // start download service
                            Intent it = new Intent(clickView.getContext(), DownloadService.class);
                            // The extras carry the download URL, package name and app name under
                            // StringDecoder keys.
                            it.putExtra(StringDecoder.decode(new byte[]{}, ""), abAdData.getAppDownloadUrl());
                            it.putExtra(StringDecoder.decode(new byte[]{}, ""), abAdData.getAppPkg());
                            it.putExtra(StringDecoder.decode(new byte[]{}, ""), abAdData.getAppName());
                            clickView.getContext().startService(it);
                        }
                    });
                    builder.show();

                    if (mAbAdDialogListener != null) {
                        mAbAdDialogListener.onDialogShow();
                    }
                } else {
                    // Without the dialog, the permission check and the service start run as soon
                    // as the view is clicked.
                    if (!CheckPermissionUtils.verifyStoragePermissions((Activity) clickView.getContext())) {
                        return;
                    }

                    //start download service
                    Intent it = new Intent(clickView.getContext(), DownloadService.class);
                    it.putExtra(StringDecoder.decode(new byte[]{}, ""), abAdData.getAppDownloadUrl());
                    it.putExtra(StringDecoder.decode(new byte[]{}, ""), abAdData.getAppPkg());
                    it.putExtra(StringDecoder.decode(new byte[]{}, ""), abAdData.getAppName());
                    clickView.getContext().startService(it);
                }
            } else {

                // Same landing-page handling as type 0, but the AdClickInfo also carries the
                // download URL, icon, title, description, app name and package name.
                AdClickInfo clickInfo = new AdClickInfo();
                clickInfo.SetLandingUrl(abAdData.getLandingUrl());
                clickInfo.SetClickUrl(abAdNativeUnit == null ? null : abAdNativeUnit.getClickLink2(placementId));
                clickInfo.SetDownloadUrl(abAdData.getAppDownloadUrl());
                clickInfo.SetIconUrl(abAdData.getIconUrl());
                clickInfo.SetTitle(abAdData.getTitle());
                clickInfo.SetDesc(abAdData.getDescription());
                clickInfo.SetAppName(abAdData.getAppName());
                clickInfo.SetPkgName(abAdData.getAppPkg());
                if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                    clickInfo.SetShowImgUrl(abAdData.getImages().get(0).getUrl());
                }
                if (abAdData.getCreativeType() == 3) {
                    clickInfo.SetVideoPolicy(policy);
                    clickInfo.SetVideoUrl(abAdData.getVideoUrl());

                    if (adVideoViewRef != null && adVideoViewRef.get() != null) {
                        ADVideoView videoView = adVideoViewRef.get();
                        if (videoView != null) {
                            clickInfo.SetVideoPos(videoView.getCurrentPosition());
                        }
                    }

                    if (abAdData.getImages() != null && abAdData.getImages().size() > 0) {
                        clickInfo.SetCoverImage(abAdData.getImages().get(0));
                    }

                }

                if (abAdData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, "")) || abAdData.getLandingUrl().startsWith(StringDecoder.decode(new byte[]{}, ""))) {
                    if (SdkContext.getInstance().getModuleHandler().isHasQbSdk()) {
                        LandingPageLauncher.startX5WebActivity(clickView.getContext(), clickInfo);
                    } else {
                        LandingPageLauncher.startWebActivity(clickView.getContext(), clickInfo);
                    }

                    if (clickListener instanceof ABAdLandingPageListener) {
                        LandingPageLauncher.setLandingPageListener((ABAdLandingPageListener) clickListener);
                    }
                } else {
                    DeviceInfo.openUri(clickView.getContext(), abAdData.getLandingUrl());
                }
            }
        }
    }

    /**
     * Used only by the download confirmation dialog; while it is null, dialog events are not
     * reported.
     */
    public void setAbAdDialogListener(ABAdDialogListener dialogListener) {
        mAbAdDialogListener = dialogListener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. The loader, listeners,
     * video policy and view reference are not parceled, so a rebuilt instance has them null until
     * they are set again.
     */
    protected ABAdNative(Parcel in) {
        this.placementId = in.readString();
        this.abAdData = in.readParcelable(ABAdData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.placementId);
        // The nested parcel is written with flags 0, whatever flags this call receives.
        dest.writeParcelable(this.abAdData, 0);
    }

    /**
     * Parcelable requires this field to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<ABAdNative> CREATOR = new Creator<ABAdNative>() {
        @Override
        public ABAdNative createFromParcel(Parcel source) {
            return new ABAdNative(source);
        }

        @Override
        public ABAdNative[] newArray(int size) {
            return new ABAdNative[size];
        }
    };
}
