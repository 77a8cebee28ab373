package com.garvobex.onesdk.yd.account.nativelogin.task;

/**
 * 原生登录请求path
 *
 */
public class NativeLoginRequestName {
    /* 原生登录属性 */
    public static final String NATIVE_LOGIN_PROPERTIES = "/config";
    /* 天梯账号登录 */
    public static final String NATIVE_ACCOUNT_PWD_LOGIN = "/login/login";
    /* 自动登录 */
    public static final String NATIVE_TIANTI_AUTO_LOGIN = "/login/autoLogin";
    /* 获取短信验证码 */
    public static final String NATIVE_GET_SMS_CODE = "/login/mobileCaptcha";
    /* 手机验证码登录 */
    public static final String NATIVE_SMS_CODE_LOGIN = "/phone/login";
    /* 第三方登录 */
    public static final String NATIVE_THIRD_PART_LOGIN = "/thirdPartLogin/login";
    /* 实名认证 */
    public static final String NATIVE_REAL_NAME_AUTH = "/real/auth/v2";
    /* 原天梯和Taptap相关 -- start */
    /* Taptap账号绑定 */
    public static final String NATIVE_TAPTAP_BIND_ACCOUNT = "/thirdPartLogin/taptap/bind/bind";
    /* Taptap账号绑定v2版本-增加验证码 */
    public static final String NATIVE_TAPTAP_BIND_ACCOUNT_V2 = "/thirdPartLogin/taptap/bind/bindWithCaptcha";
    /* 原天梯和Taptap相关 -- end */
    /* 原天梯和hykb相关 -- start */
    /* hykb账号绑定 */
    public static final String NATIVE_HYKB_BIND_ACCOUNT = "/thirdPartLogin/hykb/bind";
    /* hykb账号绑定v2版本-增加验证码 */
    public static final String NATIVE_HYKB_BIND_ACCOUNT_V2 = "/thirdPartLogin/hykb/bind/bindWithCaptcha";
    /* 原天梯和hykb相关 -- end */
    /* 抖音云游登录 */
    public static final String NATIVE_DOUYIN_CLOUD_LOGIN = "/phone/dyCloud/login";
    /* 绑定账号，发送手机验证码 */
    public static final String NATIVE_BIND_ACCOUNT_GET_SMS_CODE = "/account/verify/phone/sendVerifyCode";
    /* 提交激活码 */
    public static final String NATIVE_ACTIVATE_CODE_SUBMIT = "/activation/verify";
    /* 扫一扫登录 */
    public static final String NATIVE_ACCOUNT_QRCODE_SCAN_LOGIN = "/login/qrcode/scan";
    /* 扫一扫登录二维码确认登录 */
    public static final String NATIVE_ACCOUNT_QRCODE_CONFIRM = "/login/qrcode/confirm";
    /* 扫一扫登录二维码取消登录 */
    public static final String NATIVE_ACCOUNT_QRCODE_CANCEL = "/login/qrcode/cancel";

}
