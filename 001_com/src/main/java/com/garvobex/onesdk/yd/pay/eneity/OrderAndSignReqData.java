/*
 * Request body for creating a pre-payment order and its signature, bundling the ids, user and
 * timestamp with the ChargeData and device properties.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 请求接口实体
 * 生成预支付订单、获取签名
 */

public class OrderAndSignReqData {
    //    数据签名
    public String sign;

    public String gameId;
    public String channelId;
    public String partnerId;
    public String timestamp;
    public String userId;
    public ChargeData chargeData;
    public DeviceProperties deviceProperties;

}
