package com.garvobex.onesdk.yd.account.onekeylogin.entity;

/**
 * 号码认证 SDK 加速（预取号）失败时回传的 JSON：code 与 msg
 */
public class OneKeyAccelerateResult {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
