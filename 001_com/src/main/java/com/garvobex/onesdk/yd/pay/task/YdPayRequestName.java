/*
 * Holds relative paths that BtPayTask passes to HostUtil.getYdPayUrl for the channel list, order
 * creation, result report and Alipay result requests.
 */
package com.garvobex.onesdk.yd.pay.task;

public class YdPayRequestName {
    /**
     * 流程：
     * 1. 获取支付渠道列表
     * 3. 生成订单签名
     * 4. 应用级成功信息回传
     */
    // 用来获取对应的支付列表
    public static final String PAY_CHANNEL_LIST = "/pay/getPayChannel";

    //获取订单签名等信息
    public static final String PAY_ADD_ORDER = "/pay/addOrder";

    // 支付成功信息回传
    @Deprecated
    public static final String PAY_GET_ORDER = "/pay/getOrder";

    // 支付宝支付结果回传
    public static final String PAY_RETURN_RESULT = "/return/aliapp";

}
