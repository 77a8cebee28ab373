package com.garvobex.onesdk.yd.pay.listener;

/**
 * 支付结果回调
 ***/
public abstract class OnPayResultListener {
    /**
     * 充值成功时回调此方法
     *
     * @param orderId 充值订单号
     */
    public abstract void onSuccess(String orderId);

    /**
     * 充值失败时回调此方法
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public abstract void onFail(String message, int code);

}
