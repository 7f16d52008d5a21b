/*
 * Wraps a Baidu banner AdView and the ViewGroup that hosts it for the shared banner interface.
 * addViewOnUiThread is called first: it adds the view hidden and sizes it from the slot's width.
 * showView then makes the view visible and marks the ad as used, and destroy empties the
 * container. Each UI step runs directly on the main thread or is posted through the Activity. It
 * does nothing when called off the main thread with a context that is not an Activity.
 */
package com.ab.ads.adapter.baidu;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ab.ads.abadinterface.ABBannerAd;
import com.ab.ads.abadinterface.ShowViewInterface;
import com.ab.ads.abadinterface.entity.ABAdSize;
import com.ab.ads.abadinterface.enums.AdPlatform;
import com.ab.ads.abadinterface.listener.adlistener.ABBannerInteractionListener;
import com.bellalor.commonlib.utils.DensityUtils;
import com.bellalor.commonlib.utils.LogUtils;
import com.baidu.mobads.sdk.api.AdView;

public class BaiduBannerAd implements ABBannerAd, ShowViewInterface {

    private AdView adView;
    private ABAdSize adSize;
    private String placementId;
    private ABBannerInteractionListener interactionListener;
    private ViewGroup container;
    private Context context;
    /**
     * Set by showView even when no UI work ends up running; once true, isAdValid reports the ad as
     * spent.
     */
    private boolean shown = false;

    public BaiduBannerAd(AdView adView, ViewGroup container, Context context, ABAdSize adSize, String placementId) {
        this.adView = adView;
        this.container = container;
        this.context = context;
        this.adSize = adSize;
        this.placementId = placementId;
    }

    public AdView getAdView() {
        return adView;
    }

    @Override
    public void setInteractionListener(ABBannerInteractionListener listener) {
        this.interactionListener = listener;
    }

    @Override
    public AdPlatform getAdSourcePlatform() {
        return AdPlatform.kBDPlatform;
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
    public boolean isAdValid() {
        return !shown;
    }

    /**
     * Compares the main Looper with the calling thread's Looper; a thread without a Looper gets
     * null, so it counts as off the main thread.
     */
    public boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void destroy() {
        // Removes every child of the container, not only the ad view.
        if (isMainThread()){
            if (container!=null){
                container.removeAllViews();
            }
        }else if (context instanceof Activity){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (container!=null){
                        container.removeAllViews();
                    }
                }
            });
        }
    }

    public ABBannerInteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public void showView() {
        // Set before any UI work, so isAdValid turns false at once, even before a posted task has
        // run.
        shown = true;
        if (isMainThread()){
            adView.setVisibility(View.VISIBLE);
            // Reveals the view that addAdViewToContainer left INVISIBLE; requestLayout asks the
            // host to measure again.
            container.requestLayout();
        }else if (context instanceof Activity){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adView.setVisibility(View.VISIBLE);
                    container.requestLayout();
                }
            });
        }
    }

    public void addViewOnUiThread(){
        if (isMainThread()){
            addAdViewToContainer();
        }else if (context instanceof Activity){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addAdViewToContainer();
                }
            });
        }
    }

    /**
     * Must run on the UI thread and before showView; the ad is added INVISIBLE, so it keeps its
     * layout space without being seen yet.
     */
    public void addAdViewToContainer(){
        adView.setVisibility(View.INVISIBLE);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        // Width is the slot's width in dp converted to pixels, capped at the screen width; for
        // example, a converted 1200px on a 1080px-wide screen becomes 1080.
        int width = DensityUtils.dp2px(adSize.getWidth());
        LogUtils.e("DensityUtils",""+metrics.widthPixels,true);
        LogUtils.e("DensityUtils width",""+width,true);
        if (width>metrics.widthPixels){
            width  = metrics.widthPixels;
        }
        // Height keeps a 20:3 ratio to the width: 1080px wide gives 1080*3/20 = 162px, truncated
        // to an int.
        int height = (int) ((width)*3.0f/20.0f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
        // These are RelativeLayout params pinned to the top, so the rule only takes effect when
        // the container is a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(adView,params);
    }
}
