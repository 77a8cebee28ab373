/*
 * Checks one permission given at construction and reports the result to the subclass through
 * checkCall. On API 23 and above, checkCall runs only when the permission is granted, and a denial
 * just returns false. Below API 23, checkCall always runs with the result.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

/**
 * 检查是否有某权限工具类
 */
public abstract class AbsPermissionCheckUtil {

    public String permission;


    public AbsPermissionCheckUtil(String permission) {
        this.permission = permission;
    }


    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT >= 23) {
            // 未授权时直接返回，不回调 checkCall
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            checkCall(true);
            return true;
        }
        // On pre-23 devices PermissionChecker is used, and its result is passed to checkCall
        // whether granted or not.
        boolean granted = PermissionChecker.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        checkCall(granted);
        return granted;
    }


    public abstract void checkCall(boolean checkResult);

}
