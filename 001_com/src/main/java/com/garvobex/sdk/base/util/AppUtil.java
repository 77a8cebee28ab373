package com.garvobex.sdk.base.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 应用相关工具类
 */
public class AppUtil {

    /**
     * 关闭 Android P 上 "Detected problems with API compatibility" 的提示弹窗。
     * Sets ActivityThread.mHiddenApiWarningShown so the warning counts as already shown. Uses
     * hidden members; where they are missing or blocked nothing happens.
     */
    public static void closeAndroidPDialog() {
        try {
            Class<?> packageClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = packageClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Throwable e) {
            LogBaseUtil.debugOneSDKTag("closeAndroidPDialog PackageParser: " + e);
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field warningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            warningShown.setAccessible(true);
            warningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            LogBaseUtil.debugOneSDKTag("closeAndroidPDialog ActivityThread: " + e);
        }
    }
}
