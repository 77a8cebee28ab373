package com.m3839.sdk.common.util;

import android.os.SystemClock;

public class ConditionUtils {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastTime;

    /**
     * True when the previous call was less than a second ago.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastTime != 0 && now - lastTime < MIN_INTERVAL_MS;
        lastTime = now;
        return fast;
    }
}
