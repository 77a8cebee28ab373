/*
 * Supplies a device ID from an optional SDK class reached by reflection. The lazily built
 * singleton looks up that class and its no-argument getDeviceId method once, and only when
 * BtParamUtil reports support. getDeviceId then returns the static cache or calls through, and
 * setDeviceId can replace the cache.
 */
package com.garvobex.onesdk.common.utils;

import android.text.TextUtils;

import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.lang.reflect.Method;

public class ReyunReflectUtil {
    public static final String UNKNOWN = "unknown";
    public static final String NULL = "null";
    private static volatile ReyunReflectUtil instance = null;
    /**
     * Shared cache: empty, null, "null" and "unknown" all count as absent and trigger a fresh
     * reflective call.
     */
    private static String mDeviceId;

    private static Class reyunClass;
    private static Method getDeviceIdMethod;

    public static ReyunReflectUtil getInstance() {
        if (instance == null) {
            synchronized (ReyunReflectUtil.class) {
                if (instance == null) {
                    instance = new ReyunReflectUtil();
                }
            }
        }
        return instance;
    }

    private ReyunReflectUtil() {
        // Any lookup failure is swallowed and leaves the field null, so getDeviceId then returns
        // null without throwing.
        if (BtParamUtil.isSupportReyunSDK(ContextBaseUtil.getInstance().getContext())) {
            try {
                reyunClass = Class.forName("com.garvobex.reyun.sdk.BtReyunSdkController");
            } catch (Exception | Error ex) {

            }
            if (reyunClass != null) {
                try {
                    getDeviceIdMethod = reyunClass.getMethod("getDeviceId");
                } catch (Exception | Error ex) {

                }
            }
        }
    }

    public String getDeviceId() {
        if (TextUtils.isEmpty(mDeviceId) || NULL.equals(mDeviceId) || UNKNOWN.equals(mDeviceId)) {
            if (reyunClass != null && getDeviceIdMethod != null) {
                try {
                    String ret = (String) getDeviceIdMethod.invoke(reyunClass);
                    LogUtil.p("[热云SDK]获取热云设备ID接口 getDeviceId=" + ret);
                    // A null result is cached too, but it counts as absent, so the next call
                    // retries.
                    mDeviceId = ret;
                    return ret;
                } catch (Exception | Error ex) {
                    LogUtil.w("获取热云设备ID异常", ex);
                    BuglyUtil.postCatchedException(ex);
                }
            }
            // Reached when the SDK is absent or the call failed; the cache is left as it was.
            return null;
        } else {
            return mDeviceId;
        }
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
