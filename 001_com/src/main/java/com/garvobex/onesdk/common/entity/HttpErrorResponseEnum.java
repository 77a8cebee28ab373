/*
 * Pairs each network request failure kind with a negative code and a user message; the two
 * constants share one message and differ only by code.
 */
package com.garvobex.onesdk.common.entity;

/**
 * 网络请求失败时的响应状态
 */
public enum HttpErrorResponseEnum {

    NORMAL(-100, "当前网络不可用，请检查设备网络和应用联网权限，稍后再试"),
    REPEATEDLY(-101, "当前网络不可用，请检查设备网络和应用联网权限，稍后再试"),;


    public int code;
    public String message;

    HttpErrorResponseEnum(int code, String msg){
        message = msg;
        this.code = code;
    }

}
