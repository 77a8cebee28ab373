/*
 * Forwards each IAppLogService call straight to the static AppLog methods and keeps no state of
 * its own, so every instance of this class behaves the same.
 */
package com.bytedance.ttgame.tob.common.host.base.impl.applog;

import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;

import org.json.JSONObject;

/**
 * IAppLogService over the AppLog SDK.
 */
public class AppLogService implements IAppLogService {

    @Override
    public void sendLog(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    @Override
    public String getDid() {
        return AppLog.getDid();
    }

    @Override
    public void flush() {
        AppLog.flush();
    }
}
