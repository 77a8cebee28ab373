/*
 * verifySession fills token and userId from the channel's BtUserInfo.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 渠道登录得到的凭证，交给服务端校验
 */
public class SdkLoginCallBack {
    public String token;
    public String userId;
}
