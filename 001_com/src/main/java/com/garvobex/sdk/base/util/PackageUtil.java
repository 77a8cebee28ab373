/*
 * Answers questions about other installed apps through the PackageManager of the application
 * context, which it fetches from ContextBaseUtil on every call. isAppInstalled and
 * getAppVersionName both look a package up with getPackageInfo and flags 0. They turn a missing
 * context, a missing PackageManager or NameNotFoundException into false or null. The per-client
 * checks are thin wrappers over isAppInstalled with fixed package names. compareToVersionName
 * stands apart: it works only on strings and compares three numeric dot-separated parts.
 */
package com.garvobex.sdk.base.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * Returns false before any lookup when the application context is not yet available, so an
     * early call reads as not installed rather than failing. Found and not-found outcomes are both
     * logged at verbose level.
     */
    public static boolean isAppInstalled(String packageName) {
        if (ContextBaseUtil.getInstance().getApplicationContext() == null) {
            return false;
        }
        PackageManager pm = ContextBaseUtil.getInstance().getApplicationContext().getPackageManager();
        if (pm == null) {
            return false;
        }
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            boolean isInstall = pi != null;
            LogBaseUtil.verboseOneSDKTag("App " + packageName + ", isInstall = " + isInstall);
            return isInstall;
        } catch (PackageManager.NameNotFoundException e) {
            LogBaseUtil.verboseOneSDKTag("App " + packageName + ", notInstall", e);
            return false;
        }
    }

    /**
     * 获取该包对应的版本号
     *
     * @param packageName 包名
     * @return {@link String} versionName, null表示：解析失败或者未安装等
     */
    public static String getAppVersionName(String packageName) {
        // Uses the same lookup as isAppInstalled. Null covers no context, no PackageManager and
        // package not found alike, so callers cannot tell these cases apart.
        if (ContextBaseUtil.getInstance().getApplicationContext() == null) {
            return null;
        }
        PackageManager pm = ContextBaseUtil.getInstance().getApplicationContext().getPackageManager();
        if (pm == null) {
            return null;
        }
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            String vn = pi.versionName;
            LogBaseUtil.verboseOneSDKTag("App " + packageName + ", versionName = " + vn);
            return vn;
        } catch (PackageManager.NameNotFoundException e) {
            LogBaseUtil.verboseOneSDKTag("App " + packageName + ", notInstall", e);
            return null;
        }
    }

    /**
     * 是否安装了微博客户端
     *
     * @return 是否安装
     */
    public static boolean isWeiboClientInstalled() {
        return isAppInstalled("com.sina.weibo");
    }

    /**
     * 是否安装了QQ客户端
     *
     * @return 是否安装
     */
    public static boolean isQQClientInstalled() {
        // Counts as installed when either of two package names is present. The second lookup runs
        // only when the first returns false.
        return isAppInstalled("com.tencent.mobileqq") || isAppInstalled("com.tencent.tim");
    }

    /**
     * 是否安装了QQ空间客户端
     *
     * @return 是否安装
     */
    public static boolean isQQZoneClientInstalled() {
        return isAppInstalled("com.qzone");
    }

    /**
     * 是否安装了微信客户端
     *
     * @return 是否安装
     */
    public static boolean isWeixinClientInstalled() {
        return isAppInstalled("com.tencent.mm");
    }

    /**
     * 是否安装了TapTap客户端
     *
     * @return 是否安装
     */
    public static boolean isTapTapClientInstalled() {
        return isAppInstalled("com.taptap");
    }

    /**
     * 是否安装了抖音客户端
     *
     * @return 是否安装
     */
    public static boolean isDouyinClientInstalled() {
        return isAppInstalled("com.ss.android.ugc.aweme");
    }

    /**
     * 是否安装了快手客户端
     *
     * @return 是否安装
     */
    public static boolean isKuaishouClientInstalled() {
        // Same either-of-two rule as isQQClientInstalled, with the same short-circuit order.
        return isAppInstalled("com.smile.gifmaker") || isAppInstalled("com.kuaishou.nebula");
    }

    /**
     * 是否安装了小红书客户端
     *
     * @return 是否安装
     */
    public static boolean isXhsClientInstalled() {
        return isAppInstalled("com.xingin.xhs");
    }

    /**
     * 按规则比较 versionName
     * A < B return a negative number
     * A = B return 0
     * A > B return a positive number
     *
     * @param versionName1 A versionName1
     * @param versionName2 B versionName2
     * @return a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     * @throws IllegalArgumentException versionName不符合规则
     */
    public static int compareToVersionName(String versionName1, String versionName2) throws IllegalArgumentException {
        if (!PatternUtil.isVersionName(versionName1)
                || !PatternUtil.isVersionName(versionName2)) {
            throw new IllegalArgumentException("versionName不符合格式");
        }
        // Splitting on an escaped dot and then reading indexes 0 to 2 needs at least three parts
        // after validation. Any parts beyond the third are ignored.
        String[] v1 = versionName1.split("\\.");
        String[] v2 = versionName2.split("\\.");
        int vn1max = Integer.parseInt(v1[0]);
        int vn1mid = Integer.parseInt(v1[1]);
        int vn1mi = Integer.parseInt(v1[2]);
        int vn2max = Integer.parseInt(v2[0]);
        int vn2mid = Integer.parseInt(v2[1]);
        int vn2mi = Integer.parseInt(v2[2]);
        int result;
        // Parts compare as integers in the order first, middle, last, returning at the first
        // difference. For "1.10.2" against "1.9.5" the first parts tie at 1, then 10 against 9
        // gives a positive result, where a plain string comparison would rank "1.10" lower.
        if ((result = Integer.compare(vn1max, vn2max)) != 0) {
            return result;
        }
        if ((result = Integer.compare(vn1mid, vn2mid)) != 0) {
            return result;
        }
        result = Integer.compare(vn1mi, vn2mi);
        return result;
    }
}
