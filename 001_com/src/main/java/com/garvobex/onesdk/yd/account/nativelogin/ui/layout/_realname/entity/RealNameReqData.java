package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * This request carries the entered name and ID number together with the account token and
 * jalsaniaId. Its fields are write-only here.
 */
public class RealNameReqData extends BaseReqData {
    private String realName;
    private String idCardNo;
    private String token;
    private long jalsaniaId;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public void setJalsaniaId(long jalsaniaId) {
        this.jalsaniaId = jalsaniaId;
    }
}
