/*
 * Key-down and key-up events forwarded from the host, each returning a boolean.
 */
package com.garvobex.onesdk.frame.sdkInterface;

import android.view.KeyEvent;

/**
 * 按键事件回调
 */

public interface IViewLifecycle {
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

}
