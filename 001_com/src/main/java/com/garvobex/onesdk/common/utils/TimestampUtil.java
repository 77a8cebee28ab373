/*
 * Holds one shared wall-clock time in milliseconds: recordTimestamp sets it, getTimestamp reads
 * it, and it is 0 until first recorded.
 */
package com.garvobex.onesdk.common.utils;

public class TimestampUtil {

    private static volatile long timestamp;

    public static void recordTimestamp() {
        timestamp = System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return timestamp;
    }
}
