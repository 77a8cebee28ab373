/*
 * Tracks multi-window state from Activity callbacks and keeps reporting multi-window for two
 * seconds after leaving it.
 */
package com.jalsania.sdk.common.utils.screen;

import android.content.res.Configuration;

public class MultiWindowHelper {
    public static final String TAG = "MultiWindowHelper";

    /**
     * 标识当前是否在多窗口模式
     */
    private volatile boolean currentIsInMultiWindowMode = false;

    /**
     * 当离开分屏模式时，记录进入全屏模式的时间
     * 离开分屏模式后的2秒内仍视为多窗口模式
     */
    private volatile long currentExitMultiWindowModeTime = 0;

    public void onMultiWindowModeChanged(boolean currentIsInMultiWindowMode, Configuration configuration) {
        this.currentIsInMultiWindowMode = currentIsInMultiWindowMode;
        if (!this.currentIsInMultiWindowMode) {
            this.currentExitMultiWindowModeTime = System.currentTimeMillis();
        }
    }

    public boolean isInMultiWindow() {
        // Example: exiting at 10000 ms and querying at 11500 gives 1500 <= 2000, so true; querying
        // at 12100 gives false. Zero means the mode was never exited.
        boolean foceLandscapeForMultiWindow = currentExitMultiWindowModeTime == 0 ? false : System.currentTimeMillis() - currentExitMultiWindowModeTime <= 2000L;
        return currentIsInMultiWindowMode || foceLandscapeForMultiWindow;
    }
}
