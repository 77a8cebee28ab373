/*
 * Callbacks a host activity forwards to the SDK: the standard lifecycle events, activity and
 * permission results, new intents, back presses, configuration, multi-window and
 * picture-in-picture changes. It also declares sdkDestroy, setcurrentmCtx to pass in the current
 * activity, and attachBaseContext, which takes the new base context and returns a Context.
 */
package com.garvobex.onesdk.frame.sdkInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity原生生命周期
 */

public interface IActivityLifecycle {

    void sdkDestroy();

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void onBackPressed(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Unlike the activity callbacks above, this one gets no Activity, only the new configuration.
     */
    void onConfigurationChanged(Configuration newConfig);

    void setcurrentmCtx(Activity activity);


    /*
     * 配合SDK适配接入设备是否处于多窗口模式
     */
    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);
    /*
     * 配合SDK适配接入设备是否处于画中画模式
     */
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    Context attachBaseContext(Context newBase);

}
