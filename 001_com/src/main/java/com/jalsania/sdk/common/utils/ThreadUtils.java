package com.jalsania.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.jalsania.sdk.common.utils.thread.ExecutorFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on the main thread or on the shared background pools. The pools are made on first
 * use and live as long as the process.
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static volatile ExecutorService sGlobalExecutor;
    private static volatile ExecutorService sSingleExecutor;
    private static volatile ScheduledExecutorService sScheduledExecutor;

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Always posts, even from the main thread.
     *
     * @param delayMillis delay in milliseconds
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs on the growing global pool; tasks run in parallel.
     */
    public static void executeByGlobalExecutor(Runnable runnable) {
        getGlobalExecutor().execute(runnable);
    }

    /**
     * Runs on the global pool after the delay.
     *
     * @param delayMillis delay in milliseconds
     */
    public static void executeDelay(Runnable runnable, long delayMillis) {
        getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                executeByGlobalExecutor(runnable);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the one background thread; tasks run one at a time in submission order.
     */
    public static void runOnSingleThread(Runnable runnable) {
        getSingleExecutor().execute(runnable);
    }

    /**
     * Queues on the single background thread once the delay has passed.
     *
     * @param delayMillis delay in milliseconds
     */
    public static void runOnSingleThreadDelay(Runnable runnable, long delayMillis) {
        getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                runOnSingleThread(runnable);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private static ExecutorService getGlobalExecutor() {
        if (sGlobalExecutor == null) {
            synchronized (ThreadUtils.class) {
                if (sGlobalExecutor == null) {
                    sGlobalExecutor = ExecutorFactory.newExecutor();
                }
            }
        }
        return sGlobalExecutor;
    }

    private static ExecutorService getSingleExecutor() {
        if (sSingleExecutor == null) {
            synchronized (ThreadUtils.class) {
                if (sSingleExecutor == null) {
                    sSingleExecutor = ExecutorFactory.newSingleExecutor();
                }
            }
        }
        return sSingleExecutor;
    }

    /**
     * One timer thread; it only hands tasks over to the other pools when their delay is up.
     */
    private static ScheduledExecutorService getScheduledExecutor() {
        if (sScheduledExecutor == null) {
            synchronized (ThreadUtils.class) {
                if (sScheduledExecutor == null) {
                    sScheduledExecutor = ExecutorFactory.createScheduledExecutor(1);
                }
            }
        }
        return sScheduledExecutor;
    }
}
