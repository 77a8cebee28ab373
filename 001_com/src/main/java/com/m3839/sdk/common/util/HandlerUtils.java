/*
 * Main-thread helpers: a thread check that compares loopers, and posting work to one shared
 * main-looper Handler created when the class loads.
 */
package com.m3839.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        // The runnable is always queued, even when the caller is already on the main thread, so it
        // runs later rather than inline.
        MAIN.post(runnable);
    }
}
