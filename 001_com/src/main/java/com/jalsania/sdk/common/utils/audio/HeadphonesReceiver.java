/*
 * Broadcast receiver that forwards headset-plug events to a single listener. register stores the
 * listener and registers the receiver once, guarded by isRegistered. unregister undoes this and
 * always drops the listener. Both are synchronized on the receiver, while onReceive reads the
 * listener without that lock.
 */
package com.jalsania.sdk.common.utils.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jalsania.sdk.common.utils.log.LogUtils;

/**
 * desc:监听耳机连接状态
 */
public class HeadphonesReceiver extends BroadcastReceiver {
    private HeadphonesListener listener;

    public static final String ACTION = "android.intent.action.HEADSET_PLUG";
    public static final String ACTION_BLUE_CONNECTED = "android.bluetooth.device.action.ACL_CONNECTED";//蓝牙连接
    public static final String ACTION_BLUE_DISCONNECTED = "android.bluetooth.device.action.ACL_DISCONNECTED";//蓝牙断开
    public boolean isRegistered;

    public interface HeadphonesListener {
        /**
         * 耳机状态发生变化
         *
         * @param state 广播中的 state 值, 缺失时为 -1
         */
        void onStateChanged(int state);
    }

    /**
     * A second call while registered only replaces the listener and returns null. The flag is set
     * in finally, so it reads true after any call. The returned Intent is whatever
     * registerReceiver gives back, such as the last sticky broadcast matching the filter.
     */
    public synchronized Intent register(Context context, IntentFilter filter, HeadphonesListener listener) {
        try {
            this.listener = listener;
            if (isRegistered) {
                return null;
            }

            // From API 33 the export state must be passed explicitly; this receiver is registered
            // as exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return context.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
            } else {
                return context.registerReceiver(this, filter);
            }
        } finally {
            isRegistered = true;
        }
    }

    /**
     * Returns false when not registered or when unregisterReceiver throws, and in that case
     * isRegistered stays true. The listener is cleared in finally on every path.
     */
    public synchronized boolean unregister(Context context) {
        try {
            if (!isRegistered) {
                return false;
            }
            context.unregisterReceiver(this);
            isRegistered = false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            listener = null;
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("intent :" + intent.getAction());
        // Only HEADSET_PLUG reaches the listener; any other action the filter admits is only
        // logged.
        if (ACTION.equals(intent.getAction())) {
            int state_headset = intent.getIntExtra("state", -1);
            LogUtils.d("state = " + state_headset);

            // Copied to a local so that an unregister on another thread between the check and the
            // call cannot make it null.
            HeadphonesListener listener = this.listener;
            if (listener != null) {
                listener.onStateChanged(state_headset);
            }
        }
    }
}
