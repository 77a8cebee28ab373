package com.m3839.sdk.common.util;

import android.util.Log;

/**
 * SDK log. Info lines are written only in debug mode (HykbLogin.setDebug); errors always.
 */
public class LogUtils {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
