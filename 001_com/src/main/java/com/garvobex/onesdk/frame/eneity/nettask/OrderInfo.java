package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 下单返回的订单信息
 */
public class OrderInfo {
    // OneSDK 订单号
    public String orderId;
}
