/* Stand-in for the ByteDance service framework's ServiceManager: hands out the implementation registered for an interface, else the first one java.util.ServiceLoader finds (META-INF/services), else null. */
package com.bytedance.ttgame.tob.framework.service.common;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> service, T impl) {
        services.put(service, impl);
    }

    public static <T> T getService(Class<T> service) {
        Object impl = services.get(service);
        if (impl == null) {
            Iterator<T> found = ServiceLoader.load(service, service.getClassLoader()).iterator();
            if (found.hasNext()) {
                impl = found.next();
                services.put(service, impl);
            }
        }
        return service.cast(impl);
    }
}
