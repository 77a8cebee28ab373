/*
 * Request body asking for the payment channel list, identified by game, channel, user, app version
 * and device properties.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * PayChannelListReqData
 * <p>
 * 请求实体
 */

public class PayChannelListReqData {
    //游戏编号
    public int gameId;
    //渠道编号
    public long channelId;
    public DeviceProperties deviceProperties;
    //用户ID
    public String userId;
    public String versionName;
}
