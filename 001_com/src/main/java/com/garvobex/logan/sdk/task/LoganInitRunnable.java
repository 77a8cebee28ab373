/*
 * Fetches the init configuration for a game id from the environment-specific server and passes the
 * parsed result to a caller callback. The constructor starts the GET request. The response lambda
 * runs handleInitRequestCallback, and the callback receives its result or a fresh empty
 * InitRespResultData.
 */
package com.garvobex.logan.sdk.task;

import android.text.TextUtils;

import com.garvobex.logan.sdk.entity.InitRespData;
import com.garvobex.logan.sdk.entity.InitRespResultData;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

public class LoganInitRunnable {

    public LoganInitRunnable(int gameId, Boolean isRelease, LoganDataCallback callback) {
        LoganHttpUtil.doGetRequest(LoganHttpUtil.getUrlByEnv(isRelease) + "/logan/init/config?gameId=" + gameId, (statusCode, responseData) -> {
            InitRespResultData resultData;
            resultData = handleInitRequestCallback(statusCode, responseData);
            // The callback never gets null: a failed request or a rejected body yields an empty
            // InitRespResultData instead.
            callback.callback(resultData != null ? resultData : new InitRespResultData());
        });
    }

    @SuppressWarnings("unused")
    public interface LoganDataCallback {
        void callback(InitRespResultData response);
    }

    private InitRespResultData handleInitRequestCallback(int statusCode, String responseData) {
        if(statusCode == 200 && !TextUtils.isEmpty(responseData)) {
            Gson gson = new Gson();
            InitRespData data = (InitRespData) GsonInstrumentation.fromJson(gson, responseData, InitRespData.class);
            // Accepts the body only when the envelope code is 0 and it carries a data object; for
            // example, code 1 returns null.
            if(data != null && data.code == 0 && data.data != null) {
                return data.data;
            }
        }
        return null;
    }
}
