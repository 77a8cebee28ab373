/*
 * The constant map is built once per instance, and getHostConstantMap returns that same mutable
 * map, so a caller's changes are seen by every later reader.
 */
package com.bytedance.ttgame.tob.common.host.main;

import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's constants: the config JSON is the asset "config.json".
 */
public class HostServiceImpl implements HostService {
    private final Map<String, Object> constants = new HashMap<>();

    public HostServiceImpl() {
        constants.put("CONFIG_JSON_PATH_KEY", "config.json");
    }

    @Override
    public Map<String, Object> getHostConstantMap() {
        return constants;
    }
}
