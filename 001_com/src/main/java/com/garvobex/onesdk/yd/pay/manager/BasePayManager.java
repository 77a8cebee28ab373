/*
 * Runs the shared part of a purchase: pay checks for a logged-in user, asks BtPayTask for an order
 * and signature, then passes the response to the subclass's channelPay. pay stores the chosen
 * channel and the listener in fields that finishPay and getPayChannel read, so pay must run before
 * either. Each failure path here reports through finishPay, which a subclass may override, and
 * then closes the activity.
 */
package com.garvobex.onesdk.yd.pay.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.PromptMsgUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.yd.pay.eneity.OrderAndSignRespData;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelInfo;
import com.garvobex.onesdk.yd.pay.sdkInterface.SdkPayInterface;
import com.garvobex.onesdk.yd.pay.task.BtPayTask;
import com.garvobex.sdk.base.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付业务逻辑处理抽象类
 */
public abstract class BasePayManager {
    /**
     * Set by pay and null until then, so finishPay and getPayChannel throw NullPointerException if
     * called first.
     */
    private PayChannelInfo payChannelInfo;
    private SdkPayInterface sdkPayInterface;

    /**
     * 发起支付请求
     *
     * @param activity    上下文
     * @param payChannel  选择的渠道信息
     * @param chargeData  渠道需要的游戏充值信息
     * @param onSdkPayListener 支付回调接口
     */
    public void pay(final Activity activity, final PayChannelInfo payChannel, final ChargeData chargeData, Args extArgs, SdkPayInterface onSdkPayListener) {
        // Stored first so that even the early no-login exit can log the channel name in finishPay.
        this.payChannelInfo = payChannel;
        this.sdkPayInterface = onSdkPayListener;
        // Final copies for the anonymous callback below to capture.
        final PayChannelInfo channelInfo = payChannel;
        final SdkPayInterface onPayResult = onSdkPayListener;

        final BtUserInfo userInfo = BtSdkManager.getInstance().getCurrentUser();
        if (null == userInfo) {
            // Two texts under the same key: variant 1 is logged and, when the debug log flag is
            // on, shown as a toast; variant 3 goes to finishPay.
            String msg = PromptMsgUtil.getPromptMsg(activity, "pay_failed_no_login", 1);
            String resultMsg = PromptMsgUtil.getPromptMsg(activity, "pay_failed_no_login", 3);
            LogUtil.p(msg);
            if (DebugUtil.getInstance().isLogFlag())
                ToastUtil.showMessageForShort(msg);
            // Code -33 reaches the listener, the activity is closed, and no network request is
            // made.
            finishPay(-33, resultMsg);
            activity.finish();
            return;
        }

        BtPayTask.getInstance(activity).getOrderAndSign(chargeData, extArgs, userInfo, new OkHttpCallBack() {
            @Override
            public void onResponse(Object response) {
                OrderAndSignRespData orderAndSignRespData = (OrderAndSignRespData) response;
                // A response without chargeResult counts as a signing failure with code -36, even
                // though the call itself succeeded.
                if (orderAndSignRespData.getChargeResult() == null) {
                    finishPay(-36, "获取签名失败");
                    activity.finish();
                } else {
                    // This path does not close the activity.
                    channelPay(activity, orderAndSignRespData, channelInfo, chargeData, onPayResult);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The server's code and message are dropped; the listener always gets -36.
                finishPay(-36, "获取签名失败");
                activity.finish();
            }
        });
    }

    /**
     * 获取签名成功后 继续发起支付
     *
     * @param activity             上下文参数
     * @param orderAndSignRespData 获取签名返回的数据实体
     * @param channelInfo          选择的渠道信息
     * @param chargeData           渠道需要的游戏充值信息
     * @param sdkPayInterface      支付回调接口
     */
    public abstract void channelPay(Activity activity, OrderAndSignRespData orderAndSignRespData, PayChannelInfo
            channelInfo, ChargeData chargeData, SdkPayInterface sdkPayInterface);

    /**
     * 支付结果回调
     *
     * @param code      支付结果code
     * @param resultMsg 支付结果描述
     */
    public void finishPay(int code, String resultMsg) {
        // Only the code reaches the listener; the message is only logged.
        LogUtil.p("支付渠道：" + payChannelInfo.paymentName + "，支付结果：" + code + "," + resultMsg);
        sdkPayInterface.onPayResult(code);
    }

    public void yunTrackEvent(String paymentName) {
        Map<String, String> properties = new HashMap<>();
        // A null or empty name leaves the property map empty instead of adding a blank entry.
        if (!TextUtils.isEmpty(paymentName)) {
            properties.put("pay_platform", paymentName);
        }
        SaTrackManager.getInstance().saTrackEvent("501370", properties, true);
    }

    public int getPayChannel() {
        return this.payChannelInfo.paymentId;
    }
}
