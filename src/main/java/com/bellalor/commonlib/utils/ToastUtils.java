/*
 * Shows short or long toasts from any thread by posting them to the main looper.
 */
package com.bellalor.commonlib.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows the SDK's toasts on the main thread, in the context given to Utils.init.
 */
public class ToastUtils {
    private static final ToastUtils INSTANCE = new ToastUtils();

    /**
     * Toasts must be created on a thread with a looper; posting here lets background threads call
     * show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private void show(final String msg, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The context is fetched when the post runs, not when show is called, so
                // Utils.init must have run by then.
                Toast.makeText(Utils.getContext(), msg, duration).show();
            }
        });
    }
}
