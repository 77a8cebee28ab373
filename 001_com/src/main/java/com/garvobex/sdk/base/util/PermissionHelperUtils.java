/*
 * Wraps Android runtime permissions around permission names that PermissionConstants expands into
 * one or more manifest permission strings. request checks each name's strings against the
 * permissions this app declares, read through getPermissions, and asks the activity only for
 * those. checkPermissionResult takes grant arrays shaped like a permission result and turns them
 * into listener calls. It uses shouldRationale to tell an ordinary denial from one the system will
 * no longer prompt for. Every lookup here takes its context from ContextBaseUtil.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.garvobex.sdk.base.constants.PermissionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PermissionHelperUtils {

    /**
     * Return whether the permission has been granted.
     *
     * @param permission The name of permission.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isGranted(String permission) {
        Context context = ContextBaseUtil.getInstance().getApplicationContext();
        // On Android 6.0 and above ContextCompat answers for the permission string; below that,
        // PermissionChecker is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 获取已配置的权限列表
     */
    public static List<String> getPermissions() {
        return getPermissions(ContextBaseUtil.getInstance().getApplicationContext().getPackageName());
    }

    /**
     * 获取已配置的权限列表
     */
    public static List<String> getPermissions(String packageName) {
        // Reads the requestedPermissions declared in the given package's manifest. Null, meaning
        // nothing is declared, and an unknown package both become an empty list; the unknown
        // package also logs a warning. A non-empty result comes from Arrays.asList, a fixed-size
        // view, so callers cannot add to it or remove from it.
        PackageManager packageManager = ContextBaseUtil.getInstance().getApplicationContext().getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions == null) {
                return Collections.emptyList();
            } else {
                return Arrays.asList(packageInfo.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogBaseUtil.warnOneSDKTag("获取权限列表异常", e);
            return Collections.emptyList();
        }
    }

    /**
     * 获取 请求的权限列表 和 被拒绝的权限列表
     *
     * @param permissionNames 请求权限的名称列表
     */
    private static Pair<List<String>, List<String>> getRequestAndDeniedPermissions(String... permissionNames) {
        // Builds two lists. The first holds the declared strings behind each requested name. The
        // second holds the names none of whose strings this app declares, so it reflects the
        // manifest, not what the user granted. A string shared by two names is added once per
        // name, so the first list can hold duplicates. For example, if a name expands to two
        // strings and only one is declared, only that one is requested and the name stays out of
        // the second list.
        List<String> requestPermissions = new ArrayList<>();
        List<String> deniedPermissionNames = new ArrayList<>();
        List<String> permissions = getPermissions();
        for (String permissionName : permissionNames) {
            String[] ps = PermissionConstants.getPermissions(permissionName);
            // 是否请求了该权限
            boolean hasIt = false;
            for (String p : ps) {
                if (permissions.contains(p)) {
                    requestPermissions.add(p);
                    hasIt = true;
                }
            }
            if (!hasIt) {
                deniedPermissionNames.add(permissionName);
            }
        }
        return Pair.create(requestPermissions, deniedPermissionNames);
    }

    /**
     * 请求权限
     *
     * @param requestCode     请求码
     * @param permissionNames 请求权限的名称列表
     */
    public static void request(Activity activity, int requestCode, String... permissionNames) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (permissionNames == null || permissionNames.length == 0) {
            return;
        }
        Pair<List<String>, List<String>> pair = getRequestAndDeniedPermissions(permissionNames);
        List<String> requestPermissions = pair.first;
        // When nothing the names map to is declared, no system request is made, so this call
        // produces no result callback.
        if (!requestPermissions.isEmpty()) {
            activity.requestPermissions(requestPermissions.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 这个值在权限被拒绝之后才会变为 true。一旦变为 true，就表示用户已经选择了拒绝申请的权限且没有选择不再提示
     * 用户拒绝权限请求则return true，禁止后不再询问和系统权限策略禁止则return false
     *
     * @param permissionNames 请求权限的名称列表，只要其中一个返回true，就返回true
     */
    public static boolean shouldRationale(Activity activity, String... permissionNames) {
        // 6.0以下直接返回false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (permissionNames == null || permissionNames.length == 0) {
            return false;
        }
        // Names go straight to shouldShowRequestPermissionRationale, so here they must already be
        // manifest permission strings, not the names that request expands.
        if (null == activity) {
            return false;
        }
        for (String permissionName : permissionNames) {
            if (activity.shouldShowRequestPermissionRationale(permissionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查权限是否被允许
     *
     * @param permissions  the requested permissions. Never null.
     * @param grantResults the grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    public static void checkPermissionResult(final Activity activity, String[] permissions,
                                             int[] grantResults,
                                             PermissionResultListener listener) {
        if (permissions == null || grantResults == null) {
            return;
        }
        // Empty arrays end here without any listener call, so a caller waiting on the listener
        // gets no answer.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        if (listener == null) {
            return;
        }
        // A single PERMISSION_DENIED makes the whole result a denial: GRANTED and DENIED together
        // still go to onDenied. onGranted runs only when every entry is granted.
        boolean isDeniedResult = false;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                isDeniedResult = true;
                break;
            }
        }
        if (isDeniedResult) {
            listener.onDenied();
            // onDenied always fires first. onPermanentlyDenied follows when no permission in the
            // array still gets a rationale. A null activity also makes shouldRationale false, so
            // it too is reported as a permanent denial.
            if (!shouldRationale(activity, permissions)) {
                listener.onPermanentlyDenied();
            }
        } else {
            listener.onGranted();
        }
    }

    /**
     * 权限结果监听
     */
    public interface PermissionResultListener {

        /**
         * 所有权限被拒绝  包括拒绝和永久拒绝
         */
        void onDenied();

        /**
         * 所有权限已被授权
         */
        void onGranted();

        /**
         * 权限被永久拒绝，即不再询问
         */
        default void onPermanentlyDenied() {
        }
    }
}
