/* Stand-in for the APM monitor: records the init events it gets in a list a test can read. */
package com.bytedance.ttgame.tob.common.host.base.api.monitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JALDALIXMonitor {
    /** Every event, as "name[category, duration, step]", oldest first. */
    public static final List<String> events = new ArrayList<>();

    public static void monitorInitEvent(String name, Map<String, ?> category, long duration, String step) {
        events.add(name + Arrays.asList(category, duration, step));
    }
}
