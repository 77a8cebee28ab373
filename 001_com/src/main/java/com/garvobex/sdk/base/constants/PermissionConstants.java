package com.garvobex.sdk.base.constants;

import android.Manifest;

/**
 * 权限组名 → 具体权限
 * A name that is no group name (e.g. Manifest.permission.READ_PHONE_STATE) comes back as itself.
 */
public class PermissionConstants {

    private static final String STORAGE = "STORAGE";

    private static final String[] GROUP_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static String[] getPermissions(String name) {
        if (STORAGE.equals(name)) {
            return GROUP_STORAGE;
        }
        return new String[]{name};
    }
}
