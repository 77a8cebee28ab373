/*
 * Holds the SDK's log switch in a lazily created singleton. initLogFlag reads the switch from the
 * application context's manifest meta-data, and isLogFlag returns the current value.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

import com.garvobex.onesdk.common.constants.ManifestKey;

/**
 * 日志开关
 * The flag is off until initLogFlag() reads the manifest meta-data sdkLogConfig (boolean).
 */
public class DebugUtil {

    private volatile static DebugUtil instance;

    /**
     * volatile, so a value written by initLogFlag on one thread is seen by isLogFlag on others.
     */
    private volatile boolean logFlag = false;

    private DebugUtil() {
    }

    public static DebugUtil getInstance() {
        if (instance == null) {
            synchronized (DebugUtil.class) {
                if (instance == null) {
                    instance = new DebugUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 读取 manifest 中的日志开关；没有上下文时保持原值
     */
    public void initLogFlag() {
        Context context = ContextUtil2.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }
        logFlag = ManifestUtil.getBooleanMetaData(context, ManifestKey.KEY_LOG_FLAG, false);
    }

    public boolean isLogFlag() {
        return logFlag;
    }
}
