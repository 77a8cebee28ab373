/*
 * Read-only server result whose code and description are compared against 200 and reported as
 * failure text by JalsaniaSDKManager.
 */
package com.garvobex.onesdk.frame.eneity.base;

/**
 * 服务端返回的请求结果，200 表示成功
 */
public class CommonResult {
    private int resultCode;
    private String resultDescr;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDescr() {
        return resultDescr;
    }
}
