/*
 * Each method resolves a resource name to its id at run time through getIdentifier, with a fixed
 * resource type per method.
 */
package com.m3839.sdk.common.util;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourcesUtils {
    public static int getId(Context context, String name) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check for 0 before using the id.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
