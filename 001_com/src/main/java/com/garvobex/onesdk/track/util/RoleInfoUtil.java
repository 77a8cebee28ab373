/*
 * Keeps the latest role info JSON in the memory cache, together with a flag that tells callers
 * whether it has changed since it was last read. All methods are synchronized on the class, so a
 * save and a flag reset cannot interleave.
 */
package com.garvobex.onesdk.track.util;

import android.text.TextUtils;

import com.garvobex.sdk.base.util.CacheMemoryUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class RoleInfoUtil {

    public static final String KEY_ROLE_INFO = "sdk_role_info";

    /**
     * Starts as true, so the first needUpdate check reports a change even before any save.
     */
    private static volatile boolean roleInfoHasUpdate = true;

    public static synchronized void saveRoleInfo(String roleInfo) {
        // Empty input is ignored and neither sets the flag nor overwrites the cache.
        if (TextUtils.isEmpty(roleInfo)) return;
        roleInfoHasUpdate = true;
        CacheMemoryUtils.put(KEY_ROLE_INFO, roleInfo);
    }

    public static synchronized JsonObject getRoleInfoAndFlushMark() {
        // The flag is cleared even when there is nothing cached. In that case the method returns
        // null.
        roleInfoHasUpdate = false;
        String roleInfoJson = getRoleInfoJson();
        if (TextUtils.isEmpty(roleInfoJson)) return null;
        // Gson throws if the cached text is not a JSON object.
        return new JsonParser().parse(roleInfoJson).getAsJsonObject();
    }

    public static synchronized boolean needUpdate() {
        return roleInfoHasUpdate;
    }

    public static synchronized String getRoleInfoJson() {
        return CacheMemoryUtils.getOrDefault(KEY_ROLE_INFO, "");
    }

    public static synchronized void removeRoleInfo() {
        // Removing also marks an update, so the next needUpdate returns true and readers see that
        // the info is gone.
        roleInfoHasUpdate = true;
        CacheMemoryUtils.removeStatic(KEY_ROLE_INFO);
    }
}
