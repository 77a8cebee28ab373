/*
 * Names of stored preference files (SP_FILE_* and SP_*_FILE) and of the keys kept in them (mostly
 * SP_KEY_*), grouped by feature. The strings are the stored names. Changing one makes later reads
 * miss data saved under the old name, so each value must stay exactly as written.
 */
package com.garvobex.onesdk.common.constants;

public class SharePreferenceConfig {


    public static final String SP_FILE_FIRST_LAUNCHER  = "sp_file_first_launcher";
    public static final String SP_KEY_FIRST_LAUNCHER = "sp_key_first_launcher";

    public static final String SP_USER_ID_FILE = "sp_user_id_file"; // 保存userId, openId等id
    public static final String SP_USER_ID_KEY = "sp_user_id_key";

    public static final String SP_APP_INTENT_FILE = "sp_app_intent_file";
    public static final String SP_APP_INTENT_KEY = "sp_app_intent_key";

    /**
     * Activation store names use CamelCase, unlike the snake_case names around them.
     */
    public static final String SP_FILE_ACTIVATION = "AcitivationFile";
    public static final String SP_KEY_ACTIVATION = "AcitivationKey";

    public static final String SP_FILE_ACCOUNT = "sp_file_account";
    public static final String SP_KEY_ACCOUNT_LOGOUT = "sp_key_account_logout";
    public static final String SP_KEY_BT_USER_INFO = "sp_bt_user_info";

    //微信的shard
    public static final String SP_WX_NAME = "sp_weixin"; // 记录微信登录/分享
    public static final String SP_WX_KEY = "sp_weixin_action";
    /**
     * LOGIN and SHARE are the two values for SP_WX_KEY, telling a login action from a share
     * action.
     */
    public static final String SP_WX_VALUE_LOGIN = "LOGIN";
    public static final String SP_WX_VALUE_SHARE = "SHARE";


    //Launcher的shard
    public static final String SP_FILE_LAUNCHER = "btLauncherActivity";

    //towebview
    public static final String SP_FILE_COMMUNITY = "browser_game_community";


    //Customer_v2
    public static final String SP_FILE_CUSTOMER_V2 = "CustomerV2";
    /**
     * Pay store names reuse a fully qualified class-like string with _file and _key suffixes,
     * which keeps them apart from every other name here.
     */
    public static final String SP_FILE_PAY = "com.garvobex.onesdk.yd.pay.activity.PayActivity_file";
    public static final String SP_KEY_PAY_RECENT_SELECT = "com.garvobex.onesdk.yd.pay.activity.PayActivity_key_recent_select";

    //onekeylogin
    public static final String SP_FILE_ONE_KEY_LOGIN = "sdk_one_key_login_file";
    public static final String SP_KEY_ONE_KEY_LOGIN_PRIVACY_STATE = "sdk_one_key_login_privacy_state";


    // sdk config(web cache, app channel)
    public static final String SP_FILE_SDK = "sdk_config";

    /**
     * Policy update and agree time keys, named without the SP_KEY prefix.
     */
    public static final String SP_POLICY_UPDATE_TIME = "policy_update_time";
    public static final String SP_POLICY_AGREE_TIME = "policy_agree_time";

    /**
     * Channel response cache: the response itself plus a separate key for its last update time.
     */
    public static final String SP_FILE_APP_CHANNEL_RESP = "AppChannelRespFile";
    public static final String SP_KEY_APP_CHANNEL_RESP = "AppChannelResp";
    public static final String SP_KEY_APP_CHANNEL_RESP_TIME = "UpdateAppChannelRespTime";
    public static final String SP_FILE_WEB_CACHE = "web_cache";
    public static final String SP_CHANNEL_INFO = "channel_info";

    public static final String SP_KEY_SENSOR_PROPERTIES = "sensor_properties";

    public static final String SP_KEY_PROTOCOL_CHECKED = "key_protocol_checked";

    public static final String SP_FILE_CANARY_CONFIG = "sp_file_canary_config";
    public static final String SP_KEY_CANARY_CONFIG = "sp_key_canary_config";


    /**
     * OAID value and denial-flag keys, alongside a separate btMsaOaid file name.
     */
    public static final String SP_KEY_OAID = "sp_oaid";
    public static final String SP_KEY_OAID_PERMISSION_DENIED = "permissionDenied"; // 用户多次拒绝授权oaid的权限(用于记录用户是否勾选“不再询问”)
    public static final String SP_FILE_MSA_OAID = "btMsaOaid";


    //唯一ID包含：
    public static final String SP_FILE_DEVICE = "GAME_SP";
    /**
     * Keys grouped under the GAME_SP device file: uuid, device code and its type.
     */
    public static final String SP_KEY_UUID = "sp_uuid";
    public static final String SP_KEY_DEVICE_CODE = "sp_device_code";
    public static final String SP_KEY_DEVICE_CODE_TYPE = "sp_device_code_type";//唯一ID类型


    //唯一ID没有权限的字段
    public static final String SP_KEY_RAW_ANDROID_ID = "sp_raw_android_id";//Settings.Secure.ANDROID_ID，未混淆
    public static final String SP_KEY_ANDROID_ID = "sp_android_id";//Settings.Secure.ANDROID_ID，混淆

    public static final String SP_KEY_IMEI = "sp_imei";
    public static final String SP_KEY_IMSI = "sp_imsi";

    //查询过商店： 抖音
    public static final String SP_FILE_MARKET = "sp_market_file";
    /**
     * Store-query record for one market, kept in its own file.
     */
    public static final String SP_KEY_MARKET_TOUTIAO = "sp_market_toutiao";

    //recentUser
    public static final String SP_KEY_RECENT_USERS = "sp_recent_users";    //最近用户列表

    //记录申请过权限
    public static final String SP_PERMISSION_CONFIRM = "permission_confirm"; //同意了合规的那次
    /**
     * Camera-permission request key; its value is spelled in upper case, unlike the other keys.
     */
    public static final String SP_KEY_CAMERA_PERMISSION_HAD_REQUEST = "SP_KEY_CAMERA_PERMISSION_HAD_REQUEST";

    //gdt sdk
    public static final String SP_FILE_V2 = "v2_sign_space";//允许跨进程访问
    public static final String SP_KEY_CAMERA_PERMANENTLY_DENIED = "cameraPermanentlyDenied";//相机权限永久拒绝
    public static final String SP_KEY_STORAGE_PERMANENTLY_DENIED = "storagePermanentlyDenied";//储存卡权限永久拒绝

    //unity
    public static final String SP_FILE_TAPTAP = "taptap";

    /**
     * This account key is snake_case, while the unityDeleted key below is camelCase.
     */
    public static final String SP_KEY_TAPTAP_ACCOUNT = "taptap_account";
    //unity 用户删除游戏
    public static final String SP_KEY_UNITY_DELETED = "unityDeleted";
}
