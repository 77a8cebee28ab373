/*
 * Request body for logging in again with a saved account. Fields are set through setters and never
 * read back here; the common fields come from BaseReqData.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * 【本地登录】历史账号自动登录：账号和登录时下发的 identity
 */
public class AutoLoginReqData extends BaseReqData {
    private String account;
    private String identity;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
