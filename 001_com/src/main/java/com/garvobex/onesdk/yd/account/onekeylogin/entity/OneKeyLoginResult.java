/*
 * Mutable result object with a getter and a setter for each of its four fields, so any stage can
 * fill in its part.
 */
package com.garvobex.onesdk.yd.account.onekeylogin.entity;

/**
 * 一键登录结果：statusCode 为 0 表示取到了 loginToken，code 为号码认证 SDK 的返回码
 */
public class OneKeyLoginResult {
    private String loginToken;
    /**
     * Success is decided by this field, not by code. Code holds the SDK's own return code, which
     * is a separate value.
     */
    private int statusCode;
    private int code;
    private String tipsMsg;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTipsMsg() {
        return tipsMsg;
    }

    public void setTipsMsg(String tipsMsg) {
        this.tipsMsg = tipsMsg;
    }

    /**
     * Both strings are wrapped in single quotes, so a null token prints as loginToken='null'.
     */
    @Override
    public String toString() {
        return "OneKeyLoginResult{" +
                "loginToken='" + loginToken + '\'' +
                ", statusCode=" + statusCode +
                ", code=" + code +
                ", tipsMsg='" + tipsMsg + '\'' +
                '}';
    }
}
