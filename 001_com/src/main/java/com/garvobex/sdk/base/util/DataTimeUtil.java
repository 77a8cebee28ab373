/*
 * Static helpers for formatting timestamps, taking millisecond differences and building the
 * device's whole-hour UTC offset string.
 */
package com.garvobex.sdk.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * description:DateTime 工具
 */
public class DataTimeUtil {

    public static String getCurrentLogTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        // 非 13 位毫秒时间戳时按秒处理
        if (("" + time).length() != 13)
            time *= 1000;
        // Any value whose decimal form is not 13 digits is treated as seconds, so 1700000000
        // becomes 1700000000000 ms before formatting.
        return sdf.format(new Date(time));
    }

    public static long calculateEndTimeToStartTime(long startTime, long endTime) {
        return endTime - startTime;
    }

    /**
     * 计算结束日期与开始日期 相差天数
     *
     * @param startTime
     * @param endTime
     * @return 天数（向下取整）
     */
    public static int calculateDaysEndTimeToStartTime(long startTime, long endTime) {
        long l = endTime - startTime;
        // Integer division truncates, so 129600000 ms (1.5 days) gives 1, and negative differences
        // round toward zero.
        int days = (int) (l / 24 / 60 / 60 / 1000);
        return days;
    }

    /**
     * 获取当前设备的时区
     *
     * 此处获取的时区，结果如下：UTC+08:00
     */
    public static String getUTCTimeOffset() {
        TimeZone tz = TimeZone.getDefault();
        // Minutes are dropped by integer division, so a +5:30 offset (19800000 ms) prints
        // UTC+05:00; %+03d always adds a sign and pads to two digits.
        return String.format("UTC%+03d:00", tz.getOffset(System.currentTimeMillis())/3600000);

    }
}
