/*
 * Declares what a game reaches through GBCommonSDK. prepare runs at process start, then init takes
 * an activity and callback. After that come setters for the game activity and user, an init-state
 * query, service lookup, and read-only channel, attribution and cloud information.
 */
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

/**
 * The service behind the GBCommonSDK facade; GBCommonSDK finds it through ServiceManager.
 */
public interface GBCommonApi extends IService {

    /** Runs once in the main process, from Application.onCreate. */
    void prepare(Context context);

    /**
     * GBCommonApiImpl accepts a null initConfig and then falls back to the host's config JSON.
     */
    void init(Activity activity, InitCallback initCallback, InitConfig initConfig);

    void setGameActivity(Activity gameActivity);

    void setUserId(String userId);

    boolean isInited();

    <T extends IService> T getService(Class<T> service);

    String getPackageChannel();

    String getApkAttribution();

    String getApkAttributionEx();

    String getHumeSDKVersion();

    String getHumeChannel();

    boolean isRunningCloud();

    boolean handleOpenURL(String url);
}
