/* Stand-in for the Volcengine Zeus plugin framework: never initialised, so no plugin is loaded. */
package com.volcengine.zeus;

import com.volcengine.zeus.plugin.Plugin;

public class Zeus {
    public static boolean hasInit() {
        return false;
    }

    public static Plugin getPlugin(String packageName) {
        return null;
    }
}
