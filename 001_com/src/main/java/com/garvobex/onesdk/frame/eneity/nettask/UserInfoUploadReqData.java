/*
 * User info upload body with device properties, platform and game ids, user type, online seconds,
 * real-name info and a third-party user id.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 用户信息上报的请求参数
 */
public class UserInfoUploadReqData {
    //设备参数
    public DeviceProperties deviceProperties;

    public int platformId;
    public int gameId;
    // 用户类型，默认99（未登录）
    public int platformUserType = 99;
    // 用户在线时长，单位秒
    public int playerDuration = 0;
    public RealNameInfo realNameInfo;

    /**
     * 第三方用户id
     */
    public String platformUserId;
}
