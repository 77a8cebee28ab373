/*
 * Reads typed values from the application's manifest meta-data. Each getter fetches a fresh
 * meta-data Bundle from PackageManager on every call. It returns the given default when the key is
 * empty, the bundle is missing, the key is absent or an exception occurs. It then logs the final
 * key and value at debug level. The two-argument forms supply defaults of "", false, -1 and -1.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * AndroidManifest中Meta-data读取工具类
 */

public class ManifestBaseUtil {


    /**
     * Returns null when the package lookup fails or the application declares no meta-data; callers
     * treat null as "keep the default".
     */
    private static Bundle getMetaDataBundle(Context context) {
        final PackageManager pkgManager = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pkgManager.
                    getApplicationInfo(context.
                            getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogBaseUtil.errorOneSDKTag(e.getMessage(), e);
        }
        if (appInfo != null) {
            return appInfo.metaData;
        }
        return null;
    }

    /**
     * 读取String类型 java.lang.String 值,
     *
     * @param context 上下文环境
     * @return 返回key对应值, 如果没有则返回默认值
     */
    public static String getStringMetaData(Context context, String key, String defValue) {
        // An empty or null key returns at once, skipping both the lookup and the debug log.
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            Bundle metaData = getMetaDataBundle(context);
            if (metaData != null) {
                // The stored value, or the default when the key is absent, is trimmed; with a null
                // default and a missing key, trim throws and the catch leaves null as the result.
                String result = metaData.getString(key, defValue);
                defValue = result.trim();
            }
        } catch (Exception e) {
            LogBaseUtil.warnOneSDKTag("获取字符串MetaData异常", e);
        }
        // The log shows the value actually returned, whether it came from the manifest or the
        // default.
        LogBaseUtil.debugOneSDKTag("string meta-data key=" + key + ", value=" + defValue);
        return defValue;
    }


    /**
     * 读取String类型 java.lang.String 值,
     *
     * @param context 上下文环境
     * @return 返回key对应值, 如果没有则默认为""
     */
    public static String getStringMetaData(Context context, String key) {
        return getStringMetaData(context, key, "");
    }


    /**
     * 读取boolean类型 java.lang.Boolean 值,
     *
     * @return 返回key对应值, 如果没有则返回默认值
     */
    public static boolean getBooleanMetaData(Context context, String key, boolean defValue) {
        // Same guard as the string getter: an empty key skips lookup and logging.
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        try {
            Bundle metaData = getMetaDataBundle(context);
            if (metaData != null) {
                // Bundle.getBoolean gives back the default when the key is absent.
                defValue = metaData.getBoolean(key, defValue);
            }
        } catch (Exception e) {
            LogBaseUtil.warnOneSDKTag("获取布尔MetaData异常", e);
        }
        LogBaseUtil.debugOneSDKTag("boolean meta-data key=" + key + ", value=" + defValue);
        return defValue;
    }

    /**
     * 读取boolean类型 java.lang.Boolean 值,
     *
     * @param context 上下文环境
     * @return 返回key对应值, 如果没有则默认为false
     */
    public static boolean getBooleanMetaData(Context context, String key) {
        return getBooleanMetaData(context, key, false);
    }

    /**
     * 读取integer类型 java.lang.Integer 值,
     *
     * @param context 上下文环境
     * @param key     key
     * @param defInt  默认整数值
     * @return 返回key对应值, 如果没有则默认为默认值
     */
    public static int getIntMetaData(Context context, String key, int defInt) {
        if (TextUtils.isEmpty(key)) {
            return defInt;
        }
        try {
            Bundle metaData = getMetaDataBundle(context);
            if (metaData != null) {
                // Bundle.getInt gives back the default when the key is absent.
                defInt = metaData.getInt(key, defInt);
            }
        } catch (Exception e) {
            LogBaseUtil.warnOneSDKTag("获取整型MetaData异常", e);
        }
        LogBaseUtil.debugOneSDKTag("int meta-data key=" + key + ", value=" + defInt);
        return defInt;
    }

    /**
     * 读取integer类型 java.lang.Integer 值,
     *
     * @param context 上下文环境
     * @return 返回key对应值, 如果没有则默认为-1
     */
    public static int getIntMetaData(Context context, String key) {
        // Uses -1 as the value when the key is missing.
        return getIntMetaData(context, key, -1);
    }

    /**
     * 读取long类型 java.lang.Long 值,
     *
     * @param context     上下文环境
     * @param key         key
     * @param defaultLong 默认长整数值
     * @return 返回key对应值, 如果没有则默认为默认值
     */
    public static long getLongMetaData(Context context, String key, long defaultLong) {
        if (TextUtils.isEmpty(key)) {
            return defaultLong;
        }
        try {
            Bundle metaData = getMetaDataBundle(context);
            if (metaData != null) {
                // Read as a plain Object so the type can be checked. An Integer, the form manifest
                // integers take, is widened to long, a Long is used as is, and any other type
                // keeps the default. Example: 42 stored as Integer returns 42L.
                Object longValue = metaData.get(key);
                if (longValue instanceof Integer) {
                    defaultLong = ((Integer) longValue).longValue();
                } else if (longValue instanceof Long) {
                    defaultLong = (Long) longValue;
                }
            }
        } catch (Exception e) {
            LogBaseUtil.warnOneSDKTag("获取长整型MetaData异常", e);
        }
        LogBaseUtil.debugOneSDKTag("long meta-data key=" + key + ", value=" + defaultLong);
        return defaultLong;
    }

    /**
     * 读取long类型 java.lang.Long 值,
     *
     * @param context 上下文环境
     * @return 返回key对应值, 如果没有则默认为-1
     */
    public static long getLongMetaData(Context context, String key) {
        // Uses -1 as the value when the key is missing.
        return getLongMetaData(context, key, -1);
    }


}
