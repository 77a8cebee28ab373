/*
 * Holds the two fields of a cloud game login request, an app id and a cloud game token, in
 * addition to BaseReqData; this class has only setters.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._douyincloud.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;

public class DouyinCloudLoginReqData extends BaseReqData {
    private String appId;
    private String cloudGameToken;

    public DouyinCloudLoginReqData() {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCloudGameToken(String cloudGameToken) {
        this.cloudGameToken = cloudGameToken;
    }
}
