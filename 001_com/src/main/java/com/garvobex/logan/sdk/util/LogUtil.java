/*
 * Writes SDK messages to the Android log under one fixed tag, at verbose or error level.
 */
package com.garvobex.logan.sdk.util;

import android.util.Log;

import com.jalsania.sdk.common.utils.log.LogUtils;

public class LogUtil {

    private static final String LOG_TAG = "BtLoganSDK";

    /**
     * The parameter is the message body, formatted by LogUtils.buildMessage; LOG_TAG is always the
     * tag.
     */
    public static void v(String tag) {
        Log.v(LOG_TAG, LogUtils.buildMessage(tag));
    }

    public static void e(String tag) {
        Log.e(LOG_TAG, LogUtils.buildMessage(tag));
    }

}
