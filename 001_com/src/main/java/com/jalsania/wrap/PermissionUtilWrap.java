/*
 * Forwards permission request outcomes to Unity as JSON through NativeManager.sendMessage, sending
 * one message per callback. The raw Android result goes out as key_sdk_request_permissions_result
 * with both arrays. The granted and denied lists share notifyUnityResult, with statusCode 0 or -1.
 */
package com.jalsania.wrap;

import android.app.Activity;
import android.util.Log;

import com.jalsania.bridge.NativeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 把权限申请结果转给 Unity
 */
public class PermissionUtilWrap {

    public static final String TAG = "PermissionUtilWrap";

    private static final String KEY_PERMISSIONS_RESULT = "key_sdk_request_permissions_result";
    private static final String KEY_PERMISSIONS_GRANTED = "key_sdk_permissions_granted";
    private static final String KEY_PERMISSIONS_DENIED = "key_sdk_permissions_denied";

    /**
     * Every result as Android reports it: permissions and grantResults are parallel arrays.
     */
    public static void onRequestPermissionsResultV2(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResultV2 requestCode = " + requestCode);
        Map<String, Object> result = new HashMap<>();
        result.put(NativeManager.MESSAGE_KEY, KEY_PERMISSIONS_RESULT);
        // statusCode is 0 whatever was granted. The outcome for each permission is in
        // grantResults, matched by index to permissions.
        result.put("statusCode", 0);
        result.put("requestCode", requestCode);
        result.put("permissions", permissions);
        result.put("grantResults", grantResults);
        NativeManager.sendMessage(NativeManager.convertToJsonString(result));
    }

    /**
     * The permissions of the request that were granted (EasyPermissions).
     */
    public static void onPermissionsUtilWrapGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsUtilWrapGranted requestCode = " + requestCode + ", perms = " + perms);
        notifyUnityResult(KEY_PERMISSIONS_GRANTED, 0, requestCode, perms);
    }

    /**
     * The permissions of the request that were denied (EasyPermissions).
     */
    public static void onPermissionsUtilWrapDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsUtilWrapDenied requestCode = " + requestCode + ", perms = " + perms);
        // Denials carry statusCode -1, so the receiver can tell them from grants (0) even when
        // both share the same requestCode.
        notifyUnityResult(KEY_PERMISSIONS_DENIED, -1, requestCode, perms);
    }

    private static void notifyUnityResult(String msgKey, int code, int requestCode, List<String> perms) {
        Map<String, Object> result = new HashMap<>();
        result.put(NativeManager.MESSAGE_KEY, msgKey);
        result.put("statusCode", code);
        // requestCode echoes the code the request was made with, so the receiver can match this
        // reply to its request.
        result.put("requestCode", requestCode);
        result.put("permissions", perms);
        NativeManager.sendMessage(NativeManager.convertToJsonString(result));
    }
}
