/*
 * Session check response; needActivate is an int flag, and sessionId is returned alongside the
 * user info, zc token and result.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;

/**
 * 会话校验返回的结果
 */
public class SessionRespData {
    public int needActivate;
    public OneUserInfo oneUserInfo;//UserInfo信息
    public String zcToken;//zc的登录凭证
    public String sessionId;
    public CommonResult result;//请求信息的结果
}
