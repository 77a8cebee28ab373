/*
 * Response to an SMS code request, extending the base response with a flag that tells whether the
 * mobile number is registered.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespData;

public class GetSmsCodeRespData extends BaseRespData {
    private boolean isMobileReg;

    public boolean isIsMobileReg() {
        return isMobileReg;
    }

    public void setIsMobileReg(boolean isMobileReg) {
        this.isMobileReg = isMobileReg;
    }
}
