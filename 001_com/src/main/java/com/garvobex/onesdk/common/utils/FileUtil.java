/*
 * Returns the path of the installed base APK from ApplicationInfo.sourceDir, or null when the
 * context is null.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 获取当前安装包（base apk）的路径
     */
    public static String getApkPath(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationInfo().sourceDir;
    }
}
