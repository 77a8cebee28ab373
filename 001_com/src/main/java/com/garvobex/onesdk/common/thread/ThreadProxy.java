/*
 * An eagerly created singleton that keeps no state and passes each runnable unchanged to the base
 * ThreadProxy of the same name; all threading behaviour comes from that class.
 */
package com.garvobex.onesdk.common.thread;

/**
 * 线程切换，转交 com.garvobex.sdk.base.thread.ThreadProxy
 */
public class ThreadProxy {

    private static final ThreadProxy instance = new ThreadProxy();

    private ThreadProxy() {
    }

    public static ThreadProxy getInstance() {
        return instance;
    }

    public void runOnMainThread(Runnable runnable) {
        com.garvobex.sdk.base.thread.ThreadProxy.getInstance().runOnMainThread(runnable);
    }

    public void runOnAsyncThread(Runnable runnable) {
        com.garvobex.sdk.base.thread.ThreadProxy.getInstance().runOnAsyncThread(runnable);
    }
}
