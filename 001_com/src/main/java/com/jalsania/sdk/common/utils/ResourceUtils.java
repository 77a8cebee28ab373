package com.jalsania.sdk.common.utils;

import android.content.Context;

import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * Looks resources up by name in the app's own package, so code without an R class can reach
 * them (the id lookups hand on to ResourceUtil). An absent resource gives 0 (ids, integers) or
 * null (strings).
 */
public class ResourceUtils {

    public static String getStringByName(Context context, String name) {
        int id = ResourceUtil.getStringId(context, name);
        return id == 0 ? null : context.getResources().getString(id);
    }

    public static int getIntByName(Context context, String name) {
        int id = getIdentifier(context, name, "integer");
        return id == 0 ? 0 : context.getResources().getInteger(id);
    }

    public static String[] getStringArrayById(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    public static int getStyleIdByName(Context context, String name) {
        return ResourceUtil.getStyleId(context, name);
    }

    public static int getLayoutIdByName(Context context, String name) {
        return ResourceUtil.getLayoutId(context, name);
    }

    public static int getIdByName(Context context, String name) {
        return ResourceUtil.getId(context, name);
    }

    public static int getDrawableIdByName(Context context, String name) {
        return ResourceUtil.getDrawableId(context, name);
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
