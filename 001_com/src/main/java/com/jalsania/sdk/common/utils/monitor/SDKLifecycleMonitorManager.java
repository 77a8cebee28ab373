/*
 * Holds the process-wide SDKActivityLifecycleCallbacks dispatcher. getCallbacks exposes it for
 * registration with the Application, and the add and remove methods forward to it. The holder
 * class creates the instance lazily on the first getInstance call, and JVM class initialization
 * makes that creation happen once.
 */
package com.jalsania.sdk.common.utils.monitor;

import android.app.Application;

public class SDKLifecycleMonitorManager {
    private final SDKActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    private SDKLifecycleMonitorManager() {
        mActivityLifecycleCallbacks = new SDKActivityLifecycleCallbacks();
    }


    public static SDKLifecycleMonitorManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final SDKLifecycleMonitorManager INSTANCE = new SDKLifecycleMonitorManager();
    }

    public SDKActivityLifecycleCallbacks getCallbacks() {
        return mActivityLifecycleCallbacks;
    }


    public void addActivityLifeCallback(Application.ActivityLifecycleCallbacks callback) {
        this.mActivityLifecycleCallbacks.addActivityLifecycleCallbacks(callback);
    }

    public void removeActivityLifeCallback(Application.ActivityLifecycleCallbacks callback) {
        this.mActivityLifecycleCallbacks.removeActivityLifecycleCallbacks(callback);
    }

}
