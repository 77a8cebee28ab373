/*
 * Both methods pass their arguments unchanged to the library's ManifestUtil and return its result,
 * so the handling of missing keys and defaults is the library's.
 */
package com.garvobex.sdk.push.jiguang.util;

import android.content.Context;

/**
 * meta-data 读取，转交 com.jalsania.unity.util.ManifestUtil
 */
public class ManifestUtil {

    public static int getIntMetaData(Context context, String key, int defaultValue) {
        return com.jalsania.unity.util.ManifestUtil.getIntMetaData(context, key, defaultValue);
    }

    public static boolean getBooleanMetaData(Context context, String key, boolean defaultValue) {
        return com.jalsania.unity.util.ManifestUtil.getBooleanMetaData(context, key, defaultValue);
    }
}
