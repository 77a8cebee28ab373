/*
 * Holds the activation-check request body. Values go in only through setters, and nothing here
 * reads them back; the shared request fields come from BaseReqData.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._activatecode.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

/**
 * 激活校验请求参数：激活码（非激活码方式为空串）、用户 id 和 token
 */
public class ActivateCodeReqData extends BaseReqData {
    private String code;
    private long jalsaniaId;
    private String token;

    public void setCode(String code) {
        this.code = code;
    }

    public void setJalsaniaId(long jalsaniaId) {
        this.jalsaniaId = jalsaniaId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
