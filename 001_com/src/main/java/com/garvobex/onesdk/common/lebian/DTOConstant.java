/*
 * Key strings for the data exchanged with the Lebian side, grouped into login, payment, channel
 * and device data. Each value must match the key the other side uses. Several values differ from
 * their constant names: UUID maps to "deviceUuid" and WB_LOGIN_ACCESSTOKEN to "wbAccessToken". So
 * changing a value changes what is sent, while renaming a constant does not.
 */
package com.garvobex.onesdk.common.lebian;

/**
 * 与乐变通信，传送数据的key
 */
public class DTOConstant {

    @Deprecated
    public static final String LOGIN_MODE = "loginMode";

    @Deprecated
    public static final String PAY_MODE = "payMode";

    /**
     * Keys for a QQ login result: status, message, open id and access token.
     */
    public static final String QQ_LOGIN_RESULT_STATUS = "qqLoginResultStatus";
    public static final String QQ_LOGIN_RESULT_MSG = "qqLoginResultMsg";
    public static final String QQ_LOGIN_OPENID = "qqLoginOpenId";
    public static final String QQ_LOGIN_ACCESSTOKEN = "qqLoginAccessToken";

    public static final String QQ_APPID = "qqAppId";

    /**
     * Weibo login keys for the result data, plus the app id and redirect URL.
     */
    public static final String WB_LOGIN_UID = "wbLoginUid";
    public static final String WB_LOGIN_ACCESSTOKEN = "wbAccessToken";
    public static final String WB_LOGIN_SCOPE = "wbLoginScope";
    public static final String WB_RESULT_STATUS = "wbResultStatus";
    public static final String WB_RESULT_MSG = "wbResultMsg";
    public static final String WB_APPID = "wbAppid";
    public static final String WB_REDIRECT_URL = "wbRedirectUrl";

    /**
     * WeChat login keys, from the request setup (app id, scope, state) to the returned code or a
     * cancel flag.
     */
    public static final String WX_APPID = "wxAppId";
    public static final String WX_SCOPE = "wxScope";
    public static final String WX_STATE = "wxState";
    public static final String WX_LOGIN_CODE = "wxLoginCode";
    public static final String WX_LOGIN_CANCEL = "wxLoginCancel";

    public static final String WX_PAY_RESULT = "wxPayResult";
    /**
     * 微信支付参数
     */
    public static final String WX_PAY_APPID = "wxPayAppId";
    public static final String WX_PAY_PARTNERID = "wxPayPartnerId";
    public static final String WX_PAY_PREPAYID = "wxPayPrepayId";
    public static final String WX_PAY_NONCESTR = "wxPayNonceStr";
    public static final String WX_PAY_TIMESTAMP = "wxPayTimeStamp";
    public static final String WX_PAY_PACKAGE_VALUE = "wxPayPackageValue";
    public static final String WX_PAY_SIGN = "wxPaySign";

    /**
     * Alipay keys for the result and the pay info.
     */
    public static final String ALI_PAY_RESULT = "aliPayResult";
    public static final String ALI_PAY_INFO = "aliPayInfo";

    /**
     * 获取渠道信息用
     */
    public static final String CHANNEL_INFO = "channelInfo";
    /**
     * Channel-side keys whose names mostly match LebianManager's static version and switch fields.
     */
    public static final String WEIDUAN_VERSION = "weiduanVersion";
    public static final String KUAISHOU = "kuaishou";
    public static final String TOUTIAO = "toutiao";
    public static final String REYUN = "reyun";
    public static final String TENCENTAD = "tencentAd";
    public static final String BT_PERMISSION_MODE = "btPermissionMode";

    /**
     * Keys for device identifiers.
     */
    public static final String IMSI = "imsi";
    public static final String TRACK_ID = "trackId";
    public static final String RAW_IMEI = "rawImei";
    public static final String DEVICE_CODE = "deviceCode";
    public static final String UUID = "deviceUuid";
    /**
     * Keys for an event id and a millisecond timestamp.
     */
    public static final String EVENT_ID = "eventId";
    public static final String CURRENT_TIME_MILLIS = "currentTimeMillis";
    public static final String ANDROID_ID = "androidId";

    public static final String OAID = "oaid";
    /**
     * 设备id所属类型
     */
    public static final String DEVICE_ID_TYPE = "deviceIdType";
}
