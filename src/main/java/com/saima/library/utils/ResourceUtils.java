package com.saima.library.utils;

import androidx.core.content.ContextCompat;

/**
 * Reads resources through the application context set by {@link LibUtils#init}.
 */
public class ResourceUtils {

    /**
     * Both methods go through LibUtils' context, so LibUtils.init must have run first.
     */
    public static int getColor(int colorRes) {
        return ContextCompat.getColor(LibUtils.getContext(), colorRes);
    }

    public static int getDimensionPixelSize(int dimenRes) {
        return LibUtils.getContext().getResources().getDimensionPixelSize(dimenRes);
    }
}
