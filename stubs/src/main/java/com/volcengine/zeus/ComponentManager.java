/* Stand-in for the Volcengine Zeus plugin framework: no plugin is loaded, so activities start through the host context. */
package com.volcengine.zeus;

import android.content.Context;
import android.content.Intent;

public class ComponentManager {
    public static void startActivity(Context context, Intent intent, String pluginPackageName) {
        context.startActivity(intent);
    }
}
