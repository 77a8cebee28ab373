/* Stand-in for the ByteDance framework's DynamicR: looks a resource id up by name and type in the running application's package (0 when there is none). */
package com.bytedance.ttgame.tob.framework.dynamic_r;

import android.app.ActivityThread;
import android.app.Application;

public class DynamicR {
    public static int getResId(String name, String type) {
        Application app = ActivityThread.currentApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
