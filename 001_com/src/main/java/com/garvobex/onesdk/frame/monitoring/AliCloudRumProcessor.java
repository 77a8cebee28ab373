/*
 * Starts Alibaba Cloud RUM collection at most once per process through a lazily created singleton.
 * Settings come from manifest meta-data, the channel ID from BtUtil and the environment from
 * EnvUtil. The constructor checks whether the RUM library is on the classpath, so apps built
 * without it skip all RUM calls. init must run first: OnPermissionRequired only attaches the
 * device code as extra info once isInit has been set.
 */
package com.garvobex.onesdk.frame.monitoring;

import android.content.Context;
import android.text.TextUtils;

import com.alibabacloud.rum.AlibabaCloudRum;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.EnvUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * AlibabaCloudRum 接入处理
 */
public class AliCloudRumProcessor {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that construction happen once and thread-safely.
     */
    private static class Holder {
        private static final AliCloudRumProcessor INSTANCE = new AliCloudRumProcessor();
    }

    /**
     * True only if the RUM class was found at construction; init returns before touching RUM when
     * it is false.
     */
    private boolean isReady;
    /**
     * Gates repeat init calls and OnPermissionRequired.
     */
    private boolean isInit;
    private boolean isEnable;
    private String mAppId;
    private String mConfigAddress;


    private AliCloudRumProcessor() {
        try {
            // Catching Throwable covers both ClassNotFoundException and NoClassDefFoundError when
            // the library is absent.
            Class.forName("com.alibabacloud.rum.AlibabaCloudRum");
            isReady = true;
        } catch (Throwable throwable) {
            LogUtil.w("未引入AlibabaCloudRum", throwable);
            isReady = false;
        }
    }

    public static AliCloudRumProcessor getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        if (isInit) {
            LogUtil.p("AliCloudRumProcessor 重复初始化");
            return;
        }

        if (!isReady) {
            LogUtil.p("未引入AlibabaCloudRum");
            return;
        }

        // Defaults to true, so a missing btAliRumEnable entry leaves collection enabled.
        isEnable = ManifestUtil.getBooleanMetaData(context, "btAliRumEnable", true);
        if (!isEnable) {
            LogUtil.p("配置关闭AlibabaCloudRum");
            return;
        }
        try {
            mAppId = ManifestUtil.getMetaData(context, "btAliRumAppId");
            mConfigAddress = ManifestUtil.getMetaData(context, "btAliRumAddress");
            // Both values are required; returning here leaves isInit false, so a later init call
            // reads the meta-data again.
            if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mConfigAddress)) {
                LogUtil.e("btAliRumAppId、btAliRumAddress为空");
                return;
            }
            // Environment is PROD for release builds and DAILY otherwise.
            AlibabaCloudRum.withAppID(mAppId).withConfigAddress(mConfigAddress)
                    // 渠道号
                    .withChannelID(String.valueOf(BtUtil.getInstance().getOneId()))
                    // 环境设置
                    .withEnvironment(EnvUtil.getInstance().isEnvRelease() ? AlibabaCloudRum.Env.PROD : AlibabaCloudRum.Env.DAILY)
                    .start(context);// 启动采集
        } catch (Exception e) {
            LogUtil.e("AlibabaCloudRum start error", e);
        }
        // Reached after the try even when start threw, so a failed start is not attempted again on
        // later init calls.
        isInit = true;
    }

    public void OnPermissionRequired(Context context) {
        if (!isInit) {
            LogUtil.p("AliCloudRumProcessor OnPermissionRequired 未初始化不进行调用");
            return;
        }
        Map<String, Object> extraInfo = new HashMap<>();
        extraInfo.put("devices_bt_device_id", DeviceCodeUtil.getDeviceCode(context));
        AlibabaCloudRum.setExtraInfo(extraInfo);
    }

}
