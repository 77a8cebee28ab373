/*
 * Holds the Weixin signature response that WechatTask requests. toString prints only noncestr,
 * signature and timestamp, and leaves securitykey and result out.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.wechat.entity;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

public class WeixinSignature {
    public String noncestr;
    public String signature;
    public String timestamp;
    public String securitykey;

    public CommonResult result;

    @Override
    public String toString() {
        return "WeixinSignature: noncestr=" + noncestr
                + ",signature=" + signature
                + ",timestamp=" + timestamp;
    }
}
