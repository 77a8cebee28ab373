package com.bytedance.ttgame.tob.common.host.base.impl.core;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.volcengine.zeus.Zeus;

import jaldalix.common.host.SettingsFetcher;
import jaldalix.common.plugin.BaseImplBuildConfig;
import jaldalix.common.plugin.HostBuildConfig;
import jaldalix.common.plugin.MainBuildConfig;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's shared state: application context, configuration, versions, ids and the debug
 * parameters shown on the debug-info screen.
 */
public class CommonCoreData implements ICoreDataService {
    private static final CommonCoreData INSTANCE = new CommonCoreData();
    private static final String KEY_INSTALL_RANDOM_ID = "install_random_id";

    private final Map<String, String> debugInfoParams = Collections.synchronizedMap(new LinkedHashMap<>());
    private Context context;
    private InitConfig config = new InitConfig();
    private WeakReference<Activity> gameActivity = new WeakReference<>(null);
    private String userId;

    public static CommonCoreData getInstance() {
        return INSTANCE;
    }

    public void prepare(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public InitConfig getConfig() {
        return config;
    }

    public void setConfig(InitConfig config) {
        this.config = config;
    }

    public Activity getGameActivity() {
        return gameActivity.get();
    }

    public void setGameActivity(Activity activity) {
        gameActivity = new WeakReference<>(activity);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Version name and code of the host framework. */
    public Pair<String, Integer> getHostVersion() {
        return new Pair<>(HostBuildConfig.VERSION_NAME, HostBuildConfig.VERSION_CODE);
    }

    /** Version name and code of the main plugin. */
    public Pair<String, Integer> getPluginVersion() {
        return new Pair<>(MainBuildConfig.VERSION_NAME, MainBuildConfig.VERSION_CODE);
    }

    /** Plugin package name to version name, for every plugin the host carries. */
    public Map<String, String> getAllPluginVersion() {
        Map<String, String> versions = new LinkedHashMap<>();
        versions.put(MainBuildConfig.LIBRARY_PACKAGE_NAME, MainBuildConfig.VERSION_NAME);
        versions.put(BaseImplBuildConfig.LIBRARY_PACKAGE_NAME, BaseImplBuildConfig.VERSION_NAME);
        return versions;
    }

    /** A random id made on first use after install and kept in the cache from then on. */
    public String getInstallRandomId() {
        String id = CachedDataUtils.getString(KEY_INSTALL_RANDOM_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            CachedDataUtils.putString(KEY_INSTALL_RANDOM_ID, id);
        }
        return id;
    }

    public int getUnionMode() {
        return config.unionMode;
    }

    /** True when the SDK runs as plugins loaded by the Zeus framework. */
    public boolean isPluginSdk() {
        return Zeus.hasInit();
    }

    /** The body of the last settings response, or null before one arrived. */
    public String getSettingsResponse() {
        return SettingsFetcher.settingsJson;
    }

    public void addDebugInfoParam(String key, String value) {
        debugInfoParams.put(key, value);
    }

    public Map<String, String> getDebugInfoParams() {
        synchronized (debugInfoParams) {
            return new LinkedHashMap<>(debugInfoParams);
        }
    }

    /** This build has no cloud-phone runtime, so it never runs in the cloud. */
    @Override
    public boolean isRunningCloud() {
        return false;
    }

    /** The channel written into the APK's signing block, or "" when the APK carries none. */
    @Override
    public String getPackageChannel() {
        ChannelInfo info = ChannelReader.get(new File(context.getApplicationInfo().sourceDir));
        return info != null && info.getChannel() != null ? info.getChannel() : "";
    }

    @Override
    public boolean isCloudTest() {
        return false;
    }

    @Override
    public void sendLog(String event, JSONObject params) {
        ServiceManager.getService(IAppLogService.class).sendLog(event, params);
    }
}
