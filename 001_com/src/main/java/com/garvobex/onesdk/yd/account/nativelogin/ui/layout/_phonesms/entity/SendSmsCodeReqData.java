/*
 * Request body for sending an SMS code, holding only the phone number the code goes to.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

public class SendSmsCodeReqData extends BaseReqData {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
