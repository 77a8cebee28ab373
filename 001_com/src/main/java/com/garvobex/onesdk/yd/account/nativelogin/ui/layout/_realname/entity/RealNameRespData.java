/*
 * Response for the real-name submission. It adds to BaseRespData the RealNameGovAuth detail, which
 * the layout reads for its result value, message and retry fields.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespData;

public class RealNameRespData extends BaseRespData {
    private RealNameGovAuth realName;

    public RealNameGovAuth getRealName() {
        return realName;
    }

    public void setRealName(RealNameGovAuth realName) {
        this.realName = realName;
    }
}
