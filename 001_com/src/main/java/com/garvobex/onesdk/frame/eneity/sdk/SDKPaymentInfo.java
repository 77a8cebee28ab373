package com.garvobex.onesdk.frame.eneity.sdk;

/**
 * 游戏传入的支付参数
 */
public class SDKPaymentInfo {
    // 支付金额，单位：分
    public int money;
    // 游戏币数量
    public String gameGold;
    // 商品名称
    public String productName;
    // 商品 ID
    public String goodsId;
    // 透传参数
    public String callBackInfo;
    // 异步通知结果Url
    public String notifyUrl;
}
