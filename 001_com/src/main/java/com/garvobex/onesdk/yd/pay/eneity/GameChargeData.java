/*
 * Purchase details supplied by the game and copied by the ChargeData constructor; money stays a
 * String and notify_url becomes ChargeData.notifyUrl.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import java.io.Serializable;

/**
 * GameChargeData
 */
public class GameChargeData implements Serializable {
    //    游戏角色ID
    public String roleId;
    //    游戏角色名称
    public String roleName;
    //区服ID
    public String serverId;
    // 游戏区服名称
    public String serverName;
    //    支付金额
    public String money;
    //商品名称
    public String productName;
    //    异步通知结果Url
    public String notify_url;
    public String callBackInfo;
    public String partnerOrderId; //渠道订单号

}
