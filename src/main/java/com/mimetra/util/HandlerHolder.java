/*
 * Holds one main-thread Handler under two names and one single-thread scheduled executor. schedule
 * wraps each task so that a RuntimeException is logged with its tag. post forwards to the main
 * handler.
 */
package com.mimetra.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Shared handlers: handler and mainHandler post to the main thread, schedule runs work on one
 * background thread (downloads, checks, timeouts).
 */
public class HandlerHolder {

    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Handler mainHandler = handler;

    private static final ScheduledExecutorService background = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HandlerHolder");
            // A daemon thread does not keep the JVM running.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Runs the task on the background thread after the delay. The tag only names it in the log
     * when it fails.
     */
    public static ScheduledFuture<?> schedule(final Runnable task, long delay, TimeUnit unit, final String tag) {
        // With one thread, scheduled tasks run one at a time in order of due time, so a long task
        // delays the ones after it.
        return background.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    DebugLog.error("HandlerHolder", "task [" + tag + "] failed: " + e);
                }
            }
        }, delay, unit);
    }

    /**
     * Posts the task to the main thread; the tag is not used.
     */
    public static void post(String tag, Runnable task) {
        handler.post(task);
    }
}
