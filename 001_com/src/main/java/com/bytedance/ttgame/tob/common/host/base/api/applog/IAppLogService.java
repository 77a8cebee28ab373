package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

/**
 * The analytics log: events, the device id it registered, and sending what is queued.
 */
public interface IAppLogService extends IService {

    void sendLog(String event, JSONObject params);

    String getDid();

    void flush();
}
