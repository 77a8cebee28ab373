package com.jalsania.sdk.common.utils;

import android.content.res.Resources;

public class ConvertUtils {

    /**
     * dp to pixels at the device density, rounded to the nearest pixel. Needs no Context.
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @param byteSize size in bytes
     * @param unit     bytes per unit, e.g. 1024 for KB or 1073741824 for GB
     * @return the size in that unit, or -1 for a negative size
     */
    public static double byte2MemorySize(long byteSize, int unit) {
        if (byteSize < 0) {
            return -1;
        }
        return (double) byteSize / unit;
    }
}
