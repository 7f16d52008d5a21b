package com.saima.library.utils;

import android.widget.Toast;

/**
 * Short toasts on the application context set by {@link LibUtils#init}.
 */
public class ToastUtils {

    public static void toastInfo(String msg) {
        // Needs LibUtils.init first, otherwise the context is null.
        Toast.makeText(LibUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
