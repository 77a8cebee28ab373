package com.jalsania.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * Opens the system "App info" page of a package, where the user can grant permissions; the
     * return lands in the activity's onActivityResult with requestCode.
     */
    public static void launcherAppDetailsSettings(Activity activity, int requestCode, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivityForResult(intent, requestCode);
    }
}
