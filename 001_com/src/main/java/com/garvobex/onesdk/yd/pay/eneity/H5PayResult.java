package com.garvobex.onesdk.yd.pay.eneity;

/**
 * H5 支付结果，包在 SDKCallJsData("payResult", ...) 里以 json 回传给支付页面；
 * type 22 is the intercepted Alipay H5 payment, data its H5PayResultModel.
 */
public class H5PayResult<T> {

    public int type;
    public T data;

    public H5PayResult(int type, T data) {
        this.type = type;
        this.data = data;
    }
}
