package com.bellalor.commonlib.utils;

/**
 * Unit conversion by the system's display density.
 */
public class ConvertUtils {
    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        // Uses the system density, not a context's.
        return DensityUtils.dp2px(dpValue);
    }
}
