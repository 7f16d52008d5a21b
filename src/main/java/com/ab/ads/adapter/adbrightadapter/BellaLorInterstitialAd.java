/*
 * Shows a loaded native ad as an interstitial inside a dialog that cannot be canceled. The
 * constructor inflates the layout and sizes the ad image from the slot width, or from the image's
 * own width when the slot width is not positive. It also loads the image and mark logo and
 * registers an AdReportData on the slot info. setInteractionListener binds clicks on the image and
 * the close button. showView displays the dialog and marks the ad shown, so isAdValid returns
 * false afterwards.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ab.ads.core.R;
import com.ab.ads.abadinterface.ABInterstitialAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABInterstitialInteractionListener;
import com.ab.ads.abnativead.ABAdNative;
import com.ab.ads.adapter.AdMarkUrlSetter;
import com.ab.ads.bellalor.SdkContext;
import com.ab.ads.entity.ABAdData;
import com.ab.ads.entity.AdReportData;
import com.ab.ads.entity.AdSlotInfo;
import com.ab.ads.entity.ReportType;
import com.ab.ads.loader.AdEventTracker;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.bellalor.commonlib.utils.StringUtils;
import com.bellalor.commonlib.utils.glide.GlideUtils;

import java.util.HashMap;
import java.util.Map;

public class BellaLorInterstitialAd implements ABInterstitialAd {

    private ABAdNative adNative;
    private ABAdData adData;
    private AdEventTracker helper;
    private Dialog dialog;
    private String logoUrl;
    private final AdReportData adReport;
    private ImageView markView;
    private ImageView imageView;
    private ImageView closeView;
    private ABAdSlot adSlot;
    private AdSlotInfo reporter;
    private boolean shown = false;

    public BellaLorInterstitialAd(ABAdNative adNative, Activity adActivity, ViewGroup container, ABAdSlot adSlot, AdSlotInfo reporter) {
        this.adNative = adNative;
        this.adData = adNative.getAbAdData();
        this.helper = new AdEventTracker();
        this.logoUrl = AdMarkUrlSetter.getMarkUrl();
        this.adSlot = adSlot;
        this.reporter = reporter;
        this.dialog = new Dialog(adActivity, R.style.AB_AlertDialogStyle);
        View view = LayoutInflater.from(adActivity).inflate(R.layout.ab_interaction_layout, null);
        imageView = (ImageView) view.findViewById(R.id.interaction_image);
        closeView = (ImageView) view.findViewById(R.id.interaction_close);
        markView = (ImageView)view.findViewById(R.id.interaction_mark);

        // Without an image, the image view keeps its layout size and nothing is loaded into it.
        if (adData.getImages() != null && adData.getImages().size() > 0) {
            Image mImage = adData.getImages().get(0);
            LogUtils.e(com.absdke.a(new byte[]{}, "") + mImage.getWidth() + com.absdke.a(new byte[]{}, "") + mImage.getHeight(),true);
            int mWidth = 0;
            int mHeight = 0;
            // A positive slot width drives the size, otherwise the image width is used. Either
            // value goes through dip2px and is clamped between the 120 value's pixel width and the
            // screen width; a width whose pixels fall below the 120 floor is raised to it.
            if (adSlot.getWidth() > 0) {
                // Only when the requested width exceeds the screen does setupWindow widen the
                // dialog window.
                if(DensityUtils.dip2px(adActivity, adSlot.getWidth()) > DensityUtils.getMetricsWidth(adActivity)){
                    mWidth = DensityUtils.getMetricsWidth(adActivity);
                    setupWindow();
                }else if(DensityUtils.dip2px(adActivity, adSlot.getWidth()) < DensityUtils.dip2px(adActivity, 120)) {
                    mWidth = DensityUtils.dip2px(adActivity, 120);
                }else {
                    mWidth = DensityUtils.dip2px(adActivity, adSlot.getWidth());
                }
            }else {
                if(DensityUtils.dip2px(adActivity, mImage.getWidth()) > DensityUtils.getMetricsWidth(adActivity)){
                    mWidth = DensityUtils.getMetricsWidth(adActivity);
                    setupWindow();
                }else if(DensityUtils.dip2px(adActivity, mImage.getWidth()) < DensityUtils.dip2px(adActivity, 120)) {
                    mWidth = DensityUtils.dip2px(adActivity, 120);
                }else {
                    mWidth = DensityUtils.dip2px(adActivity, mImage.getWidth());
                }
            }
            // Height keeps the image aspect ratio with integer division: a 600 by 400 image shown
            // at width 900 gets 400*900/600 = 600. A zero image width falls back to WRAP_CONTENT.
            mHeight = mImage.getWidth() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mImage.getHeight() * mWidth / mImage.getWidth();
            LogUtils.e(com.absdke.a(new byte[]{}, "") + mWidth + com.absdke.a(new byte[]{}, "") + mHeight,true);
            RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(mWidth, mHeight);
            imageView.setLayoutParams(imageLayoutParam);
            // The image is loaded with a corner radius of 10.
            GlideUtils.getInstance().loadRounded(adActivity, mImage.getUrl(), imageView, 10);
        }

        if (!StringUtils.isEmpty(logoUrl)) {
            GlideUtils.getInstance().load(adActivity, logoUrl, markView);
        }

        // This record is registered on the slot info now and reused by the click and show
        // callbacks, which only change its report type.
        adReport = new AdReportData();
        adReport.setAdUnitId(adSlot.getUniqueId());
        adReport.setPlatformId(adSlot.getAbPlatformId());
        adReport.setCreativeId(adData.getCreativeUid());
        adReport.setSourceName(com.absdke.a(new byte[]{}, ""));
        this.reporter.setSource(adReport);

        dialog.setContentView(view);
        // Back presses and outside taps cannot dismiss the dialog, so within this class only the
        // close view's handler dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Centers the dialog window and makes it match the parent's width, with 60 px of padding on
     * the left and right. It is called only when the requested width is wider than the screen.
     */
    private void setupWindow(){
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(60,0,60,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void showView() {
        // Marking the ad shown before display makes isAdValid return false from now on.
        shown = true;
        dialog.show();
    }

    @Override
    public void setInteractionListener(ABInterstitialInteractionListener listener) {

        ABAdInteractionListener adInteractionListener = new ABAdInteractionListener() {
            @Override
            public void onAdClicked(View view, ABAdNativeData data) {
                // The interact type indexes AdInteractType.values(), so it must lie within the
                // enum's range. Each click also sends the shared report as CLICK through
                // reportRewardEvent.
                listener.onAdClicked(view, AdInteractType.values()[adData.getInteractType()], data);
                adReport.setReportType(ReportType.CLICK.getReportType());
                SdkContext.getInstance().getAdapter().reportRewardEvent(adReport, reporter);
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdShow(ABNativeAd adNativeAd) {
                // On show the report type becomes EXPOSURE, but nothing is sent here.
                listener.onAdShow(imageView, AdInteractType.values()[adData.getInteractType()]);
                adReport.setReportType(ReportType.EXPOSURE.getReportType());
            }

            @Override
            public void onAdDismiss() {

            }
        };

        Map<ClickType, View> listenView = new HashMap<>();
        listenView.put(ClickType.ITEM, imageView);

        // Only the image view is registered, as the item click target; the close view is handled
        // separately below.
        adNative.bindInteraction(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(), null, listenView, reporter, adInteractionListener);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener hears about the close.
                dialog.dismiss();
                listener.onAdClose();
            }
        });

    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public String unionPlacementId() {
        return adData.getPlacementId();
    }

    @Override
    public String getCreativeUid() {
        return adData.getCreativeUid();
    }

    @Override
    public boolean isAdValid() {
        // Valid only while not yet shown, with ad data present and an expiry time in milliseconds
        // later than now. A null expiry counts as invalid.
        if (shown)
            return false;

        if (adData == null)
            return false;
        Long reachTime = adData.getExpiryTime();
        if (reachTime == null)
            return false;
        if (System.currentTimeMillis() >= reachTime)
            return false;

        return true;
    }
}
