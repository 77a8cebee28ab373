/*
 * Produces and caches device identifiers. The device code, IMEI and IMSI are each looked up in
 * memory or the device preferences file before the system is asked. A non-empty value read from
 * the system is written back, so later calls reuse it. getDeviceCode, also run by init, falls back
 * to getUuid when no Android id is available. The trace id and zone id live only in memory for the
 * process.
 */
package com.garvobex.onesdk.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garvobex.onesdk.common.constants.SharePreferenceConfig;

import java.util.UUID;

/**
 * 设备标识
 * The device code is made once and kept in the GAME_SP preferences: the Android id when the
 * system gives one, otherwise a generated UUID (its kind goes to sp_device_code_type). On the
 * cloud runtime the host hands its own values in through the setters.
 */
public class DeviceCodeUtil {

    private static final String DEVICE_CODE_TYPE_ANDROID_ID = "androidId";
    private static final String DEVICE_CODE_TYPE_UUID = "uuid";

    private static final String SP_FILE = SharePreferenceConfig.SP_FILE_DEVICE;

    /**
     * 本次进程的追踪 id，随请求头 traceid 发送
     */
    private static final String TRACE_ID = UUID.randomUUID().toString();

    private static volatile String androidIdInMemory;
    private static volatile String imeiInMemory;
    private static volatile int zoneId;

    /**
     * 获取游戏相关环境因子：首次调用时生成并保存设备码
     */
    public static void init(Context context) {
        getDeviceCode(context);
    }

    /**
     * synchronized, so two first callers cannot each generate and store a different code; getUuid
     * locks on the same class.
     */
    public static synchronized String getDeviceCode(Context context) {
        String deviceCode = SharedPreferencesUtil.getString(context, SP_FILE, SharePreferenceConfig.SP_KEY_DEVICE_CODE);
        // A stored code wins, so once saved the code stays fixed even if the Android id changes or
        // setAndroidToMemory is called later.
        if (!TextUtils.isEmpty(deviceCode)) {
            return deviceCode;
        }
        String androidId = getAndroidIdFromMemory(context);
        if (!TextUtils.isEmpty(androidId)) {
            deviceCode = androidId;
            // The type is saved next to the code to record which source the stored code came from.
            setDeviceCodeType(context, DEVICE_CODE_TYPE_ANDROID_ID);
        } else {
            deviceCode = getUuid(context);
            setDeviceCodeType(context, DEVICE_CODE_TYPE_UUID);
        }
        // Example: on a first run with Android id "a1", "a1" is stored with type androidId, and
        // every later call returns "a1" from the preferences.
        setDeviceCode(context, deviceCode);
        return deviceCode;
    }

    public static void setDeviceCode(Context context, String deviceCode) {
        SharedPreferencesUtil.setString(context, SP_FILE, SharePreferenceConfig.SP_KEY_DEVICE_CODE, deviceCode);
    }

    public static void setDeviceCodeType(Context context, String deviceCodeType) {
        SharedPreferencesUtil.setString(context, SP_FILE, SharePreferenceConfig.SP_KEY_DEVICE_CODE_TYPE, deviceCodeType);
    }

    /**
     * 先取内存中的值（云端下发的），没有时读系统 Settings.Secure.ANDROID_ID
     */
    public static String getAndroidIdFromMemory(Context context) {
        if (TextUtils.isEmpty(androidIdInMemory)) {
            // The system is read only when the cache is empty, so a non-empty value from
            // setAndroidToMemory is never overwritten; an empty one falls through to the system.
            androidIdInMemory = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidIdInMemory;
    }

    public static void setAndroidToMemory(String androidId) {
        androidIdInMemory = androidId;
    }

    public static synchronized String getUuid(Context context) {
        String uuid = SharedPreferencesUtil.getString(context, SP_FILE, SharePreferenceConfig.SP_KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            // The UUID is saved under its own key, so getUuid keeps returning the same value for
            // this install.
            uuid = UUID.randomUUID().toString();
            setUuid(context, uuid);
        }
        return uuid;
    }

    public static void setUuid(Context context, String uuid) {
        SharedPreferencesUtil.setString(context, SP_FILE, SharePreferenceConfig.SP_KEY_UUID, uuid);
    }

    /**
     * 内存中的值，其次保存的值，最后读系统；读不到时返回空串
     */
    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imeiInMemory)) {
            return imeiInMemory;
        }
        String imei = SharedPreferencesUtil.getString(context, SP_FILE, SharePreferenceConfig.SP_KEY_IMEI);
        // An empty system result is not saved, so each call asks the system again; the returned
        // value may then be an empty string.
        if (TextUtils.isEmpty(imei)) {
            imei = getImeiFromSystem(context);
            if (!TextUtils.isEmpty(imei)) {
                SharedPreferencesUtil.setString(context, SP_FILE, SharePreferenceConfig.SP_KEY_IMEI, imei);
            }
        }
        return imei;
    }

    public static void setImeiToMemory(String imei) {
        imeiInMemory = imei;
    }

    /**
     * 需要 READ_PHONE_STATE；Android 10 起普通应用读不到，返回空串
     */
    public static String getImeiFromSystem(Context context) {
        String imei = null;
        // Any exception from the permission or telephony calls is logged and turns into an empty
        // string.
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm != null) {
                // getImei exists from API 26 (O); older releases use getDeviceId.
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            }
        } catch (Exception e) {
            LogUtil.w("获取imei异常", e);
        }
        return imei == null ? "" : imei;
    }

    public static String getIMSI(Context context) {
        String imsi = SharedPreferencesUtil.getString(context, SP_FILE, SharePreferenceConfig.SP_KEY_IMSI);
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm != null) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            LogUtil.w("获取imsi异常", e);
        }
        // An empty or missing IMSI returns "" without being saved, so later calls ask the system
        // again.
        if (TextUtils.isEmpty(imsi)) {
            return "";
        }
        setImsi(context, imsi);
        return imsi;
    }

    public static void setImsi(Context context, String imsi) {
        SharedPreferencesUtil.setString(context, SP_FILE, SharePreferenceConfig.SP_KEY_IMSI, imsi);
    }

    /**
     * OAID 由 MSA 取得后存于 btMsaOaid 文件；没有时为空串
     */
    public static String getOaId(Context context) {
        return SharedPreferencesUtil.getString(context, SharePreferenceConfig.SP_FILE_MSA_OAID, SharePreferenceConfig.SP_KEY_OAID);
    }

    /**
     * 分包 id，由 setZoneId 设置，默认 0
     */
    public static int getZoneId() {
        return zoneId;
    }

    public static void setZoneId(String zoneIdStr) {
        try {
            // Example: "12" sets 12, while "abc" or null is logged and the current value is kept.
            zoneId = Integer.parseInt(zoneIdStr);
        } catch (NumberFormatException e) {
            LogUtil.w("分包id不是数字 " + zoneIdStr, e);
        }
    }

    public static String getTraceId() {
        return TRACE_ID;
    }

    /**
     * 没有 READ_PHONE_STATE 权限时返回 null
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        // Context.checkSelfPermission needs API 23; without the permission the callers get null
        // here and report an empty value.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
