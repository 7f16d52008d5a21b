/*
 * Converts dp to pixels from a context's or the system's display density, and reads the screen
 * size in pixels.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion and screen size.
 */
public class DensityUtils {
    private DensityUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 7 dp at
        // density 1.5 is 10.5 + 0.5, giving 11.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dpValue) {
        // Uses the system density, which does not follow any density an app context overrides.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMetricsHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
