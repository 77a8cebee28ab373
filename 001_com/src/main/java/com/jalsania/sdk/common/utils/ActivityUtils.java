/*
 * Offers two Android helpers: finding the class name of a package's launcher activity, and testing
 * whether an activity can no longer be used.
 */
package com.jalsania.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

public class ActivityUtils {
    /**
     * Resolves a MAIN/LAUNCHER intent limited to packageName and returns the matching activity's
     * class name, or an empty string when the name is empty or nothing matches.
     */
    public static String getLauncherActivity(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            return "";
        }
        return info.activityInfo.name;
    }

    public static boolean isFinished(Activity activity) {
        // A null activity counts as finished, so callers need no separate null check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
