/*
 * Reads typed values from the application's manifest meta-data bundle. Each getter returns the
 * caller's default when the key is empty, the lookup throws or the value is missing, and
 * getMetaData also strips an optional "x_" or "X_" prefix.
 */
package com.jalsania.unity.util

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

object ManifestUtil {

    /**
     * 获取TintAndroidManifest.xml中meta-data的int值
     * [context] 上下文，可传入activity的context
     * [key] 需要获取的meta-data的名字
     * @return 如果不存在改值或值为0返回 [defaultValue]
     */
    @JvmStatic
    fun getIntMetaData(context: Context, key: String, defaultValue: Int): Int {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A missing metaData bundle throws here and ends in defaultValue. getInt returns 0 for
            // a missing key, and 0 is treated as missing, so a stored 0 also returns defaultValue.
            val value = info.metaData.getInt(key)
            if (value != 0) {
                return value
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * 获取TintAndroidManifest.xml中meta-data的boolean值
     * [context] 上下文，可传入activity的context
     * [key] 需要获取的meta-data的名字
     * @return 如果不存在改值返回 [defaultValue]
     */
    @JvmStatic
    fun getBooleanMetaData(context: Context, key: String, defaultValue: Boolean): Boolean {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // A missing key yields defaultValue through the Bundle's own default.
            return info.metaData.getBoolean(key, defaultValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

    /**
     * 获取TintAndroidManifest.xml中meta-data的指定值
     * [context] 上下文，可传入activity的context
     * [key] 需要获取的meta-data的名字
     * @return 获取失败或为空时返回 [defaultValue]
     */
    @JvmStatic
    fun getMetaData(context: Context, key: String, defaultValue: String): String {
        if (TextUtils.isEmpty(key)) {
            return defaultValue
        }
        try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // getString gives null for non-string entries such as numeric meta-data, so those keys
            // return defaultValue.
            var value = info.metaData.getString(key)
            if (TextUtils.isEmpty(value)) {
                return defaultValue
            }
            /**
             * 配置时string值前可加“x_”或“X_”，读取时判断是否以此开头再截断
             */
            if (value!!.startsWith("x_") || value.startsWith("X_")) {
                // Example: "x_123" returns "123", while "x_" alone becomes empty and returns
                // defaultValue.
                value = value.substring(2)
                return if (TextUtils.isEmpty(value)) defaultValue else value
            }
            return value
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return defaultValue
    }

}
