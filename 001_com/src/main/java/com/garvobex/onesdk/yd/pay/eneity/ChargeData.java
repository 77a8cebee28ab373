/*
 * Holds the order request for one purchase: the constructor copies the game's GameChargeData
 * fields and adds the chosen payment channel id, and toString prints the result for logs.
 * BasePayManager passes the same instance to the order-and-sign request and then to channelPay.
 */
package com.garvobex.onesdk.yd.pay.eneity;

/**
 * ChargeData
 */

public class ChargeData {
    /**
     * Extra values that callers set after construction; the constructor leaves them null, but
     * toString still prints them.
     */
    public String appExt1;
    public String appExt2;
    @Deprecated
    public String duoduoAccount;
    @Deprecated
    public String duoduoPwd;

    //    游戏角色ID
    public String roleId;
    //    游戏角色名称
    public String roleName;
    public String serverId;
    // 游戏区服名称
    public String serverName;
    //    支付金额
    public String money;
    //支付渠道号
    public String paymentId;
    //商品名称
    public String productName;
    public String callBackInfo;

    //    notifyUrl	异步通知结果Url
    public String notifyUrl;

    public String partnerOrderId; //渠道订单号

    /**
     * Copies field by field and renames notify_url to notifyUrl; paymentId comes from the
     * argument, not the game data, and the deprecated account fields stay null. A null
     * gameChargeData throws NullPointerException.
     */
    public ChargeData(GameChargeData gameChargeData, String paymentId) {
        this.roleId = gameChargeData.roleId;
        this.roleName = gameChargeData.roleName;
        this.serverId = gameChargeData.serverId;
        this.serverName = gameChargeData.serverName;
        this.money = gameChargeData.money;
        this.paymentId = paymentId;
        this.productName = gameChargeData.productName;
        this.callBackInfo = gameChargeData.callBackInfo;
        this.notifyUrl = gameChargeData.notify_url;
        this.partnerOrderId = gameChargeData.partnerOrderId;
    }

    @Override
    public String toString() {
        // Prints the copied order fields plus appExt1 and appExt2; serverName and the deprecated
        // account fields are not printed.
        return "ChargeData{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", money='" + money + '\'' +
                ", paymentId='" + paymentId + '\'' +
                ", productName='" + productName + '\'' +
                ", callBackInfo='" + callBackInfo + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", appExt1='" + appExt1 + '\'' +
                ", appExt2='" + appExt2 + '\'' +
                ", partnerOrderId='" + partnerOrderId + '\'' +
                '}';
    }
}
