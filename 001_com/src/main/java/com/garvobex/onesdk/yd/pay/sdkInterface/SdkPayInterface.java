/*
 * Callback for an integer pay result code, such as -36 from WeChatPay.
 */
package com.garvobex.onesdk.yd.pay.sdkInterface;

public interface SdkPayInterface {
    void onPayResult(int code);
}
