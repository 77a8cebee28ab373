package com.bytedance.ttgame.tob.common.host.delegate.api;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import java.util.Map;

/**
 * What the host application tells the SDK, as named constants (for example CONFIG_JSON_PATH_KEY,
 * the asset path of the config JSON).
 */
public interface HostService extends IService {

    Map<String, Object> getHostConstantMap();
}
