/*
 * String names of configuration keys, grouped by feature: ids, versions, service URLs, login and
 * share switches, ad and analytics settings, and splash and crash options. Only the string values
 * matter to whatever reads them. Renaming a constant is harmless, while changing its string makes
 * code look up a different key. Several older keys are kept but marked @Deprecated.
 */
package com.garvobex.onesdk.common.constants;

public class ManifestKey {
    public static final String KEY_GAME_ID = "garvobexId";
    /**
     * Deprecated. KEY_GAME_ID is a separate key with the string "garvobexId".
     */
    @Deprecated
    public static final String KEY_ONE_ID = "btoneId";    // 游戏id
    /**
     * Channel and platform id keys; cochannelId below is a separate key, not an alias of either.
     */
    public static final String KEY_CHANNEL_ID = "btchannelId";
    public static final String KEY_PLATFORM_ID = "btplatformId";

    public static final String KEY_PLATFORM_SDK_VERSION = "btTrackPlatformSdkVersion";    // 所属平台版本号

    // 安卓权限处理模式
    @Deprecated
    public static final String KEY_PERMISSION_MODE = "btPermissionMode";

    /**
     * Unlike most keys here, cochannelId and cbtVersion carry no bt prefix, so copy each value
     * exactly as written.
     */
    public static final String KEY_CO_CHANNEL_ID = "cochannelId";
    public static final String KEY_CBT_VERSION = "cbtVersion";
    @Deprecated
    public static final String KEY_TAPTAP_DB_APP_ID = "btTaptapDbAppId";
    public static final String KEY_TAPTAP_CLIENT_ID = "btTaptapClientId";
    public static final String KEY_TAPTAP_CLIENT_TOKEN = "btTaptapClientToken";
    public static final String KEY_QQ_APP_ID = "btQQAppId";
    public static final String KEY_WEIBO_APP_ID = "btWeiboAppId";
    public static final String KEY_WEIXIN_APP_ID = "btWeixinAppId";
    /**
     * From here on, the upload-data, version and URL keys use a lowercase bt_ prefix with
     * underscores.
     */
    public static final String KEY_UPLOAD_DATA = "bt_upload_data";
    public static final String KEY_YD_SDK_VERSION = "bt_yd_sdk_version";
    public static final String KEY_FRAME_SDK_VERSION = "bt_frame_sdk_version";
    public static final String KEY_AI_CUSTOMER_WEB_URL = "bt_ai_customer_web_url";    // ai客服
    public static final String KEY_CUSTOMER_V2_URL = "bt_web_customer_v2_url";
    public static final String KEY_USER_ONLINE_URL = "bt_user_online_url";

    @Deprecated
    public static final String KEY_SPLASH = "bt_splash";
    /**
     * Base URL keys for the one server and for the YD account and pay services.
     */
    public static final String KEY_ONE_SERVER_URL = "bt_one_server_url";    //onesdk-server外网域名
    public static final String KEY_YD_ACCOUNT_URL = "bt_yd_account_url";

    public static final String KEY_YD_PAY_URL = "bt_yd_pay_url";

    /**
     * The only key with a key_ prefix; it matches neither the bt nor the bt_ pattern.
     */
    public static final String KEY_PLATFORM_APP_INTENT = "key_platform_app_intent";

    public static final String KEY_SHOW_USER_CENTER = "btisShowUserCenterBtn";
    public static final String KEY_H5_PAY_ENABLE = "webH5PayEnable";

    public static final String KEY_IS_OFFLINE_SDK = "btIsOfflineSDK";
    @Deprecated
    public static final String KEY_SUPPORT_ONE_KEY_LOGIN = "btIsSupportOneKeyLogin";
    /**
     * Each login type has its own enable key, alongside the separate btIsSupportThirdLogin key.
     */
    public static final String KEY_TAPTAP_DB_ENABLE = "taptapDbEnable";
    public static final String KEY_WEIXIN_LOGIN_ENABLE = "btWeixinLoginEnable";
    public static final String KEY_WEIBO_LOGIN_ENABLE = "btWeiboLoginEnable";
    public static final String KEY_QQ_LOGIN_ENABLE = "btQQLoginEnable";
    public static final String KEY_SUPPORT_THIRD_PART = "btIsSupportThirdLogin";
    public static final String KEY_GAME_MAIN_ACT = "gameMainActivity";

    /**
     * Debug and test toggles; KEY_DEBUG_CONFIG is the all-lowercase debugconfig.
     */
    public static final String KEY_TAPTAP_TEST = "isTaptapTest";
    public static final String KEY_TAPTAP_DEBUG = "isOpenTaptapDebug";
    public static final String KEY_DEBUG_CONFIG = "debugconfig";

    public static final String KEY_BT_SHOW_POLICY = "btShowPolicy";

    public static final String KEY_TOUTIAO_APP_ID = "btTouTiaoAppId";
    public static final String KEY_TOUTIAO_APP_NAME = "btTouTiaoAppName";

    //gdt adv
    public static final String KEY_GDT_APP_DEBUG = "tencentAdDebug";
    /**
     * Ad reporting settings: this group and several below pair a debug switch with app keys or
     * ids.
     */
    public static final String KEY_GDT_APPSECRETKEY = "btgdtAppSecretKey";
    public static final String KEY_GDT_ACTIONSETID = "btgdtActionSetID";

    public static final String KEY_LOG_FLAG = "sdkLogConfig";
    public static final String KEY_SA_SERVER_URL = "sdkSaServerUrl";

    //reyun
    public static final String KEY_REYUN_APP_DEBUG = "isOpenReyunDebug";
    public static final String KEY_REYUN_APP_KEY = "btReYunAppKey";

    //抖音联运sdk
    public static final String KEY_DOUYIN_APP_KEY = "btDouyinAppId";

    public static final String KEY_CRASH_HANDLE_ENABLE = "btCrashHandleEnable";

    // 游戏内微博参数
    public static final String KEY_WEIBO_LOGIN_SCOPE = "btWeiboLoginScope";
    public static final String KEY_WB_SHARE_ENABLE = "wbShareEnable";

    /**
     * The HYKB group holds a game id, an enable switch and an account-binding key, mirroring
     * tapBindAccount further down.
     */
    public static final String KEY_HYKB_GAME_ID = "btHykbGameId";
    public static final String KEY_HYKB_ENABLE = "btHykbEnable";
    public static final String KEY_HYKB_BIND_ACCOUNT = "hykbBindAccount";

    /**
     * API-source switches, kept separate from the debug keys for the same ad services.
     */
    public static final String KEY_GDT_API_SOURCE = "isGdtApiSource";

    //头条api source
    public static final String KEY_TOUTIAO_API_SOURCE = "isToutiaoApiSource";

    //toutiao adv
    public static final String KEY_TOUTIAO_APP_DEBUG = "isOpenToutiaoDebug";

    //kuaishou adv
    public static final String KEY_KUAISHOU_APP_DEBUG = "isOpenKuaishouDebug";


    public static final String KEY_TAPTAP_BIND_ACCOUNT = "tapBindAccount";

    // 抖音
    public static final String KEY_DOUYIN_APP_DEBUG = "isOpenDouyinDebug";
    public static final String KEY_DOUYIN_CHANNEL_NAME = "btDouyinChannelName";
    public static final String KEY_DOUYIN_CLOUD_ENABLE = "isDouyinCloudApk";



    //AliRum
    public static final String KEY_ALI_RUM_ADDRESS = "btAliRumAddress";
    public static final String KEY_ALI_RUM_APP_ID = "btAliRumAppId";
    public static final String KEY_ALI_RUM_ENABLE = "btAliRumEnable";

    /**
     * Emulator-report skip switch, followed by the delayed-init switch for the one SDK.
     */
    public static final String KEY_SKIP_REPORT_EMULATOR = "btSkipReportEmulator";

    public static final String KEY_ONESDK_INIT_DELAY = "btIsOneSDKInitDelay";


    //快手
    public static final String KEY_KUAISHOU_APP_ID = "btKuaishouAppId";
    public static final String KEY_KUAISHOU_APP_NAME = "btKuaishouAppName";


    /**
     * Third-party login types that should be visible on the main login page.
     */
    public static final String KEY_THIRD_LOGIN_MAIN_PAGE_VISIBLE = "visibleLoginTypesInMainPage";


    /**
     * Splash transition pair: an enable switch and a duration value, read under two separate keys.
     */
    public static final String KEY_SPLASH_TRANSITION_ENABLE = "btSplashTransitionEnable";
    public static final String KEY_SPLASH_TRANSITION_DURATION = "btSplashTransitionDuration";

    public static final String KEY_HOST_APP_CODE = "btAppCode";

}
