/*
 * Identifies the device maker by comparing Build.MANUFACTURER, and reads system properties through
 * reflection.
 */
package com.garvobex.sdk.base.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 厂商系统判断
 */
public class RomUtil {

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isMeizu() {
        return isManufacturer("meizu");
    }

    public static boolean isSamsung() {
        return isManufacturer("samsung");
    }

    /**
     * 读取系统属性（android.os.SystemProperties.get），失败时返回空串
     */
    public static String getSystemProperty(String key) {
        try {
            // SystemProperties is a hidden platform class reached by reflection; if it cannot be
            // reached, the catch returns an empty string.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            // An unset key also comes back empty, so an empty result can mean unset or failed.
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            LogBaseUtil.warnOneSDKTag("getSystemProperty " + key + " error: " + e.getMessage());
            return "";
        }
    }

    private static boolean isManufacturer(String name) {
        // An exact match that ignores case, so "HUAWEI" matches, but a brand that reports a
        // different manufacturer string does not.
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }
}
