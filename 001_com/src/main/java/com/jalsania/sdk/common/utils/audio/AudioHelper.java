/*
 * Reports whether headphones are connected and whether they are Bluetooth or wired, returning one
 * of the three TYPE constants. Two methods cover the API levels. The Marshmallow-and-up method
 * scans the list of output devices, and the older one reads AudioManager's routing flags. Each
 * returns TYPE_HEADPHONES_DISCONNECTED outside its own API range, so the caller picks the method
 * by SDK version.
 */
package com.jalsania.sdk.common.utils.audio;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.jalsania.sdk.common.utils.log.LogUtils;

/**
 * desc: 音频(耳机)相关帮助类
 */
public class AudioHelper {
    /**
     * 耳机未连接
     */
    public static final int TYPE_HEADPHONES_DISCONNECTED = 0;
    /**
     * 有线耳机连接
     */
    public static final int TYPE_HEADPHONES_WIRED = 1;
    /**
     * 蓝牙耳机连接
     */
    public static final int TYPE_HEADPHONES_BLUETOOTH = 2;

    /**
     * 获取当前连接的耳机设备
     *
     * @param context context
     * @return 耳机状态
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static int getHeadphoneTypeAfter23(Context context) {

        // Returns at the first output device that matches either group, so if Bluetooth and wired
        // devices are both listed, the order of the array decides the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            AudioDeviceInfo[] devices = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

            for (AudioDeviceInfo device : devices) {
                int deviceType = device.getType();

                LogUtils.d("getHeadphoneTypeAfter23 type = " + deviceType);

                if (deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || deviceType == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                    return TYPE_HEADPHONES_BLUETOOTH;
                } else
                if (deviceType == AudioDeviceInfo.TYPE_USB_HEADSET || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADSET || deviceType == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || deviceType == AudioDeviceInfo.TYPE_USB_DEVICE) {
                    return TYPE_HEADPHONES_WIRED;
                }
            }
        }
        return TYPE_HEADPHONES_DISCONNECTED;
    }

    /**
     * 23前获取耳机连接状态
     *
     * @param context context
     * @return 耳机状态
     */
    public static int getHeadphoneTypeBefore23(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Bluetooth is checked before wired, so Bluetooth wins when both flags are on.
            if (mAudioManager.isBluetoothScoOn() || mAudioManager.isBluetoothA2dpOn()) {
                return TYPE_HEADPHONES_BLUETOOTH;
            } else if (mAudioManager.isWiredHeadsetOn()) {
                return TYPE_HEADPHONES_WIRED;
            }
        }
        return TYPE_HEADPHONES_DISCONNECTED;
    }
}
