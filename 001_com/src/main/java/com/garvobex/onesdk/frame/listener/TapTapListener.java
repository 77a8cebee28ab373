/*
 * Holds a single callback, fired when the user cancels an apk update.
 */
package com.garvobex.onesdk.frame.listener;

public interface TapTapListener {
    /** apk更新时, 客户点击取消按钮 */
    void onUpdateCancel();
}
