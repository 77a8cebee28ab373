/*
 * Request body for asking the server for an SMS code, carrying only the mobile number.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

public class GetSmsCodeReqData extends BaseReqData {
    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
