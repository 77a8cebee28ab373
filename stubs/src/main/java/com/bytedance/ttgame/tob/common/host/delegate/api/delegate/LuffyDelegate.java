/* Stand-in for the Luffy settings SDK's delegate: serves the settings objects a test put by name; none otherwise. */
package com.bytedance.ttgame.tob.common.host.delegate.api.delegate;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LuffyDelegate {
    private static final Map<String, JSONObject> settings = new ConcurrentHashMap<>();

    public static void putSettings(String name, JSONObject value) {
        settings.put(name, value);
    }

    public JSONObject optJsonObject(String name) {
        return settings.get(name);
    }
}
