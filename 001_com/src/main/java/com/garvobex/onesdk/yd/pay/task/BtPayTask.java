/*
 * Builds request bodies for the pay server and posts them asynchronously through OkHttpUtil. Each
 * response is parsed into the class passed along and delivered to the caller's OkHttpCallBack.
 * Every URL is built by HostUtil.getYdPayUrl from a YdPayRequestName path. One instance is kept in
 * a static field and holds the Context it was first created with, which is used to read the
 * channel id.
 */
package com.garvobex.onesdk.yd.pay.task;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.yd.pay.eneity.OrderAndSignReqData;
import com.garvobex.onesdk.yd.pay.eneity.OrderAndSignRespData;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelListReqData;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelListRespData;
import com.garvobex.onesdk.yd.pay.eneity.PayResult;
import com.garvobex.onesdk.yd.pay.eneity.PayResultReqData;
import com.garvobex.onesdk.yd.pay.eneity.PayResultRespData;
import com.garvobex.onesdk.yd.pay.manager.alipay.AliPayResult;
import com.garvobex.onesdk.yd.pay.sdkInterface.IGetDataImpl;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求类
 */

public class BtPayTask implements IGetDataImpl {
    private static BtPayTask instance;
    private final Context context;

    private BtPayTask(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily. Only the first call's context is kept, and later calls return
     * the existing object whatever context they pass.
     */
    public static BtPayTask getInstance(Context mContext) {
        if (instance == null) {
            instance = new BtPayTask(mContext);
        }
        return instance;
    }

    @Override
    public void getPayChannelList(int gameId, OkHttpCallBack callBack) {
        PayChannelListReqData data = new PayChannelListReqData();
        data.deviceProperties = DeviceProperties.getInstance();
        data.gameId = gameId;
        data.channelId = BtParamUtil.getBtChannelId(context);
        // Reads the current user from BtSdkManager, so a user must be set before the channel list
        // is requested.
        data.userId = BtSdkManager.getInstance().getCurrentUser().jalsaniaId;
        data.versionName = "3.60.4";
        // The body is serialized to JSON with Gson and logged together with the URL before the
        // asynchronous post.
        String url = HostUtil.getInstance().getYdPayUrl(YdPayRequestName.PAY_CHANNEL_LIST);
        Gson gson = new Gson();
        String json=GsonInstrumentation.toJson(gson, data);
        LogUtil.p("getPayChannelListUrl：" + url);
        LogUtil.p(json);
        OkHttpUtil.getInstance().postJsonDataAsyn(url, json, callBack, PayChannelListRespData.class);
    }

    @Override
    public void getOrderAndSign(ChargeData chargeData, Args args, BtUserInfo userInfo, OkHttpCallBack callBack) {
        OrderAndSignReqData data = new OrderAndSignReqData();
        // The Args fields map in order: arg1 becomes partnerId, arg2 the timestamp and arg3 the
        // sign.
        data.partnerId = args.arg1;
        data.timestamp = args.arg2;
        data.sign = args.arg3;
        data.deviceProperties = DeviceProperties.getInstance();
        data.chargeData = chargeData;
        // String concatenation turns the game id and channel id into text here, while
        // getPayChannelList assigns its int gameId directly.
        data.gameId = "" + BtUtil.getInstance().getGameId();
        data.channelId = "" + BtParamUtil.getBtChannelId(context);
        // The user comes from the argument here rather than from BtSdkManager's current user as in
        // getPayChannelList.
        data.userId = userInfo.jalsaniaId;
        String url = HostUtil.getInstance().getYdPayUrl(YdPayRequestName.PAY_ADD_ORDER);
        Gson gson = new Gson();
        String json=GsonInstrumentation.toJson(gson, data);
        LogUtil.p("getOrderAndSign：" + url);
        LogUtil.p(json);
        OkHttpUtil.getInstance().postJsonDataAsyn(url, json, callBack, OrderAndSignRespData.class);
    }

    @Override
    @Deprecated
    public void sendPayResult(PayResult payResult, OkHttpCallBack callBack) {
        PayResultReqData data = new PayResultReqData();
        data.deviceProperties = DeviceProperties.getInstance();
        data.payResult = payResult;
        // Posts to the PAY_GET_ORDER path and parses the reply as PayResultRespData.
        String url = HostUtil.getInstance().getYdPayUrl(YdPayRequestName.PAY_GET_ORDER);
        Gson gson = new Gson();
        String json=GsonInstrumentation.toJson(gson, payResult);
        LogUtil.p("sendPayResult url: " + url);
        LogUtil.p(json);
        OkHttpUtil.getInstance().postJsonDataAsyn(url, json, callBack, PayResultRespData.class);
    }

    @Override
    public void sendAliPayResult(AliPayResult aliPayResult, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdPayUrl(YdPayRequestName.PAY_RETURN_RESULT);
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", aliPayResult.getResultStatus());
        map.put("result", aliPayResult.getResult());
        // Unlike the other requests, this posts the two values as form fields rather than JSON,
        // and the reply is parsed only as a plain Object.
        OkHttpUtil.getInstance().postDateFormatSubmitAsynNormal(url, map, okHttpCallBack, Object.class);
    }

}
