/*
 * Fans each activity lifecycle event out to a set of callbacks, once this object is itself
 * registered with an Application. Each dispatch and each add or remove is synchronized on this
 * instance, so they never overlap across threads. An exception from one callback is printed and
 * the remaining callbacks still get the event.
 */
package com.jalsania.sdk.common.utils.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 监听activity的生命周期
 */
public class SDKActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * As a set, it keeps one entry when the same callback is added twice. Iteration works on a
     * snapshot, so a callback that adds or removes callbacks during a dispatch takes effect from
     * the next event; this is allowed because the lock is reentrant.
     */
    private final CopyOnWriteArraySet<Application.ActivityLifecycleCallbacks> mActivityCallbacks = new CopyOnWriteArraySet<>();

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks activityCallback : mActivityCallbacks) {
            try {
                activityCallback.onActivityCreated(activity, savedInstanceState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks activityCallback : mActivityCallbacks) {
            try {
                activityCallback.onActivityStarted(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks activityCallback : mActivityCallbacks) {
            try {
                activityCallback.onActivityResumed(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks activityCallback : mActivityCallbacks) {
            try {
                activityCallback.onActivityPaused(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks activityCallback : mActivityCallbacks) {
            try {
                activityCallback.onActivityStopped(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Every callback gets the same outState Bundle, so what one callback writes is visible to
        // the next.
        for (Application.ActivityLifecycleCallbacks activityCallback : mActivityCallbacks) {
            try {
                activityCallback.onActivitySaveInstanceState(activity, outState);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks activityCallback : mActivityCallbacks) {
            try {
                activityCallback.onActivityDestroyed(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void addActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Null callbacks are ignored rather than stored.
        if (null != callback) {
            this.mActivityCallbacks.add(callback);
        }
    }

    public synchronized void removeActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        if (null != callback) {
            this.mActivityCallbacks.remove(callback);
        }
    }
}
