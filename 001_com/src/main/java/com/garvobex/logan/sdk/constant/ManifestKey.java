/*
 * String key names for SDK settings: server URL, release environment, debug mode, published SDK
 * version, on/off switch, game id and platform id. Only the switch key lacks the btLogan prefix
 * that the other six share.
 */
package com.garvobex.logan.sdk.constant;

public class ManifestKey {
    /**
     * bt_logan 服务器地址
     */
    public static final String SERVER_URL = "btLoganServerUrl";
    /**
     * 是否使用正式环境
     */
    public static final String ENV_RELEASE = "btLoganEnvRelease";

    /**
     * 是否使用调试模式
     */
    public static final String DEBUGGABLE = "btLoganDebuggable";

    /**
     * logan sdk当前的版本
     */
    public static final String SDK_VERSION = "btLoganPublishSdkVersion";

    /**
     * logan开关
     */
    public static final String LOGAN_SWITCH = "loganSwitch";

    /**
     * 游戏id
     */
    public static final String GAME_ID = "btLoganGameId";

    /**
     * 平台id
     */
    public static final String PLATFORM_ID = "btLoganPlatformId";
}
