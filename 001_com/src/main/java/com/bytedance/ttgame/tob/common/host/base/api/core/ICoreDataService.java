package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

/**
 * Core SDK data shared between the host and its plugins.
 */
public interface ICoreDataService extends IService {

    boolean isRunningCloud();

    String getPackageChannel();

    boolean isCloudTest();

    void sendLog(String event, JSONObject params);
}
