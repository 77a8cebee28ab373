/*
 * Response for the order and sign request; BasePayManager never reads result, treats a null
 * chargeResult as a signing failure, and otherwise hands the whole object to channelPay.
 */
package com.garvobex.onesdk.yd.pay.eneity;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

/**
 * 获取签名、订单号的接口响应实体
 */

public class OrderAndSignRespData {
    private CommonResult result;
    private ChargeResult chargeResult;

    public CommonResult getResult() {
        return result;
    }

    public void setResult(CommonResult result) {
        this.result = result;
    }

    public ChargeResult getChargeResult() {
        return chargeResult;
    }

    public void setChargeResult(ChargeResult chargeResult) {
        this.chargeResult = chargeResult;
    }
}
