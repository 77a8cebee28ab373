/*
 * Process-wide state lives in two singletons. CommonCoreData holds the context, config, activity
 * and user id, and InitStateTracker holds the init state; this class has no fields, and most
 * methods only forward to those two. prepare must run before init and before the channel getters,
 * because they read the context it stores. The attribution methods and handleOpenURL return fixed
 * values.
 */
package com.bytedance.ttgame.tob.common.host.main;

import android.app.Activity;
import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.bytedance.ttgame.tob.common.host.api.GBCommonApi;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.core.IPluginService;
import com.bytedance.ttgame.tob.common.host.base.impl.applog.AppLogService;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.common.host.main.plugin.PluginService;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import jaldalix.common.host.CrashCacheStore;
import jaldalix.common.host.DebugInfoManager;
import jaldalix.common.host.InitStateTracker;
import jaldalix.common.host.SettingsFetcher;

/**
 * The GBCommonApi that GBCommonSDK reaches (listed for ServiceManager in
 * META-INF/services). prepare registers the SDK's other services; init settles the config, starts
 * the early settings fetch and reports through InitCallbackWrapper.
 */
public class GBCommonApiImpl implements GBCommonApi {

    @Override
    public void prepare(Context context) {
        // This comes first because CommonCoreData stores the application context here, and
        // CachedDataUtils, getPackageChannel and getHumeChannel read it later.
        CommonCoreData.getInstance().prepare(context);
        // The singleton itself is registered, so ICoreDataService lookups and direct getInstance
        // calls share one state.
        ServiceManager.registerService(ICoreDataService.class, CommonCoreData.getInstance());
        ServiceManager.registerService(IAppLogService.class, new AppLogService());
        ServiceManager.registerService(IPluginService.class, new PluginService());
        ServiceManager.registerService(HostService.class, new HostServiceImpl());
        CrashCacheStore.getInstance().init(context);
        // Debug info is switched on only for debuggable builds.
        DebugInfoManager.getInstance().debugEnabled = AppInfoUtil.isLocalTest(context);
    }

    /**
     * Without an InitConfig the config JSON named by the host is read; when that fails init
     * reports -1 with the parser's message.
     */
    @Override
    public void init(Activity activity, InitCallback initCallback, InitConfig initConfig) {
        // Every result below goes through this wrapper, which is given the start time, and never
        // through the raw callback.
        InitCallback callback = InitCallbackWrapper.Companion.wrap(initCallback, System.currentTimeMillis());
        // The state moves to INITING before any work, so isInited answers false while init runs.
        InitStateTracker.getInstance().updateState(InitStateTracker.InitState.INITING);
        // The activity is stored before the config is settled, so it stays set even when init
        // fails.
        CommonCoreData.getInstance().setGameActivity(activity);
        try {
            // A non-null initConfig is used as it is, and the parser is not called.
            CommonCoreData.getInstance().setConfig(initConfig != null ? initConfig : ConfigJsonParser.parse(activity, InitConfig.class));
        } catch (IllegalArgumentException e) {
            callback.onFailed(-1, e.getMessage());
            // Returning here skips both the settings fetch and the success state, so after a
            // failed parse isInited stays false.
            return;
        }
        // This runs only after setConfig, because the fetch uses the settingsHost of the config
        // just stored.
        SettingsFetcher.fetchSettings();
        // Success is recorded before the callback runs, so isInited already returns true inside
        // onSuccess.
        InitStateTracker.getInstance().updateState(InitStateTracker.InitState.INIT_SUCCESS);
        callback.onSuccess();
    }

    @Override
    public void setGameActivity(Activity gameActivity) {
        CommonCoreData.getInstance().setGameActivity(gameActivity);
    }

    @Override
    public void setUserId(String userId) {
        CommonCoreData.getInstance().setUserId(userId);
    }

    @Override
    public boolean isInited() {
        return InitStateTracker.getInstance().getState() == InitStateTracker.InitState.INIT_SUCCESS;
    }

    @Override
    public <T extends IService> T getService(Class<T> service) {
        return ServiceManager.getService(service);
    }

    @Override
    public String getPackageChannel() {
        return CommonCoreData.getInstance().getPackageChannel();
    }

    /** No attribution SDK is linked in this build, so there is no attribution. */
    @Override
    public String getApkAttribution() {
        return "";
    }

    @Override
    public String getApkAttributionEx() {
        return "";
    }

    @Override
    public String getHumeSDKVersion() {
        return HumeSDK.getVersion();
    }

    @Override
    public String getHumeChannel() {
        // The channel is read through the application context stored by prepare.
        return HumeSDK.getChannel(CommonCoreData.getInstance().getContext());
    }

    @Override
    public boolean isRunningCloud() {
        return CommonCoreData.getInstance().isRunningCloud();
    }

    /** No URL scheme is handled by the SDK here. */
    @Override
    public boolean handleOpenURL(String url) {
        return false;
    }
}
