package com.garvobex.onesdk.yd.pay.sdkInterface;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.yd.pay.eneity.PayResult;
import com.garvobex.onesdk.yd.pay.manager.alipay.AliPayResult;

/**
 * Network requests used by the payment flow; the BtPayTask implementation answers through the
 * callback asynchronously.
 */
public interface IGetDataImpl {
    /**
     * 获取当前可用渠道
     *
     * @param gameId
     * @param callBack
     */
    void getPayChannelList(int gameId, OkHttpCallBack callBack);

    /**
     * 获取用户订单信息
     *
     * @param chargeData
     * @param args
     * @param userInfo
     * @param callBack
     */
    void getOrderAndSign(ChargeData chargeData, Args args, BtUserInfo userInfo, OkHttpCallBack callBack);

    /**
     * 充值结果回传
     *
     * @param payResult
     */
    @Deprecated
    void sendPayResult(PayResult payResult, OkHttpCallBack callBack);

    /**
     * 支付宝结果回传
     *
     * @param aliPayResult
     * @param okHttpCallBack
     */
    void sendAliPayResult(AliPayResult aliPayResult, OkHttpCallBack okHttpCallBack);
}
