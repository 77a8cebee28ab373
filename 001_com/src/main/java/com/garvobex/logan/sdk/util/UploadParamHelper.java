/*
 * Fills an UploadParam with the caller's ids and release flag, plus app version, device model and
 * OS API level read from the running app and device.
 */
package com.garvobex.logan.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garvobex.logan.sdk.entity.UploadParam;

public class UploadParamHelper {

    public static UploadParam getDefaultData(Context context, int oneId, int gameId, int platformId, String platformSdkVersion, Boolean isRelease) {
        UploadParam uploadParam = new UploadParam();

        uploadParam.oneId = oneId;
        uploadParam.gameId = gameId;
        uploadParam.platformId = platformId;

        PackageManager pm = context.getPackageManager();
        // If the package lookup fails, the stack trace is printed and versionCode and versionName
        // stay unset, while the remaining fields are still filled.
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            uploadParam.versionCode = "" + packageInfo.versionCode;
            uploadParam.versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        uploadParam.channelId = "1";
        uploadParam.sdkVersion = platformSdkVersion;
        uploadParam.phoneModel = Build.MODEL;
        uploadParam.gamepackageName = context.getPackageName();
        uploadParam.sysVersion = "" + Build.VERSION.SDK_INT;
        // platformId is sent twice, as an int and as a string, so 25 gives cochannelId "25".
        // platformSdkVersion likewise fills both sdkVersion and platformSdkVersion.
        uploadParam.cochannelId = "" + platformId;
        uploadParam.platformSdkVersion = platformSdkVersion;

        uploadParam.isRelease = isRelease;
        return uploadParam;
    }

}
