/*
 * Read-only pair of a verification code and a message. With no setters, the fields stay 0 and null
 * unless filled externally, and toString quotes the message.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

/**
 * 登录设备校验信息：code 为 -1 或 0 时无需校验，其他值展示 errorMsg
 */
public class LoginDeviceVerifyInfo {

    private int code;
    private String errorMsg;

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "LoginDeviceVerifyInfo{" +
                "code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
