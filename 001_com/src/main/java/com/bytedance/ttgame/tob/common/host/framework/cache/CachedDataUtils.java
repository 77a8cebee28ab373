/*
 * Reads and writes strings in the private SharedPreferences file named by SP_NAME, opened anew on
 * each call from the context that CommonCoreData holds. CommonCoreData.prepare must therefore have
 * run before any call.
 */
package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * Small values the SDK keeps across starts, in one SharedPreferences file of the application.
 */
public class CachedDataUtils {
    private static final String SP_NAME = "jaldalix_cached_data";

    private static SharedPreferences preferences() {
        return XMLParseInstrumentation.getSharedPreferences(CommonCoreData.getInstance().getContext(), SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, while the new value is visible to getString
        // straight away.
        preferences().edit().putString(key, value).apply();
    }
}
