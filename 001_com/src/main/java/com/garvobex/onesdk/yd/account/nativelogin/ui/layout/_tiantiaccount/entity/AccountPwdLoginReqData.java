/*
 * Request body for the native account-and-password login: the setters fill the account and its
 * MD5-hashed password on top of the fields inherited from BaseReqData.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * 【本地登录】帐号密码登录
 */
public class AccountPwdLoginReqData extends BaseReqData {

    /**
     * 登录帐号
     */
    private String account;

    /**
     * 帐号对应的密码，MD5加密
     */
    private String md5pwd;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMd5pwd(String md5pwd) {
        this.md5pwd = md5pwd;
    }
}
