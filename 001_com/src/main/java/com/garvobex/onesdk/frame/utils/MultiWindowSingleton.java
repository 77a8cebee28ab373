/*
 * Keeps one MultiWindowHelper for the whole process in a static field. Multi-window mode changes
 * are forwarded to it and isInMultiWindow reads its state, so every caller sees the same
 * split-screen state.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.res.Configuration;

import com.jalsania.sdk.common.utils.screen.MultiWindowHelper;

/**
 * 分屏单例类
 * <p>
 * 统一管理分屏的状态
 */
public class MultiWindowSingleton {
    private static MultiWindowHelper multiWindowHelper = new MultiWindowHelper();

    public static void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        multiWindowHelper.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    public static boolean isInMultiWindow() {
        return multiWindowHelper.isInMultiWindow();
    }
}
