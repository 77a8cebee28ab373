/* Stand-in for the QQ open SDK: QQ is not installed, so a login ends as cancelled when its result is handled, unless a test hands in the login result JSON (or an error). The session lives in memory. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static boolean loginPending;
    private static JSONObject nextLoginResult;
    private static UiError nextLoginError;

    /** Test hook: the JSON the pending login delivers to onComplete (null: cancel). */
    public static void setNextLoginResult(JSONObject result) {
        nextLoginResult = result;
    }

    /** Test hook: the error the pending login delivers to onError. */
    public static void setNextLoginError(UiError error) {
        nextLoginError = error;
    }

    public static void setIsPermissionGranted(boolean granted, String model) {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void resetTargetAppInfoCache() {
    }

    public static void resetQQAppInfoCache() {
    }

    public static void resetTimAppInfoCache() {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return deliverLoginResult(listener);
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return deliverLoginResult(listener);
    }

    /** A login started by login() is answered once. */
    private static boolean deliverLoginResult(IUiListener listener) {
        if (!loginPending || listener == null) {
            return false;
        }
        loginPending = false;
        JSONObject result = nextLoginResult;
        UiError error = nextLoginError;
        nextLoginResult = null;
        nextLoginError = null;
        if (error != null) {
            listener.onError(error);
        } else if (result != null) {
            listener.onComplete(result);
        } else {
            listener.onCancel();
        }
        return true;
    }

    private String accessToken;
    private String expiresIn;
    private String openId;

    private Tencent() {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        loginPending = true;
        return 0;
    }

    public void logout(Context context) {
        accessToken = null;
        expiresIn = null;
        openId = null;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    public JSONObject loadSession(String appId) {
        if (!isSessionValid()) {
            return null;
        }
        try {
            return new JSONObject().put("openid", openId).put("access_token", accessToken).put("expires_in", expiresIn);
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveSession(JSONObject session) {
        accessToken = session.optString("access_token", null);
        expiresIn = session.optString("expires_in", null);
        openId = session.optString("openid", null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
