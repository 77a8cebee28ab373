/*
 * getInstance makes a new wrapper on every call, but wrappers opened with the same name share one
 * preferences file.
 */
package com.garvobex.sdk.push.jiguang.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名打开的 SharedPreferences
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(Context context, String spName) {
        // Uses the application context, so the wrapper does not hold on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context, String spName) {
        return new SPUtils(context, spName);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background and returns at once; reads see the new value
        // immediately.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 不存在时返回空串
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }
}
