/*
 * Request parameters for phone binding, set only through setters, plus whatever BaseReqData
 * contributes. There are no getters, so the values are read only by whatever consumes the whole
 * object.
 */
package com.garvobex.onesdk.yd.account.guidebind.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * 引导绑定手机号：获取验证码（mobileCaptcha 为空）与绑定共用的请求参数
 */
public class BindPhoneReqData extends BaseReqData {
    private String mobile;
    private String mobileCaptcha;
    private String account;
    private String token;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileCaptcha(String mobileCaptcha) {
        this.mobileCaptcha = mobileCaptcha;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
