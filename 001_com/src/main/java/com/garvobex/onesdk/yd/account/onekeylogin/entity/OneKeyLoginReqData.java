/*
 * Request body for one-key login: BaseReqData plus the access token to send.
 */
package com.garvobex.onesdk.yd.account.onekeylogin.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

public class OneKeyLoginReqData extends BaseReqData {
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
