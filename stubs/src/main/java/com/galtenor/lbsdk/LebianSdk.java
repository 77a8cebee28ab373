/* Stand-in for the Lebian split-package and update SDK: the app is a full package with nothing to download and no update; the download and update queries get no callback (no Lebian service answers). */
package com.galtenor.lbsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class LebianSdk {

    /** Answered where a split-package status is asked of a full package. */
    private static final int NOT_SPLIT_PACKAGE = -1;

    private LebianSdk() {
    }

    public static void downloadFullRes(Context context, Boolean noPrompt, IDownloadFullResCallback callback) {
    }

    public static void twiceLoad(Context context) {
    }

    public static void setResExtracting(Context context, Boolean isExtracting) {
    }

    public static String getResCachePath(Context context) {
        return null;
    }

    public static boolean isDownloadFinished(Context context) {
        return true;
    }

    public static long getTotalSize(Context context, Boolean compress) {
        return 0;
    }

    public static long getCurrentDlSize(Context context) {
        return 0;
    }

    public static void openDownload(Context context) {
    }

    public static void closeDownload(Context context) {
    }

    public static int singleFileDownload(Context context, String filename) {
        return NOT_SPLIT_PACKAGE;
    }

    public static void getDownloadProportion(Context context, IDownloadProportionCallback callback) {
        callback.onDownloadProportion(100);
    }

    public static boolean isSmallPkg(Context context) {
        return false;
    }

    public static int getDownloadStatus() {
        return NOT_SPLIT_PACKAGE;
    }

    public static boolean isTwloadFinished(Context context) {
        return false;
    }

    public static void queryUpdate(Context context, IQueryUpdateCallback callback, String tag) {
    }

    /** The installed package itself is the host package. */
    public static PackageInfo getHostPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean afterUpdate() {
        return false;
    }

    public static String getNewResPath(Context context) {
        return null;
    }

    public static void setPrivacyChecked(Application application) {
    }

    /** Also reached by reflection from LebianManager.invokeReflectPrivacy. */
    public static void setPrivacyChecked(Application application, Context context) {
    }
}
