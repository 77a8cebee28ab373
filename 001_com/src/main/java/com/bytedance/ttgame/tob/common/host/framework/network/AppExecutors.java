/*
 * One process-wide set of executors, reached through getInstance. The single-thread disk executor
 * runs tasks one after another in submission order, and the cached network pool grows threads as
 * needed. The third executor posts work to the main looper.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The SDK's shared executors: one thread for disk work, a pool for network work, and the main
 * thread.
 */
public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor networkIO = Executors.newCachedThreadPool();
    private final Executor mainThread = new MainThreadExecutor();

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * The Handler is bound to the main looper when it is constructed, so commands run on the
         * main thread whichever thread calls execute.
         */
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mainThreadHandler.post(command);
        }
    }
}
