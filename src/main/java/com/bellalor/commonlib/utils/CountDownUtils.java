/*
 * Counts down to a deadline on the elapsed-realtime clock and posts each step to the main thread.
 * startTimer sets the deadline and runs the first tick at once. Each tick reports the time left
 * and reposts itself until the deadline passes, when onOver is called once. The listener must not
 * be null.
 */
package com.bellalor.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

/**
 * A countdown on the main thread: onTick with the milliseconds left at each interval, onOver at the end.
 */
public class CountDownUtils {
    private static final long DEFAULT_INTERVAL = 1000;

    private final Handler handler;
    private final long millisInFuture;
    private final long countDownInterval;
    private final OnOverListener listener;
    /**
     * An absolute deadline, so delays in the message queue don't add up into drift.
     */
    private long stopTimeInFuture;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                listener.onOver();
                return;
            }
            // Cast to int, which holds up to about 24 days in milliseconds.
            listener.onTick((int) millisLeft);
            // The next tick waits at most the time left; with 2500 ms left and a 1000 ms interval,
            // ticks come at about 2500, 1500 and 500, then onOver.
            handler.postDelayed(this, Math.min(millisLeft, countDownInterval));
        }
    };

    public CountDownUtils(Context context, long millisInFuture, OnOverListener listener) {
        this(context, millisInFuture, DEFAULT_INTERVAL, listener);
    }

    public CountDownUtils(Context context, long millisInFuture, long countDownInterval, OnOverListener listener) {
        // The main looper makes every onTick and onOver run on the main thread, whatever thread
        // called startTimer.
        this.handler = new Handler(context.getMainLooper());
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.listener = listener;
    }

    public void startTimer() {
        // A pending tick from an earlier start is removed first, so a restart does not leave two
        // chains running.
        handler.removeCallbacks(tick);
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    public interface OnOverListener {
        void onOver();

        void onTick(int millisUntilFinished);
    }
}
