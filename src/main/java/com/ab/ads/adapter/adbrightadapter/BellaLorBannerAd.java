/*
 * Builds a banner from a loaded native ad out of three views for a host container: the ad image, a
 * close-button strip and a logo strip, all sized to one computed width. The constructor measures
 * and creates these views and fills an AdReportData registered on the slot info.
 * setInteractionListener loads the image and wires clicks through the native ad's bindInteraction,
 * reporting each click. showView adds the views to the container and destroy removes all of the
 * container's children; both post to the Activity's UI thread when called off the main thread.
 * Once the show callback marks the ad exposed, isAdValid returns false.
 */
package com.ab.ads.adapter.adbrightadapter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ab.ads.core.R;
import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ABNativeAd;
import com.ab.ads.abadinterface.BannerDestroyInterface;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdNativeData;
import com.ab.ads.abadinterface.entity.ABAdSlot;
import com.ab.ads.abadinterface.entity.Image;
import com.ab.ads.abadinterface.enums.AdInteractType;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.abadinterface.listener.ABAdDownloadInteractionListener;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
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

public class BellaLorBannerAd implements ABBannerAd, ShowViewInterface {

    private ABAdNative adNative;
    private ABAdData adData;
    private AdEventTracker helper;
    private String logoUrl;
    private ViewGroup container;
    private ABAdSlot adSlot;
    private RelativeLayout logoLayout;
    private RelativeLayout.LayoutParams logoLayoutParams;
    private ImageView imageView;
    private RelativeLayout closeLayout;
    private RelativeLayout.LayoutParams closeLayoutParams;
    private ViewGroup.LayoutParams imageLayoutParams;
    private final BannerDestroyInterface destroyCallback;
    private ABBannerInteractionListener interactionListener;
    private Context context;
    /**
     * Set only by the show callback while the container is visible; once true, the ad no longer
     * counts as valid.
     */
    private boolean exposed = false;
    private final AdReportData adReport;
    private AdSlotInfo reporter;

    public BellaLorBannerAd(ABAdNative adNative, Activity adActivity, ViewGroup container, ABAdSlot adSlot, BannerDestroyInterface destroyCallback,AdSlotInfo reporter) {
        this.adNative = adNative;
        this.reporter = reporter;
        this.context = adActivity;
        this.adData = adNative.getAbAdData();
        this.destroyCallback = destroyCallback;
        this.helper = new AdEventTracker();
        this.logoUrl = AdMarkUrlSetter.getMarkUrl();
        this.container = container;
        this.adSlot = adSlot;
        // Only the first image is used; with no images it stays null and the image sizes below
        // stay zero.
        Image mImage = null;

        if(adData.getImages() != null && adData.getImages().size() > 0)
        {
            mImage = adData.getImages().get(0);
        }

        imageView = new ImageView(adActivity);
        int mWidth = 0;
        int mHeight = 0;
        int mImageHeight=0;
        int mImageWidth=0;
        if(mImage != null){
            mImageWidth = mImage.getWidth();
            mImageHeight = mImage.getHeight();
        }
        LogUtils.e(com.absdke.a(new byte[]{}, "")+mImageWidth+com.absdke.a(new byte[]{}, "")+mImageHeight,true);
        // Width is the slot width passed through dip2px, capped at the screen width. For example,
        // if dip2px gives 960 and the screen is 1080 px wide, 960 is kept; at 1200 the width would
        // become 1080.
        if (DensityUtils.dip2px(adActivity, this.adSlot.getWidth()) < DensityUtils.getMetricsWidth(adActivity)) {
            mWidth = DensityUtils.dip2px(adActivity, this.adSlot.getWidth());
        } else {
            mWidth = DensityUtils.getMetricsWidth(adActivity);
        }
        // Height keeps the image's aspect ratio with integer division: a 640 by 100 image at width
        // 960 gives 100*960/640 = 150. A zero image width, including the no-image case, falls back
        // to WRAP_CONTENT rather than dividing by zero.
        mHeight = mImageWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : mImageHeight * mWidth / mImageWidth;
        LogUtils.e(com.absdke.a(new byte[]{}, "")+mWidth+com.absdke.a(new byte[]{}, "")+mHeight,true);
        imageLayoutParams = new ViewGroup.LayoutParams(mWidth, mHeight);

        closeLayout = new RelativeLayout(adActivity);
        ImageView closeImage = new ImageView(adActivity);
        closeImage.setImageResource(R.drawable.img_ad_close);
        closeImage.setPadding(5,5,5,5);
        // The close strip spans the same width, so Gravity.RIGHT places the 60 by 60 px button at
        // the image's right edge.
        closeLayoutParams = new RelativeLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams closeImageLayoutParam = new LinearLayout.LayoutParams(60, 60);
        closeImageLayoutParam.setMargins(0,10,10,0);
        closeLayout.addView(closeImage, closeImageLayoutParam);
        closeLayout.setGravity(Gravity.RIGHT);
        // Closing notifies the listener and flags the owner through the destroy callback, without
        // removing any views itself. interactionListener must already have been set by
        // setInteractionListener.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onClose();
                if(destroyCallback != null){
                    destroyCallback.setIsDestroy(true);
                }
            }
        });

        // The logo strip takes the image's full size, so its 80 by 40 px logo sits at the
        // bottom-right corner.
        logoLayoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
        logoLayout = new RelativeLayout(adActivity);
        LinearLayout.LayoutParams logoImageLayoutParam = new LinearLayout.LayoutParams(80, 40);
        ImageView logoImage = new ImageView(adActivity);
        // The logo is loaded only when a mark URL is configured; otherwise the logo view stays
        // empty.
        if(!StringUtils.isEmpty(logoUrl))
        {
            GlideUtils.getInstance().load(adActivity, logoUrl, logoImage);
        }
        logoLayout.addView(logoImage, logoImageLayoutParam);
        logoLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);

        // Hiding only the button keeps the close strip itself in the layout.
        if(this.adSlot.isHiddenDislike()){
            closeImage.setVisibility(View.GONE);
        }

        // This report record is registered on the slot info now and reused later by the click and
        // show callbacks, which only change its report type.
        adReport = new AdReportData();
        adReport.setAdUnitId(adSlot.getUniqueId());
        adReport.setPlatformId(adSlot.getAbPlatformId());
        adReport.setCreativeId(adData.getCreativeUid());
        adReport.setSourceName(com.absdke.a(new byte[]{}, ""));
        this.reporter.setSource(adReport);
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kABPlatform;
    }

    @Override
    public void showView() {
        // Views are added only while the container is visible. Off the main thread the same work
        // is posted to the Activity's UI thread; if the context is not an Activity, nothing is
        // added.
        if (isMainThread()) {
            if(container.getVisibility() == View.VISIBLE){
                container.addView(imageView, imageLayoutParams);
                container.addView(closeLayout, closeLayoutParams);
                container.addView(logoLayout, logoLayoutParams);
            }else {
                LogUtils.e(com.absdke.a(new byte[]{}, ""),false);
            }
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(container.getVisibility() == View.VISIBLE) {
                        container.addView(imageView, imageLayoutParams);
                        container.addView(closeLayout, closeLayoutParams);
                        container.addView(logoLayout, logoLayoutParams);
                    }else {
                        LogUtils.e(com.absdke.a(new byte[]{}, ""),false);
                    }
                }
            });
        }
    }

    /**
     * Compares the main looper with the calling thread's looper; a thread without a looper gets
     * null and so counts as off the main thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void setInteractionListener(ABBannerInteractionListener listener) {
        // Stored first so that the close button and the callbacks below can reach the listener.
        this.interactionListener = listener;
        ABAdDownloadInteractionListener downloadInteractionListener = new ABAdDownloadInteractionListener() {
            @Override
            public void loadFileSuccessed() {

            }

            @Override
            public void loadFileFailed(int code, String filename) {

            }

            @Override
            public void onAdClicked(View view, ABAdNativeData abAdNativeData) {
                // The interact type from the ad data indexes AdInteractType.values(), so it must
                // lie within the enum's range. After the listener is notified, the shared report
                // is set to CLICK and sent through reportRewardEvent.
                interactionListener.onAdClicked(view, AdInteractType.values()[adData.getInteractType()], abAdNativeData);
                adReport.setReportType(ReportType.CLICK.getReportType());
                SdkContext.getInstance().getAdapter().reportRewardEvent(adReport, reporter);
            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onAdShow(ABNativeAd abNativeAd) {
                // Exposure counts only while the container is visible. Otherwise a stack trace is
                // logged as a warning and the ad stays unexposed. On exposure the report type
                // becomes EXPOSURE, but no report is sent here.
                if (container.getVisibility() == View.VISIBLE) {
                    exposed = true;
                    interactionListener.onAdShow(imageView, AdInteractType.values()[adData.getInteractType()]);
                    adReport.setReportType(ReportType.EXPOSURE.getReportType());
                } else {
                    try {
                        throw new RuntimeException(com.absdke.a(new byte[]{}, ""));
                    } catch (Exception e) {
                        LogUtils.w(Log.getStackTraceString(e),false);
                    }
                }
            }

            @Override
            public void onAdDismiss() {

            }
        };

        // The first image's URL is loaded into the image view; with no images the view stays
        // blank.
        if (adData != null) {
            if(adData.getImages() != null && adData.getImages().size()>0)
            {
                GlideUtils.getInstance().load(context, adData.getImages().get(0).getUrl(), imageView);
            }
        }

        // Only the image view is registered, as the item click target.
        Map<ClickType, View> listenView = new HashMap<>();
        listenView.put(ClickType.ITEM, imageView);

        adNative.bindInteraction(adSlot.isHandleUrl(), adSlot.isDownLoadDialog(), null, listenView, reporter, downloadInteractionListener);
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
        // Valid means not yet exposed, with ad data present and an expiry time in milliseconds
        // still ahead of the current clock. A missing expiry counts as invalid.
        if (exposed)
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

    @Override
    public void destroy() {
        // Removes every child of the container, not only the views this banner added. Off the main
        // thread it posts to the Activity's UI thread; with a non-Activity context it does
        // nothing.
        if(isMainThread()){
            if (container != null) {
                container.removeAllViews();
            }
        }else if(context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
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
