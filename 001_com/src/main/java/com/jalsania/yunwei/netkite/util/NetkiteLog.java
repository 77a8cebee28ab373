package com.jalsania.yunwei.netkite.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Logcat output of the monitor. QiniuHttpmonitors configures it from the qiuniu_log_tag_name,
 * qiniu_log_stack_trace and qiniu_log_level resources: a message is written when its priority
 * (android.util.Log.VERBOSE, DEBUG, ERROR) is at least the level, so the default level 0 writes
 * everything. With stack trace on, the calling method's place is added to each line.
 */
public class NetkiteLog {

    private static final String DEFAULT_TAG = "NetKite";

    private static String sTag = DEFAULT_TAG;
    private static boolean sLogStackTrace;
    private static int sLevel;

    /**
     * An empty tag keeps the default one.
     */
    public static void initLogConfig(String tag, boolean logStackTrace, int level) {
        sTag = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        sLogStackTrace = logStackTrace;
        sLevel = level;
    }

    public static void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int priority, String msg) {
        if (priority < sLevel) {
            return;
        }
        if (sLogStackTrace) {
            msg = msg + " " + getCallerPlace();
        }
        Log.println(priority, sTag, msg);
    }

    /**
     * Frames: 0 getCallerPlace, 1 log, 2 v/d/e, 3 the caller.
     */
    private static String getCallerPlace() {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        if (elements.length < 4) {
            return "";
        }
        StackTraceElement caller = elements[3];
        return "(" + caller.getClassName() + "." + caller.getMethodName()
                + "(" + caller.getFileName() + ":" + caller.getLineNumber() + "))";
    }
}
