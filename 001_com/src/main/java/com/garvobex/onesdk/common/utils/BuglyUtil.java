/*
 * Forwards a caught exception unchanged to CrashSightUtil.postCatchedException.
 */
package com.garvobex.onesdk.common.utils;

/**
 * 旧的异常上报入口，转交 CrashSightUtil
 */
public class BuglyUtil {

    public static void postCatchedException(Throwable throwable) {
        CrashSightUtil.postCatchedException(throwable);
    }
}
