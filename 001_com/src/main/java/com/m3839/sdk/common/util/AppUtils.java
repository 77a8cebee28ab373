package com.m3839.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.m3839.sdk.common.CommonMananger;

import java.util.List;

public class AppUtils {
    /**
     * Ends the game: finishes the activity (it may be null), then kills every process of this app,
     * its own last.
     */
    public static void killAllProcess(Activity activity) {
        Context context = activity != null ? activity : CommonMananger.getInstance().getContext();
        if (activity != null) {
            activity.finish();
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.uid == Process.myUid() && info.pid != Process.myPid()) {
                        Process.killProcess(info.pid);
                    }
                }
            }
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * The first signing certificate of this app as a hex string, or "" when it cannot be read.
     */
    public static String getSignInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures[0].toCharsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whether an installed activity answers the intent.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
