/* Stand-in for the Lebian split-package and update SDK: the app is a full package with nothing to download and no update; the download and update queries are recorded and get no callback (no Lebian service answers) unless a test hands in the next result code. */
package com.galtenor.lbsdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class LebianSdk {

    /** Answered where a split-package status is asked of a full package. */
    private static final int NOT_SPLIT_PACKAGE = -1;

    /** The download and update queries, as "name[arg]", oldest first. */
    public static final List<String> calls = new ArrayList<>();

    private static Integer nextResult;

    private LebianSdk() {
    }

    /** Test hook: the code the next downloadFullRes or queryUpdate answers with. */
    public static void setNextResult(int code) {
        nextResult = code;
    }

    private static Integer takeNextResult() {
        Integer code = nextResult;
        nextResult = null;
        return code;
    }

    public static void downloadFullRes(Context context, Boolean noPrompt, IDownloadFullResCallback callback) {
        calls.add("downloadFullRes[" + noPrompt + "]");
        Integer code = takeNextResult();
        if (code != null) {
            callback.onDownloadResult(code);
        }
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
        calls.add("queryUpdate[" + tag + "]");
        Integer code = takeNextResult();
        if (code != null) {
            callback.onUpdateResult(code);
        }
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
