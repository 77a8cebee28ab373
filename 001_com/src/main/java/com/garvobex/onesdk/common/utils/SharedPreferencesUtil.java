/*
 * Reads and writes single boolean, string, int and long values, and deletes keys, in a preferences
 * file named on each call. Every method opens that file on its own, so calls share no state and
 * need no order. A value written with one type should be read back with the same type.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.openrum.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * Thin wrappers over SharedPreferences opened in MODE_PRIVATE. Each call logs the file
 * and key, and writes also log the value.
 */
public class SharedPreferencesUtil {
    public static boolean getBoolean(Context context, String file, String key) {
        SharedPreferences sharedPreferences;
        // The file is obtained through XMLParseInstrumentation.getSharedPreferences in
        // MODE_PRIVATE, and every method below repeats the same lookup.
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        // A missing key yields false.
        boolean ret = sharedPreferences.getBoolean(key, false);
        LogUtil.p("file=" + file + ", key=" + key + ", result=" + ret);
        return ret;
    }

    public static void setBoolean(Context context, String file, String key, boolean value) {
        LogUtil.p("file=" + file + ", key=" + key + ", value=" + value);
        SharedPreferences sharedPreferences;
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        // apply updates the in-memory value at once and writes to disk asynchronously, returning
        // nothing, so a failed disk write is not reported to the caller.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String file, String key) {
        SharedPreferences sharedPreferences;
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        // A missing key yields an empty string, so callers cannot tell a stored "" from an absent
        // key.
        String ret = sharedPreferences.getString(key, "");
        LogUtil.p("file=" + file + ", key=" + key + ", result=" + ret);
        return ret;
    }

    public static void setString(Context context, String file, String key, String value) {
        LogUtil.p("file=" + file + ", key=" + key + ", value=" + value);
        SharedPreferences sharedPreferences;
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        // A null value passed to Editor.putString is treated by SharedPreferences as removing the
        // key.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key) {
        SharedPreferences sharedPreferences;
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        // A missing key yields 0; as with any SharedPreferences getter, a key stored under another
        // type makes this throw ClassCastException.
        int ret = sharedPreferences.getInt(key, 0);
        LogUtil.p("file=" + file + ", key=" + key + ", result=" + ret);
        return ret;
    }

    public static void setInt(Context context, String file, String key, int value) {
        LogUtil.p("file=" + file + ", key=" + key + ", value=" + value);
        SharedPreferences sharedPreferences;
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        sharedPreferences.edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String file, String key) {
        SharedPreferences sharedPreferences;
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        // A missing key yields 0L.
        long ret = sharedPreferences.getLong(key, 0L);
        LogUtil.p("file=" + file + ", key=" + key + ", result=" + ret);
        return ret;
    }

    public static void setLong(Context context, String file, String key, long value) {
        LogUtil.p("file=" + file + ", key=" + key + ", value=" + value);
        SharedPreferences sharedPreferences;
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Unlike the setters, removal uses commit, which writes synchronously on the calling thread
     * and returns true only when the change reached storage; removing an absent key still commits.
     */
    public static boolean remove(Context context, String file, String key) {
        LogUtil.p("file=" + file + ", key=" + key);
        SharedPreferences sharedPreferences;
        if(context instanceof Context) {
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, file, Context.MODE_PRIVATE);
        } else {
            sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        }

        return sharedPreferences.edit().remove(key).commit();
    }
}
