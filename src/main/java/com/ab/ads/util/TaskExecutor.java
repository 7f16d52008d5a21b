/*
 * Runs background tasks on one shared thread pool built in the static initializer. postTask hands
 * a Runnable to the pool unless the queue already holds 128 tasks or the pool is shut down; in
 * those cases it only logs, and the task never runs.
 */
package com.ab.ads.util;

import android.os.Handler;
import android.os.Looper;

import com.StringDecoder2;
import com.bellalor.commonlib.utils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = TaskExecutor.class.getName();
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 core threads: 8 CPUs give min(7, 4) = 4, while 2 CPUs give max(2, 1) = 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * With this bounded queue the pool grows past its core size, up to 20 threads, only once 128
     * tasks are waiting.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadPoolExecutor executor;

    static {
        // With 20 busy threads and a full queue, DiscardOldestPolicy drops the longest-waiting
        // task to admit the new one; idle threads, core ones included, end after 30 seconds.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(corePoolSize, 20, 30, TimeUnit.SECONDS, workQueue, new NamedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public static String threadNamePrefix = StringDecoder2.decode(new byte[0], "");

        @Override
        public Thread newThread(Runnable runnable) {
            AtomicInteger count = new AtomicInteger(1);
            LogUtils.e(StringDecoder2.decode(new byte[0], "") + count.getAndIncrement(), true);
            final String threadName = threadNamePrefix + StringDecoder2.decode(new byte[0], "") + count.getAndIncrement();
            return new Thread(runnable, threadName);
        }
    }

    public static void postTask(Runnable r) {
        // A queue size of exactly 128 means full; a task refused here is logged and dropped rather
        // than queued.
        if (executor.getQueue().size() != 128 && !executor.isShutdown()) {
            executor.execute(r);
        } else {
            LogUtils.e(TAG, StringDecoder2.decode(new byte[0], ""), true);
        }
    }
}
