package com.bytedance.ttgame.tob.common.host.api.config;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK configuration: handed to GBCommonSDK.init, or read from the config JSON when init gets
 * none.
 */
public class InitConfig {

    @SerializedName("app_id")
    public String appId = "";

    @SerializedName("union_mode")
    public int unionMode;

    /**
     * Scheme and host of the settings server, without a trailing slash; SettingsFetcher puts the
     * request path after it.
     */
    @SerializedName("settings_host")
    public String settingsHost = "https://config.example";
}
