/*
 * Reads and writes single typed values in named private preference files, looking the file up on
 * every call. Each read and write is logged at verbose level together with the value. The
 * instanceof test is true for any non-null context, so lookups go through
 * XMLParseInstrumentation.getSharedPreferences with the same file name and MODE_PRIVATE. Missing
 * keys read as false, an empty string, 0 or 0L.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

public class SharedPreferencesBaseUtil {
    public static boolean getBoolean(Context context, String file, String key) {
        boolean result = (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .getBoolean(key, false);
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    public static void setBoolean(Context context, String file, String key, boolean value) {
        // Setters use apply, which updates the in-memory values at once and writes to disk in the
        // background without reporting failure. A getter called right afterwards in the same
        // process already sees the new value.
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", value=" + value);
        (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    public static String getString(Context context, String file, String key) {
        String result = (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .getString(key, "");
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    public static void setString(Context context, String file, String key, String value) {
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", value=" + value);
        (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .edit()
                .putString(key, value)
                .apply();
    }

    public static int getInt(Context context, String file, String key) {
        int result = (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .getInt(key, 0);
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    public static void setInt(Context context, String file, String key, int value) {
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", value=" + value);
        (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .edit()
                .putInt(key, value)
                .apply();
    }

    public static long getLong(Context context, String file, String key) {
        long result = (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .getLong(key, 0);
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    public static void setLong(Context context, String file, String key, long value) {
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", value=" + value);
        (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .edit()
                .putLong(key, value)
                .apply();
    }

    public static boolean remove(Context context, String file, String key) {
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key);
        // Unlike the setters, removal uses commit, which writes synchronously on the calling
        // thread and returns whether the write succeeded. That boolean is what this method
        // returns.
        return (context instanceof Context ? XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE) : context.getSharedPreferences(file, Context.MODE_PRIVATE))
                .edit()
                .remove(key)
                .commit();
    }
}
