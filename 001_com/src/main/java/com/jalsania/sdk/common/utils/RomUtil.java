package com.jalsania.sdk.common.utils;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells the phone maker apart by Build.MANUFACTURER and Build.BRAND, and reads system properties.
 */
public class RomUtil {

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    private static boolean is(String maker) {
        return maker.equalsIgnoreCase(Build.MANUFACTURER) || maker.equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Reads a property through the hidden android.os.SystemProperties.
     *
     * @return the value, "" when unset, or null when it cannot be read
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
