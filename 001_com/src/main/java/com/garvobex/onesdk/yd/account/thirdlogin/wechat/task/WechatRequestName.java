package com.garvobex.onesdk.yd.account.thirdlogin.wechat.task;

/**
 * 微信:请求接口名称
 */
public class WechatRequestName {
    /**
     * 获取二维码的签名与时间戳
     */
    public static final String GET_WX_QR_CODE_SIGNATURE = "/thirdPartLogin/getWxSignature";
}
