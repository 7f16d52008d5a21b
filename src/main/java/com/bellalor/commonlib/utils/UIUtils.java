package com.bellalor.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Sizes for the platforms' ad views.
 */
public class UIUtils {
    // A unified banner is 6.4 times as wide as it is high
    private static final float BANNER_RATIO = 6.4f;

    private UIUtils() {
    }

    /**
     * Pixels divided by density: 1080 px at density 3 gives 360 dp.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }

    public static float getHeight(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    /**
     * Banner layout: the given width in dp (the screen width when none), its height by the banner ratio.
     */
    public static ViewGroup.LayoutParams getUnifiedBannerLayoutParams(Activity activity, float widthDp) {
        // A width of zero or less takes DensityUtils.getMetricsWidth. For example, 1080 px wide
        // gives a height of round(1080 / 6.4) = 169 px.
        int width = widthDp > 0 ? DensityUtils.dip2px(activity, widthDp) : DensityUtils.getMetricsWidth(activity);
        return new ViewGroup.LayoutParams(width, Math.round(width / BANNER_RATIO));
    }
}
