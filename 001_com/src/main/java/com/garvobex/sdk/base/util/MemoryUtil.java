/*
 * Reports device memory as display strings. Total RAM comes from /proc/meminfo or from
 * DeviceUtils, and available RAM comes from ActivityManager. Failures log a warning and produce
 * "unknown" or a zero size instead of throwing.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import com.jalsania.sdk.common.utils.ConvertUtils;
import com.jalsania.sdk.common.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryUtil {

    /**
     * 返回手机RAM
     * 获取手机内存大小
     */
    public static String getTotalMemory(Activity activity) {
        String size = "unknown";
        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;
        try {
            // The first line of /proc/meminfo is the MemTotal entry, given in kB.
            localFileReader = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(localFileReader);
            String str = localBufferedReader.readLine();
            // Removes everything except digits, dots and commas, then converts kB to bytes, so
            // "MemTotal: 2048 kB" becomes 2048 × 1024 = 2097152 bytes. A leftover dot or comma
            // makes parseLong throw, and the result stays "unknown".
            long size1Byte = Long.parseLong(str.replaceAll("[^0-9.,]+", "")) * 1024L;
            size = Formatter.formatFileSize(activity, size1Byte);
        } catch (Exception localException) {
            LogBaseUtil.warnOneSDKTag("读取内存信息异常", localException);
        } finally {
            // Each reader is closed in its own guarded block so a failure closing one does not
            // skip the other.
            if (null != localFileReader) {
                try {
                    localFileReader.close();
                } catch (IOException e) {
                    LogBaseUtil.warnOneSDKTag("关闭文件读取器异常", e);
                }
            }
            if (null != localBufferedReader) {
                try {
                    localBufferedReader.close();
                } catch (IOException e) {
                    LogBaseUtil.warnOneSDKTag("关闭缓冲读取器异常", e);
                }
            }
        }
        return size;
    }

    /**
     * 获取手机可用内存大小
     */
    public static String getFreeMemory(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // If the service is null, availMem keeps its initial 0 and a zero size is reported.
        if (null != activityManager) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        String availMem = Formatter.formatFileSize(activity, memoryInfo.availMem);
        return availMem;
    }


    /**
     * 获取机器的RAM大小，单位为GB
     */
    public static String getTotalmem(Context context) {
        long totalMem = DeviceUtils.INSTANCE.getTotalMem(context);
        // Negative totals are clamped to 0. The unit 1073741824 is 1024³ bytes. The result is
        // printed with two decimals using the default locale's number format.
        return String.format("%.2fGB", ConvertUtils.byte2MemorySize(totalMem <= 0L ? 0L : totalMem, 1073741824));
    }
}
