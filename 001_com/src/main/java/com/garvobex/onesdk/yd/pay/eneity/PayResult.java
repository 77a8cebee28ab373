/*
 * Outcome of one order reported back to the server: payment id, order id, a numeric status and a
 * description, printed under the label AliPayResult.
 */
package com.garvobex.onesdk.yd.pay.eneity;

public class PayResult {
    private static String CLASS_NAME = "PayResult";
    public String paymentId;
    public String orderId;
    public int orderStatus;
    public String orderDescr;

    @Override
    public String toString() {
        return "AliPayResult [" + "paymentId=" + paymentId + ", " + "orderId=" + orderId + ", "
                + "orderStatus=" + orderStatus + ", " + "orderDescr=" + orderDescr + "]";
    }
}
