package com.jalsania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences by file name. One instance per file; instances live as long as the process.
 */
public class SPUtils {

    /**
     * File used by getInstance(Context).
     */
    private static final String DEFAULT_SP_NAME = "spUtils";

    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(Context context, String spName) {
        sp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return getInstance(context, DEFAULT_SP_NAME);
    }

    public static SPUtils getInstance(Context context, String spName) {
        synchronized (SP_UTILS_MAP) {
            SPUtils spUtils = SP_UTILS_MAP.get(spName);
            if (spUtils == null) {
                spUtils = new SPUtils(context, spName);
                SP_UTILS_MAP.put(spName, spUtils);
            }
            return spUtils;
        }
    }

    /**
     * @return the stored text, or "" when the key is absent
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /**
     * @param isCommit true writes synchronously (commit), false in the background (apply)
     */
    public void put(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = sp.edit().putString(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /**
     * @return the stored number, or -1 when the key is absent
     */
    public long getLong(String key) {
        return sp.getLong(key, -1L);
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
