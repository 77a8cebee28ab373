/*
 * Reads the display cutout from an Activity's decor view or from a given view, logs its four safe
 * insets at verbose level and returns it. Both overloads return null below Android P, the level
 * that added DisplayCutout, and also when the root window insets or the cutout are absent. Each
 * overload does the same steps and differs only in where the insets come from.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class DisplayCutoutUtil {

    public static DisplayCutout getDisplayCutoutInfo(Activity activity){
        // This check keeps devices below API 28 from reaching the DisplayCutout calls below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }

        // getRootWindowInsets returns null until the decor view is attached to a window, so
        // calling this too early gives null.
        WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            // The same message is logged when the insets are missing only because the view is not
            // attached, so the log cannot tell that case apart from a screen without a cutout.
            LogBaseUtil.verboseOneSDKTag("不是刘海屏");
            return null;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            LogBaseUtil.verboseOneSDKTag("不是刘海屏");
            return null;
        }

        // 安全区域距离屏幕左边的距离 SafeInsetLeft
        int safeInsetLeft = displayCutout.getSafeInsetLeft();

        // 安全区域距离屏幕右部的距离 SafeInsetRight
        int safeInsetRight = displayCutout.getSafeInsetRight();

        // 安全区域距离屏幕顶部的距离 getSafeInsetTop
        int safeInsetTop = displayCutout.getSafeInsetTop();

        // 安全区域距离屏幕底部的距离 getSafeInsetBottom
        int safeInsetBottom = displayCutout.getSafeInsetBottom();

        LogBaseUtil.verboseOneSDKTag("安全区域距离屏幕左边的距离 SafeInsetLeft:" + safeInsetLeft);
        LogBaseUtil.verboseOneSDKTag("安全区域距离屏幕右部的距离 SafeInsetRight:" + safeInsetRight);
        LogBaseUtil.verboseOneSDKTag("安全区域距离屏幕顶部的距离 SafeInsetTop:" + safeInsetTop);
        LogBaseUtil.verboseOneSDKTag("安全区域距离屏幕底部的距离 SafeInsetBottom:" + safeInsetBottom);
        // The insets are read above only for logging; the caller gets the cutout itself to read
        // its values.
        return displayCutout;
    }

    /**
     * Same steps as the Activity overload, but starts from the given view, which must already be
     * attached for root insets to exist.
     */
    public static DisplayCutout getDisplayCutoutInfo(View view){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }

        WindowInsets windowInsets = view.getRootWindowInsets();
        if (windowInsets == null) {
            LogBaseUtil.verboseOneSDKTag("不是刘海屏");
            return null;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            LogBaseUtil.verboseOneSDKTag("不是刘海屏");
            return null;
        }

        // 安全区域距离屏幕左边的距离 SafeInsetLeft
        int safeInsetLeft = displayCutout.getSafeInsetLeft();

        // 安全区域距离屏幕右部的距离 SafeInsetRight
        int safeInsetRight = displayCutout.getSafeInsetRight();

        // 安全区域距离屏幕顶部的距离 getSafeInsetTop
        int safeInsetTop = displayCutout.getSafeInsetTop();

        // 安全区域距离屏幕底部的距离 getSafeInsetBottom
        int safeInsetBottom = displayCutout.getSafeInsetBottom();

        LogBaseUtil.verboseOneSDKTag("安全区域距离屏幕左边的距离 SafeInsetLeft:" + safeInsetLeft);
        LogBaseUtil.verboseOneSDKTag("安全区域距离屏幕右部的距离 SafeInsetRight:" + safeInsetRight);
        LogBaseUtil.verboseOneSDKTag("安全区域距离屏幕顶部的距离 SafeInsetTop:" + safeInsetTop);
        LogBaseUtil.verboseOneSDKTag("安全区域距离屏幕底部的距离 SafeInsetBottom:" + safeInsetBottom);
        // Non-null only on API 28+ with an attached view and a cutout present.
        return displayCutout;
    }

}
