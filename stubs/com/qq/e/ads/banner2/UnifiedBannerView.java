// Stand-in for the GDT (Tencent) ad SDK, which no registry serves: only the members the ad adapters call.
// loadAD answers onNoAD on the main looper.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private int refresh;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    /**
     * Only stored; the real banner reloads at this interval.
     */
    public void setRefresh(int seconds) {
        this.refresh = seconds;
    }

    public void destroy() {
        removeAllViews();
    }
}
