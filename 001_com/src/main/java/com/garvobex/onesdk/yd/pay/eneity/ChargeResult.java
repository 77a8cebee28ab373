/*
 * Carries the order and sign result returned for a purchase; AliPay hands resultStr unchanged to
 * the Alipay SDK as its order string.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import com.garvobex.onesdk.frame.eneity.base.Args;

import java.io.Serializable;

/**
 * ChargeResult
 */

public class ChargeResult implements Serializable {


    //    orderId	渠道平台号
    public String orderId;
    public  String resultStr;
    public  String agentId;
    public String timestamp;
    public Args extArgs;

    public  String payWeb;


    /**
     * Prints only orderId, resultStr and agentId.
     */
    @Override
    public String toString() {
        return "ChargeResult:[" +
                "orderId=" + orderId +
                ", resultStr=" + resultStr +
                ", agentId=" + agentId +
                ']';
    }

}
