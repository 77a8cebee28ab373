/*
 * Reads the default display's metrics through the given activity's window manager, so the result
 * follows that activity's window.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（activity 所在显示区域，单位 px）
 */
public class DimensionUtil {

    public static int getPhoneWidthPixels(Activity activity) {
        return getDisplayMetrics(activity).widthPixels;
    }

    public static int getPhoneHeightPixels(Activity activity) {
        return getDisplayMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area open to the app, which can leave out system bars, so the
        // height may be less than the physical screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }
}
