/*
 * One process-wide instance sends work either to the UI thread, through ThreadUtils, or to a
 * background thread pool.
 */
package com.garvobex.sdk.base.thread;

import com.jalsania.sdk.common.utils.ThreadUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程切换：主线程执行 / 后台线程执行
 */
public class ThreadProxy {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ThreadProxy instance = new ThreadProxy();

    /**
     * A cached pool makes threads as needed and reuses idle ones, so tasks run in parallel rather
     * than queueing.
     */
    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    private ThreadProxy() {
    }

    public static ThreadProxy getInstance() {
        return instance;
    }

    /**
     * 已在主线程时直接执行，否则投递到主线程
     */
    public void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * 延迟 delayMillis 毫秒后在主线程执行
     */
    public void runOnMainThread(Runnable runnable, long delayMillis) {
        ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }

    /**
     * Returns at once. An exception thrown by the runnable stays on the pool thread and never
     * reaches the caller.
     */
    public void runOnAsyncThread(Runnable runnable) {
        asyncExecutor.execute(runnable);
    }
}
