/*
 * Each callback gets the activity that raised the event as its first argument, so one
 * implementation can serve several SDK pages at once.
 */
package com.garvobex.sdk.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * SDK 页面的生命周期回调，比 Application.ActivityLifecycleCallbacks 多了权限结果、页面结果、
 * onNewIntent、onRestart 和配置变化
 */
public interface ActivityLifecycleCallbacks {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);

    /**
     * Takes the same arguments as Activity.onRequestPermissionsResult; permissions and
     * grantResults are parallel arrays, matched by index.
     */
    void onRequestPermissionsResulted(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Takes the same arguments as Activity.onActivityResult; data can be null when the finished
     * page returned no intent.
     */
    void onActivityResulted(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onRestarted(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);
}
