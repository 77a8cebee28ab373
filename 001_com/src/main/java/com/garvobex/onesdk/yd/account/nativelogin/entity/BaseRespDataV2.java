package com.garvobex.onesdk.yd.account.nativelogin.entity;

/**
 * V2 接口响应：code 为 0 表示成功，message 为说明，data 为数据
 */
public class BaseRespDataV2<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseRespDataV2{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
