/*
 * Mutable base response holding a single result code. The no-arg constructor and setter let
 * callers fill it after creation, and toString shows only that code.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

/**
 * 账号服务接口响应的基类，结果码在 resultCode 中
 */
public class BaseRespData {

    private BaseResultCode resultCode;

    public BaseRespData() {
    }

    public BaseResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(BaseResultCode resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "BaseRespData{" +
                "resultCode=" + resultCode +
                '}';
    }
}
