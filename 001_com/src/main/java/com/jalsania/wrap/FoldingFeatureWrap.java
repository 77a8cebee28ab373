/*
 * Debounces configuration changes and then reports the screen size to Unity as a JSON message.
 * Each change records its time in a shared static and schedules a check one second later on the UI
 * thread. Only a check that finds no newer change since then sends the message.
 */
package com.jalsania.wrap;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.jalsania.bridge.NativeManager;
import com.jalsania.sdk.common.utils.ScreenUtils;
import com.jalsania.sdk.common.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听设备折叠屏变化的接口
 */
public class FoldingFeatureWrap {

    public static final String TAG = "FoldingFeatureWrap";
    private static long preTimeMillis;

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        // Each call overwrites this timestamp, so older pending checks see less than a second and
        // skip; with changes at 0 and 400 ms, the check at 1000 ms sees 600 and skips, while the
        // one at 1400 ms sees 1000 and sends.
        preTimeMillis = System.currentTimeMillis();
        final Activity activity = NativeManager.getActivity();
        // The size is captured when the change arrives, not when the message is sent.
        final int screenWidth = ScreenUtils.getScreenWidth(activity);
        final int screenHeight = ScreenUtils.getScreenHeight(activity);
        // 延迟通知，1秒内有新的变化时只由最后一次通知
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                long elapsedTime = System.currentTimeMillis() - preTimeMillis;
                if (elapsedTime >= 1000) {
                    notifyUnityResult(0, screenWidth, screenHeight);
                }
            }
        }, 1000L);
    }

    /**
     * 通知unity操作结果
     *
     */
    private static void notifyUnityResult(int code, int screenWidth, int screenHeight) {
        Log.d(TAG, "notifyUnityResult code = " + code + ", screenWidth = " + screenWidth + ", screenHeight = " + screenHeight);
        Map<String, Object> result = new HashMap<>();
        result.put("msgkey", "key_sdk_screen_changed");
        // The only caller passes 0.
        result.put("statusCode", code);
        result.put("screenWidth", screenWidth);
        result.put("screenHeight", screenHeight);
        NativeManager.sendMessage(NativeManager.convertToJsonString(result));
    }
}
