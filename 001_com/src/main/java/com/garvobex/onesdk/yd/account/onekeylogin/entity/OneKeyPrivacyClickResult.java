package com.garvobex.onesdk.yd.account.onekeylogin.entity;

/**
 * 一键登录页点击协议文字时号码认证 SDK 回传的 JSON，url 为被点击协议的地址
 */
public class OneKeyPrivacyClickResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
