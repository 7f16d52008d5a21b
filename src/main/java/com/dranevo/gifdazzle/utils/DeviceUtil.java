package com.dranevo.gifdazzle.utils;

import android.content.res.Resources;

/**
 * Screen size and dp conversion from the display metrics.
 */
public class DeviceUtil {

    /**
     * Read once when the class loads; it is not updated after rotation.
     */
    public static int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dip2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values: 1.5 dp at density 3 gives 4.5, then 5 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
