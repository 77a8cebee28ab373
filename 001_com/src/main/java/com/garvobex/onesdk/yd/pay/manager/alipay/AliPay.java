/*
 * Completes an Alipay payment once the order string is signed. channelPay either calls the Alipay
 * SDK's payV2 on a new thread or, when LebianManager reports a cloud environment, sends the order
 * string through a synchronous CustomizeTask request on a new thread. Both paths post the result
 * map to mHandler. The handler turns the map into an AliPayResult, keeps it in a field and maps
 * its status to a code for finishPay, whose override also reports that result through BtPayTask.
 */
package com.garvobex.onesdk.yd.pay.manager.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.yd.pay.eneity.OrderAndSignRespData;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelInfo;
import com.garvobex.onesdk.yd.pay.manager.BasePayManager;
import com.garvobex.onesdk.yd.pay.sdkInterface.SdkPayInterface;
import com.garvobex.onesdk.yd.pay.task.BtPayTask;
import com.excean.lysdk.client.request.CustomizeRequest;
import com.excean.lysdk.client.task.CustomizeTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 支付宝支付渠道管理类
 */
public class AliPay extends BasePayManager {


    /**
     * Message tag shared by both payment threads; the handler ignores any other what value.
     */
    private final static int SDK_PAY_FLAG = 1;
    /**
     * Set by channelPay and read later by the cloud thread and by finishPay.
     */
    private Activity activity;
    /**
     * Written only in the handler and never cleared, so it stays set for later finishPay calls on
     * the same instance.
     */
    private AliPayResult aliPayResult;

    @Override
    public void channelPay(Activity activity, OrderAndSignRespData orderAndSignRespData, PayChannelInfo channelInfo,
                           ChargeData chargeData, SdkPayInterface sdkPayInterface) {
        this.activity = activity;
        final String payInfo = orderAndSignRespData.getChargeResult().resultStr;
        // In the cloud environment the local SDK is skipped and the order string goes through
        // LebianWeiduanPay instead.
        if (LebianManager.runningOnYun(activity)) {
            LogUtil.p("当前运行环境在云端，通过微端进行支付");
            yunTrackEvent(String.valueOf(PayChannelInfo.PAY_CHANNEL_ALIPAY_V2));
            LebianWeiduanPay(payInfo);
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on this worker thread; true
                // asks the SDK to show its loading view.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(payInfo, true);
                // Used only in the log line; a null result becomes an empty string here but is
                // still posted as a null map.
                String payResultData = result != null ? result.toString() : "";
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The map goes to mHandler's thread before the log line runs, so the result may be
                // handled before it is logged.
                mHandler.sendMessage(msg);
                LogUtil.p("sendAliPayReq: payInfo=" + payInfo + ", AliPay Version=" + alipay
                        .getVersion() + ", payResultData=" + payResultData);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Cloud path: sends the order string as aliPayInfo with the ALI_PAY event id and waits for the
     * reply, so it also runs off the calling thread.
     */
    private void LebianWeiduanPay(final String payInfo) {
        Thread payThread = new Thread(new Runnable() {

            @Override
            public void run() {
                CustomizeTask task = new CustomizeTask(activity);
                CustomizeRequest request = new CustomizeRequest();
                request.putString("eventId", Event.ALI_PAY.id);
                request.putString("aliPayInfo", payInfo);

                // The reply's aliPayResult is JSON text, parsed into the same Map of strings that
                // payV2 returns so the handler treats both paths alike; a null string gives a null
                // map, which ends as code -36.
                String result = task.sendSyncCustomizeRequest(request).data().getString("aliPayResult");

                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> gsonMap = new Gson().fromJson(result, type);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = gsonMap;
                mHandler.sendMessage(msg);
            }
        });
        // 在子线程中发起支付
        payThread.start();
    }

    @Override
    public void finishPay(int code, String message) {
        // The base call notifies the listener first; the stored Alipay result is then sent to the
        // server with no callback, and this step is skipped while no result has been received.
        super.finishPay(code, message);
        if (null != aliPayResult) {
            BtPayTask.getInstance(activity).sendAliPayResult(aliPayResult, null);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * this AliPay object.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    // Stored before finishPay so that the override can report it.
                    aliPayResult = payResult;
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.d("支付宝支付结果：" + resultInfo + "," + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status 9000 becomes code 0 for the listener.
                        AliPay.this.finishPay(0, "支付宝付款成功");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 6001 代表用户取消支付
                        AliPay.this.finishPay(-35, "支付宝付款取消");
                    } else {
                        // Any status other than 9000 or 6001, including null from a missing map,
                        // gives -36.
                        AliPay.this.finishPay(-36, "支付宝付款失败");
                    }
                    break;
                }
            }
        }
    };
}
