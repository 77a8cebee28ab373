/*
 * Computes gaps between millisecond timestamps, either as whole hours elapsed or as calendar days
 * between midnights in a fixed GMT+8 zone.
 */
package com.garvobex.kuaishou.sdk.util;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 日期计算类
 */
public class DateUtil {
    /**
     * @description 计算两个毫秒级时间戳中的时间差值,精确到小时
     */
    public static long calculateHoursBetweenTimes(long startTime, long endTime) {
        long duration = endTime - startTime;
        // Truncates toward zero, so 5,400,000 ms (1.5 h) gives 1, and a reversed pair gives a
        // negative count.
        return TimeUnit.MILLISECONDS.toHours(duration);
    }

    /**
     * @description 计算第二个时间戳所在天的00:00与第一个时间戳所在天的00:00（GMT+8）相差的天数，
     * 第二个时间戳在后面的日期时返回正整数，在前面的日期时返回负数，同一天返回0
     */
    public static int calculateDaysEndTimeToStartTime(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar1.setTimeInMillis(time1);

        Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar2.setTimeInMillis(time2);

        // With both set to midnight only the date counts, so 23:00 on one day and 01:00 the next
        // give 1, not 0.
        eraseMinute(calendar1);
        eraseMinute(calendar2);

        long distanceTime = calendar2.getTimeInMillis() - calendar1.getTimeInMillis();

        // GMT+8 has no daylight saving, so the gap is an exact multiple of 86,400,000 ms.
        long second = distanceTime / 1000L;
        long minute = second / 60L;
        long hour = minute / 60L;
        int days = (int) (hour / 24L);
        return days;
    }

    private static void eraseMinute(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
