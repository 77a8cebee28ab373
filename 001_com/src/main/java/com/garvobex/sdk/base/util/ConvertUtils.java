/*
 * Converts between dp and px using the system-wide density, not a given context's.
 */
package com.garvobex.sdk.base.util;

import android.content.res.Resources;

/**
 * 单位换算（按系统屏幕密度）
 */
public class ConvertUtils {

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
