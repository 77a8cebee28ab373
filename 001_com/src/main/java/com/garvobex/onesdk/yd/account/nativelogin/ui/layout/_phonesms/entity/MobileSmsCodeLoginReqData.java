/*
 * Request body for logging in with an SMS code, holding the account and the received code on top
 * of the base request fields.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

public class MobileSmsCodeLoginReqData extends BaseReqData {
    private String account;
    private String mobileCaptcha;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMobileCaptcha(String mobileCaptcha) {
        this.mobileCaptcha = mobileCaptcha;
    }
}
