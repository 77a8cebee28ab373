/*
 * Lazily built singleton of device properties on top of BaseDeviceProperties; the constructor sets
 * the SDK version strings from a literal and manifest metadata, and each later getInstance call
 * refreshes trackId and zoneId before returning the shared object.
 */
package com.garvobex.onesdk.frame.eneity.base;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.onesdk.common.entity.BaseDeviceProperties;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.ReyunReflectUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;

/**
 * OSDK设备属性对象（单例）
 */
public class DeviceProperties extends BaseDeviceProperties {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile DeviceProperties instance;

    private DeviceProperties() {
        sdkVersion = "3.60.4";
        ContextBaseUtil contextUtil = ContextBaseUtil.getInstance();
        Context context = contextUtil.getContext();
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = ManifestUtil.getMetaData(context, "bt_frame_sdk_version", "3.x");
        }
        // Passes sdkVersion as the fallback value for the btTrackPlatformSdkVersion metadata key.
        platformSdkVersion = ManifestUtil.getMetaData(context, "btTrackPlatformSdkVersion", sdkVersion);
    }

    public static DeviceProperties getInstance() {
        if (instance == null) {
            synchronized (DeviceProperties.class) {
                if (instance == null) {
                    instance = new DeviceProperties();
                }
            }
        } else {
            // 已存在实例时刷新trackId和zoneId
            instance.trackId = ReyunReflectUtil.getInstance().getDeviceId();
            instance.zoneId = DeviceCodeUtil.getZoneId();
        }
        // The call that creates the instance skips the refresh, so trackId and zoneId are first
        // filled in on the next call.
        return instance;
    }
}
