/*
 * A process-wide map from string keys to any objects. The instance methods are synchronized and
 * getOrDefault locks the same instance, so every access takes one shared monitor.
 */
package com.garvobex.sdk.base.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内内存缓存
 * The static methods work on the same shared instance that getInstance() returns.
 */
public class CacheMemoryUtils {

    private static final CacheMemoryUtils instance = new CacheMemoryUtils();

    private final Map<String, Object> cache = new HashMap<>();

    private CacheMemoryUtils() {
    }

    public static CacheMemoryUtils getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        cache.put(key, value);
    }

    /**
     * 不存在时返回 null；类型由调用方决定，不做检查
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        // If T is wrong, a ClassCastException appears at the caller's assignment, not here.
        return (T) cache.get(key);
    }

    public synchronized void remove(String key) {
        cache.remove(key);
    }

    public static void put(String key, String value) {
        // The cast selects the Object overload. Without it, the call resolves to this static
        // method and recurses forever.
        instance.put(key, (Object) value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(String key, T defaultValue) {
        synchronized (instance) {
            // Uses containsKey, so a key stored with null gives null, not the default: after
            // put("a", null), getOrDefault("a", "x") returns null.
            return instance.cache.containsKey(key) ? (T) instance.cache.get(key) : defaultValue;
        }
    }

    public static void removeStatic(String key) {
        instance.remove(key);
    }
}
