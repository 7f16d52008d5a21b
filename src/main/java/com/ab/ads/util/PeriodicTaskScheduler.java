/*
 * Runs a task again and again on one Handler, so the task runs on that Handler's thread.
 */
package com.ab.ads.util;

import android.os.Handler;

/**
 * 在指定 Handler 上周期执行任务
 */
public class PeriodicTaskScheduler {

    private final Handler handler;

    public PeriodicTaskScheduler(Handler handler) {
        this.handler = handler;
    }

    /**
     * @param task     任务
     * @param periodMs 执行间隔（毫秒）
     * @param runNow   是否立即执行一次
     */
    public void schedule(final Runnable task, final long periodMs, boolean runNow) {
        Runnable repeating = new Runnable() {
            @Override
            public void run() {
                task.run();
                // Reposting after the task has run measures the period from the end of one run to
                // the start of the next, so a slow task pushes later runs back; if the task
                // throws, nothing is reposted.
                handler.postDelayed(this, periodMs);
            }
        };
        if (runNow) {
            handler.post(repeating);
        } else {
            // Without runNow, the first run comes one period after scheduling.
            handler.postDelayed(repeating, periodMs);
        }
    }
}
