/*
 * Starts a WeChat payment by copying the fields of a server-issued ChargeResult into a PayReq.
 * channelPay takes one of two paths. When LebianManager.runningOnYun is true, the fields go
 * through a blocking CustomizeTask on a background thread, and the returned code is turned into a
 * PayResult for BtSdkManager on the main thread. Otherwise the WeChat SDK api is created,
 * registered and given the request directly. The api and request are static fields shared by all
 * instances, and sendReq reads both, so it works only after channelPay has set them on the direct
 * path.
 */
package com.garvobex.onesdk.yd.pay.manager.wechatpay;

import android.app.Activity;
import android.os.Bundle;

import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.yd.pay.eneity.ChargeResult;
import com.garvobex.onesdk.yd.pay.eneity.OrderAndSignRespData;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelInfo;
import com.garvobex.onesdk.yd.pay.manager.BasePayManager;
import com.garvobex.onesdk.yd.pay.model.PayResult;
import com.garvobex.onesdk.yd.pay.sdkInterface.SdkPayInterface;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.excean.lysdk.client.request.CustomizeRequest;
import com.excean.lysdk.client.task.CustomizeTask;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPay extends BasePayManager {

    private static IWXAPI api;

    private static PayReq request;

    @Override
    public void channelPay(Activity activity, OrderAndSignRespData orderData, PayChannelInfo info, ChargeData chargeData, SdkPayInterface payInterface) {
        ChargeResult chargeResult = orderData.getChargeResult();
        // The app id from extArgs.arg1 is used both inside the request and to create and register
        // the api, so the two always match.
        String wxAppId = chargeResult.extArgs.arg1;
        request = new PayReq();
        buildPayReq(request, chargeResult, wxAppId);
        // The request is built before this branch, so both paths send the same fields.
        if (LebianManager.runningOnYun(activity)) {
            yunTrackEvent(String.valueOf(3));
            LebianWeiduanPay(activity, request);
        } else {
            api = WXAPIFactory.createWXAPI(activity, wxAppId);
            api.registerApp(wxAppId);
            // Without WeChat installed, a toast is shown and -36 goes to payInterface, and the
            // built request is never sent; only this failure is reported through payInterface
            // here.
            if (!api.isWXAppInstalled()) {
                ToastUtil.showMessageForShort(activity.getString(ResourceUtil.getStringId(activity, "bt_pay_not_install_wx")));
                payInterface.onPayResult(-36);
                return;
            }
            sendReq();
        }
    }

    private void LebianWeiduanPay(final Activity activity, final PayReq req) {
        LogUtil.p("微信支付结果：" + req.toString());
        // sendSyncCustomizeRequest blocks until it returns a bundle, which is why it runs on its
        // own thread.
        Thread mRunnable = new Thread(new Runnable() {
            @Override
            public void run() {
                CustomizeTask task = new CustomizeTask(activity);
                CustomizeRequest request = new CustomizeRequest();
                request.putString("eventId", Event.WX_PAY.id);// 微信支付
                request.putString("wxPayAppId", req.appId);
                request.putString("wxPayPartnerId", req.partnerId);
                request.putString("wxPayPrepayId", req.prepayId);
                request.putString("wxPayPackageValue", req.packageValue);
                request.putString("wxPayNonceStr", req.nonceStr);
                request.putString("wxPayTimeStamp", req.timeStamp);
                request.putString("wxPaySign", req.sign);
                final Bundle data = task.sendSyncCustomizeRequest(request).data();
                // The result is mapped and passed to BtSdkManager on the main thread.
                ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyPayResult(data.getInt("wxPayResult"));
                    }
                });
            }
        });
        if (!(mRunnable instanceof Thread)) {
            mRunnable.start();
        } else {
            AsynchronousInstrumentation.threadStart(mRunnable);
        }
    }

    /**
     * Maps the returned code. 0 gives success with code 0. -2 gives the cancel message with code
     * -35. -1 and any other value keep the failure message and code -36, so 7 ends up as a failure
     * with -36.
     */
    private void notifyPayResult(int result) {
        boolean isSuccess = false;
        String error = "微信支付失败";
        int code = -36;
        switch (result) {
            case 0:
                //成功
                isSuccess = true;
                error = "微信支付成功";
                code = 0;
                break;
            case -1:
                //错误
                break;
            case -2:
                //用户取消
                error = "微信支付取消";
                code = -35;
                break;
            default:
                break;
        }
        BtSdkManager.getInstance().btPayResult(new PayResult(isSuccess, error, code, 3));
    }

    /**
     * The extArgs are not used in order: arg2 feeds prepayId, arg3 nonceStr and arg4 packageValue.
     * partnerId comes from agentId and sign from resultStr.
     */
    private static void buildPayReq(PayReq req, ChargeResult data, String wxAppId) {
        req.appId = wxAppId;
        req.partnerId = data.agentId;
        req.prepayId = data.extArgs.arg2;
        req.packageValue = data.extArgs.arg4;
        req.nonceStr = data.extArgs.arg3;
        req.timeStamp = data.timestamp;
        req.sign = data.resultStr;
    }

    /**
     * Public, but it depends on the static api and request that channelPay sets on the
     * non-runningOnYun path.
     */
    public void sendReq() {
        LogUtil.p("sendWxPayReq: wxAppId=" + request.appId + ", partnerId=" + request.partnerId + ", prepayId=" + request.prepayId + ", packageValue=" + request.packageValue + ", nonceStr=" + request.nonceStr + ", timeStamp=" + request.timeStamp + ", sign=" + request.sign);
        api.sendReq(request);
    }

}
