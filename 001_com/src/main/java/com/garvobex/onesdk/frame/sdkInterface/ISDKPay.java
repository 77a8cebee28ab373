package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;

/**
 * 支付接口
 */
public interface ISDKPay {

    /**
     * 下单并支付；结果经 OnSDKListener.onPayResult 返回
     */
    void pay(SDKPaymentInfo sdkPaymentInfo, GameRoleInfo gameRoleInfo);
}
