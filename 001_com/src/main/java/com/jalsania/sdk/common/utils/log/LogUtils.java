/*
 * Logs through android.util.Log under one global tag, prefixing each message with the calling
 * thread's id and the simple class and method name of the caller. buildMessage finds the caller by
 * walking a fresh stack trace past LogUtils frames, so every log call pays for a stack capture.
 */
package com.jalsania.sdk.common.utils.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * LogUtils
 */
public class LogUtils {

    /**
     * Static and mutable; setGlobalTag changes the tag for every later call from any class.
     */
    private static String TAG = "Bt-Common-Utils";

    public static void setGlobalTag(String globalTag) {
        TAG = globalTag;
    }

    public static void d(String message) {
        Log.d(TAG, buildMessage(message));
    }

    public static void v(String message) {
        Log.v(TAG, buildMessage(message));
    }

    public static void e(String message) {
        Log.e(TAG, buildMessage(message));
    }

    public static void i(String message) {
        Log.i(TAG, buildMessage(message));
    }

    public static void w(String message) {
        Log.w(TAG, buildMessage(message));
    }

    public static String buildMessage(String message) {
        // Null and empty messages are logged as the text "null".
        if (TextUtils.isEmpty(message)) {
            message = "null";
        }
		StackTraceElement[] stackTraceElements = new Throwable().fillInStackTrace().getStackTrace();
		String caller = "<unknown>";
		// Frame 0 is buildMessage; frames of LogUtils itself are skipped, so the first
		// other frame is the caller.
		for (int i = 1; i < stackTraceElements.length; i++) {
            // 从调用方所在的栈帧开始，提取简单类名和方法名
			if (!LogUtils.class.getName().equals(stackTraceElements[i].getClassName())) {
				// For a frame in com.x.Foo$Bar.run, the package is cut to "Foo$Bar" and then the
				// outer class to "Bar", giving "Bar.run".
				String className = stackTraceElements[i].getClassName();
				className = className.substring(className.lastIndexOf('.') + 1);
				caller = className.substring(className.lastIndexOf('$') + 1) + "." + stackTraceElements[i].getMethodName();
				break;
			}
		}
        String messageStr = "";
        try {
            // This produces text such as "[2] <Bar.run>: hello"; if formatting fails, messageStr
            // stays empty and an empty line is logged.
            messageStr = String.format(Locale.US, "[%s] <%s>: %s", Thread.currentThread().getId(), caller, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageStr;
    }
}
