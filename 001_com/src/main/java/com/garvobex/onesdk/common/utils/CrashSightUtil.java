package com.garvobex.onesdk.common.utils;

import android.content.Context;

/**
 * 异常上报入口
 * No crash-report SDK is wired in: init only records that reporting was switched on, and a
 * caught exception is written to the log.
 */
public class CrashSightUtil {

    private static volatile boolean inited = false;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        inited = true;
        LogUtil.p("CrashSightUtil init");
    }

    /**
     * 上报捕获到的异常
     */
    public static void postCatchedException(Throwable throwable) {
        LogUtil.e("捕获异常", throwable);
    }
}
