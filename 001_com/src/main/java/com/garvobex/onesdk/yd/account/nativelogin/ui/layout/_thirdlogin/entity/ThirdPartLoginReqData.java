/*
 * Builds the third-party login request through setters only; nothing here reads the fields back.
 * An unset int stays 0 and an unset reference stays null.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity;

import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * 第三方登录请求参数，ext 为三方渠道返回的 Args
 */
public class ThirdPartLoginReqData extends BaseReqData {
    private String token;
    private String code;
    private String openId;
    /**
     * type and terminal have no range check here, so any int the caller passes is kept.
     */
    private int type;
    private int terminal;
    private Args ext;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTerminal(int terminal) {
        this.terminal = terminal;
    }

    public void setExt(Args ext) {
        this.ext = ext;
    }
}
