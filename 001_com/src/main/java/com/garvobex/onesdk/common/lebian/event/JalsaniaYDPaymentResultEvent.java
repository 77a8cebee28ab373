/*
 * Plain data holder with public mutable fields. The constructor copies its five arguments in order
 * without validation, so money stays text exactly as given, for example "6.00".
 */
package com.garvobex.onesdk.common.lebian.event;

/**
 * 支付结果事件数据（Event.JALSANIA_YD_PAY_RESULT），money 为元
 */
public class JalsaniaYDPaymentResultEvent {

    public String productName;
    public String orderId;
    public String purchaseWay;
    public boolean isSuccess;
    public String money;

    public JalsaniaYDPaymentResultEvent(String productName, String orderId, String purchaseWay, boolean isSuccess, String money) {
        this.productName = productName;
        this.orderId = orderId;
        this.purchaseWay = purchaseWay;
        this.isSuccess = isSuccess;
        this.money = money;
    }
}
