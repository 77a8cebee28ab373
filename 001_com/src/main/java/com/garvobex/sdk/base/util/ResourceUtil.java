/*
 * Each getter resolves a resource name to an id in one given type by looking it up at run time, so
 * a misspelled name shows up as 0 rather than as a build error.
 */
package com.garvobex.sdk.base.util;

import android.content.Context;

/**
 * 按名字查找资源（getIdentifier），找不到时 id 为 0、数组为 null
 */
public class ResourceUtil {

    /**
     * A result of 0 is not a valid id and fails wherever it is used.
     */
    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static String[] findStringArrayByName(Context context, String name) {
        int id = getIdentifier(context, name, "array");
        // This check is needed because getStringArray throws Resources.NotFoundException for id 0.
        if (id == 0) {
            return null;
        }
        return context.getResources().getStringArray(id);
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Looks only under the context's own package name; a resource under another package name
        // is not found and gives 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
