/*
 * Thin wrapper over LogBaseUtil's OneSDK-tagged log calls. The d variants log only when
 * DebugUtil's log flag is set, while debug, e, w and p always forward.
 */
package com.garvobex.onesdk.common.utils;

import com.garvobex.sdk.base.util.LogBaseUtil;

public class LogUtil {
    public static final String TAG = "BtOneSDK";
    public static final String TAG_DEBUG = "BtOneSDKDebug";

    //将自身注册为忽略类
    static {
        // Runs when the class loads, so the registration happens before any of these methods can
        // log.
        LogBaseUtil.setIgnoreClass(LogUtil.class);
    }

    public static void e(String msg, Throwable th) {
        LogBaseUtil.errorOneSDKTag(msg, th);
    }

    public static void w(String msg, Throwable th) {
        LogBaseUtil.warnOneSDKTag(msg, th);
    }

    public static void e(String msg) {
        LogBaseUtil.errorOneSDKTag(msg);
    }

    public static void debug(String msg) {
        LogBaseUtil.debugOneSDKTag(msg);
    }

    /**
     * Unlike debug(), this checks DebugUtil's log flag on every call before forwarding.
     */
    public static void d(String msg) {
        if (DebugUtil.getInstance().isLogFlag()) {
            LogBaseUtil.debugOneSDKTag(msg);
        }
    }

    public static void d(String msg, Throwable th) {
        if (DebugUtil.getInstance().isLogFlag()) {
            LogBaseUtil.debugOneSDKTag(msg, th);
        }
    }

    public static void p(String msg) {
        LogBaseUtil.verboseOneSDKTag(msg);
    }

    public static void w(String msg) {
        LogBaseUtil.warnOneSDKTag(msg);
    }
}
