/*
 * Formats log text with the thread id and the calling class and method, then sends it to three
 * sinks. These are Android Log under one fixed tag, BtLoganManager's logCommon, and an optional
 * EasyWindowLogListener that gets a one-letter level (D, V, E or W). Each of the four levels has a
 * plain variant and a Throwable variant; the latter appends the exception's stack trace after a
 * newline. setIgnoreClass names a wrapper class to skip when finding the caller, so messages
 * routed through that wrapper still name the wrapper's own caller.
 */
package com.garvobex.sdk.base.util;

import android.text.TextUtils;
import android.util.Log;

import com.garvobex.logan.sdk.BtLoganManager;

import java.util.Locale;

/**
 * 日志工具类
 */

public class LogBaseUtil {
    private static final String TAG = "BtOneSDK";


    /**
     * Receives the level letter and the fully built message after Android Log and BtLoganManager
     * have already been written.
     */
    public interface EasyWindowLogListener {
        void onLog(String level, String message);
    }

    /**
     * Holds a single class at a time; each setIgnoreClass call replaces it, and null turns the
     * skip off.
     */
    private static Class ignoreClass;

    // EasyWindow日志监听
    private static volatile EasyWindowLogListener easyWindowLogListener;

    /**
     * 输出调试Log,使用BtOneSDK作为调试Tag 会自动带上打印者信息
     */
    public static void debugOneSDKTag(String logMessage) {
        String logInfo = buildMessage(logMessage);
        Log.d(TAG, logInfo);
        BtLoganManager.getInstance().logCommon(logInfo);
        dispatchEasyWindowLog("D", logInfo);
    }

    /**
     * 输出详情Log,使用BtOneSDK作为调试Tag 会自动带上打印者信息
     */
    public static void verboseOneSDKTag(String logMessage) {
        String logInfo = buildMessage(logMessage);
        Log.v(TAG, logInfo);
        BtLoganManager.getInstance().logCommon(logInfo);
        dispatchEasyWindowLog("V", logInfo);
    }

    /**
     * 输出错误Log,使用BtOneSDK作为 调试Tag 会自动带上打印者信息
     */
    public static void errorOneSDKTag(String logMessage) {
        String logInfo = buildMessage(logMessage);
        Log.e(TAG, logInfo);
        BtLoganManager.getInstance().logCommon(logInfo);
        dispatchEasyWindowLog("E", logInfo);
    }

    /**
     * 输出警告Log,使用BtOneSDK作为 调试Tag 会自动带上打印者信息
     */
    public static void warnOneSDKTag(String logMessage) {
        String logInfo = buildMessage(logMessage);
        Log.w(TAG, logInfo);
        BtLoganManager.getInstance().logCommon(logInfo);
        dispatchEasyWindowLog("W", logInfo);
    }

    /**
     * Example: called through debugOneSDKTag from com.example.Foo.bar on thread 12 with "hi", it
     * returns "[12] <Foo.bar>: hi". A null or empty message is logged as the text "null", and
     * caller stays "<unknown>" when every frame belongs to this class or the ignored class.
     */
    public static String buildMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "null";
        }
        StackTraceElement[] sts = new Throwable().fillInStackTrace().getStackTrace();
        String caller = "<unknown>";
        // Starts at index 2 to pass over the innermost frames; later frames of this class are
        // still skipped by the name check.
        for (int i = 2; i < sts.length; ++i) {
            // Only the part after the last dot of this name is kept, so a nested class shows as
            // Outer$Inner.
            final String sCurrentClassName = sts[i].getClassName();
            // skip LogBaseUtil itself
            if (!sCurrentClassName.equals(LogBaseUtil.class.getName())) {
                // skip the ignored class
                if (ignoreClass == null || !sCurrentClassName.equals(ignoreClass.getName())) {
                    // simple class name plus method name of the caller
                    caller = sCurrentClassName.substring(
                            sCurrentClassName.lastIndexOf('.') + 1) + '.'
                            + sts[i].getMethodName();
                    // Stops at the first frame outside this class and the ignored class, which is
                    // the nearest real caller.
                    break;
                }
            }
        }
        // If formatting fails, msg keeps its unprefixed text.
        try {
            msg = String.format(Locale.US, "[%s] <%s>: %s", Thread.currentThread().getId(), caller, msg);
        } catch (Exception ignore) {

        }
        return msg;
    }

    /**
     * 输出详情Log,使用BtOneSDK作为调试Tag 会自动带上打印者信息
     */
    public static void verboseOneSDKTag(String logMessage, Throwable tr) {
        // A null Throwable contributes an empty trace, so the output is the built message followed
        // by a lone newline.
        String logInfo = buildMessage(logMessage) + '\n' + getStackTraceString(tr);
        Log.v(TAG, logInfo);
        BtLoganManager.getInstance().logCommon(logInfo);
        dispatchEasyWindowLog("V", logInfo);
    }

    /**
     * 输出错误Log,使用BtOneSDK作为调试Tag 会自动带上打印者信息
     */
    public static void errorOneSDKTag(String logMessage, Throwable tr) {
        String logInfo = buildMessage(logMessage) + '\n' + getStackTraceString(tr);
        Log.e(TAG, logInfo);
        BtLoganManager.getInstance().logCommon(logInfo);
        dispatchEasyWindowLog("E", logInfo);
    }

    /**
     * 输出警告Log,使用BtOneSDK作为调试Tag 会自动带上打印者信息
     */
    public static void warnOneSDKTag(String logMessage, Throwable tr) {
        String logInfo = buildMessage(logMessage) + '\n' + getStackTraceString(tr);
        Log.w(TAG, logInfo);
        BtLoganManager.getInstance().logCommon(logInfo);
        dispatchEasyWindowLog("W", logInfo);
    }

    /**
     * 输出调试Log,使用BtOneSDK作为调试Tag 会自动带上打印者信息
     */
    public static void debugOneSDKTag(String logMessage, Throwable tr) {
        String logInfo = buildMessage(logMessage) + '\n' + getStackTraceString(tr);
        Log.d(TAG, logInfo);
        BtLoganManager.getInstance().logCommon(logInfo);
        dispatchEasyWindowLog("D", logInfo);
    }

    /**
     * Returns an empty string for null so callers can append the result without checking.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        String strException = Log.getStackTraceString(tr);
        return strException;
    }

    public static void setIgnoreClass(Class clazz) {
        ignoreClass = clazz;
    }

    /**
     * Passing null stops dispatching; the field is volatile, so a listener set on one thread is
     * seen by logging calls on others.
     */
    public static void setEasyWindowLogListener(EasyWindowLogListener listener) {
        easyWindowLogListener = listener;
    }

    private static void dispatchEasyWindowLog(String level, String logInfo) {
        // Read into a local once so a concurrent switch to null between the check and the call
        // cannot cause a NullPointerException.
        EasyWindowLogListener listener = easyWindowLogListener;
        if (listener != null) {
            listener.onLog(level, logInfo);
        }
    }
}
