/*
 * Listens for the system volume-change broadcast and, when the changed stream is the media stream,
 * reads the current and maximum media volume and sends them to the engine as a JSON message
 * through NativeManager. registerVolumeChangeReceiver builds a receiver, keeps it in a static
 * field and registers it. unregisterVolumeChangeReceiver removes that same receiver and clears the
 * field, so the two calls are meant to be paired.
 */
package com.jalsania.wrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.jalsania.bridge.NativeManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 监听媒体音量变化（如音量键）并通知 Unity
 */
public class VolumeUtilWrap {

    public static final String TAG = "VolumeUtilWrap";

    /**
     * Value put under NativeManager.MESSAGE_KEY so the receiving side can tell a volume message
     * from other native messages.
     */
    private static final String KEY_VOLUME_CHANGED = "key_sdk_volume_changed";
    /**
     * System broadcast sent when a stream volume changes; the extra names the stream.
     */
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    /**
     * Null before the first register and after unregister; a second register without unregister
     * replaces it, and only the receiver held last can then be removed.
     */
    private static BroadcastReceiver volumeReceiver;

    public static void registerVolumeChangeReceiver(Context context) {
        Log.d(TAG, "registerVolumeChangeReceiver");
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the media stream the game plays on is reported.
                if (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
                    // Runs on the main thread, because the receiver is registered without a
                    // Handler.
                    notifyUnityResult(context);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_VOLUME_CHANGED);
        // Exported lets the system broadcast reach the receiver from TIRAMISU on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(volumeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(volumeReceiver, filter);
        }
    }

    public static void unregisterVolumeChangeReceiver(Context context) {
        Log.d(TAG, "unregisterVolumeChangeReceiver");
        // The null check makes unregister without register, or a second unregister, do nothing.
        if (volumeReceiver != null) {
            context.unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    /**
     * 通知unity当前媒体音量
     */
    private static void notifyUnityResult(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A step count, not a percentage; the engine divides by maxVolume, e.g. volume 7 with
        // maxVolume 15 is about 0.47.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.d(TAG, "notifyUnityResult volume = " + volume + ", maxVolume = " + maxVolume);
        Map<String, Object> result = new HashMap<>();
        result.put(NativeManager.MESSAGE_KEY, KEY_VOLUME_CHANGED);
        result.put("statusCode", 0);
        result.put("volume", volume);
        result.put("maxVolume", maxVolume);
        // statusCode is always 0 here, since no failure path is reported.
        NativeManager.sendMessage(NativeManager.convertToJsonString(result));
    }
}
