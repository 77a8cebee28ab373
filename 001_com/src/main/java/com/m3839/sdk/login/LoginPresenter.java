/*
 * Runs the init call and turns its answer into a LoginEventHandler event. Online, /init is posted
 * and each successful answer is stored before use; offline, the stored answer is parsed and
 * handled the same way, so a maintenance notice stored earlier still shows. A non-empty
 * maintenance_content stops init short of setInitOk.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.http.HttpCallback;
import com.m3839.sdk.common.http.HttpClient;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.util.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The init call to the HYKB service. Its last answer is kept (offline_login_init) and used in its
 * place when there is no network.
 */
public final class LoginPresenter {
    private final LoginEventHandler handler;

    public LoginPresenter(LoginEventHandler handler) {
        this.handler = handler;
    }

    /**
     * True when an earlier online init left a stored answer that login can fall back on without a
     * network.
     */
    public boolean canUseCache() {
        return !TextUtils.isEmpty(PreferencesUtils.getOfflineLoginInit());
    }

    public void login() {
        if (!NetworkUtils.isConnected(CommonMananger.getInstance().getContext())) {
            try {
                // The network is not tried here; a stored value that does not parse as JSON ends
                // in onLoginError(-1).
                onInit(new JSONObject(PreferencesUtils.getOfflineLoginInit()));
            } catch (JSONException e) {
                handler.onLoginError(-1, "离线数据无效");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("game_id", CommonMananger.getInstance().getGameId());
        HttpClient.post("/init", params, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // Saved before onInit, so even a maintenance answer becomes the offline fallback.
                PreferencesUtils.saveOfflineLoginInit(data.toString());
                onInit(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                handler.onLoginError(code, msg);
            }
        });
    }

    private void onInit(JSONObject data) {
        LoginResponse response = new LoginResponse();
        response.maintenanceContent = data.optString("maintenance_content");
        if (!TextUtils.isEmpty(response.maintenanceContent)) {
            handler.showMaintenanceDialog(response);
            return;
        }
        // Reached only when maintenance_content is absent or empty; a maintenance answer leaves
        // the init flag untouched.
        CommonMananger.getInstance().setInitOk(true);
        handler.onLoginSuccess(response);
    }
}
