/*
 * Builds and sends the one-key login request without blocking. The game id goes into the URL query
 * string and into the JSON body twice: once on the request data and once in the operate params.
 * The body also carries the access token, OS type 0, the channel id, and the device properties
 * serialized to JSON. The reply is parsed as LoginRespData and passed to the caller's callback.
 */
package com.garvobex.onesdk.yd.account.onekeylogin.task;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseOperateParam;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.onekeylogin.entity.OneKeyLoginReqData;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

/***
 * 一键登录
 */
public class OneKeyLoginTask {

    /**
     * The account host is prefixed to this path by HostUtil.
     */
    private static final String ONE_KEY_LOGIN = "/phone/onekeylogin";

    /***
     * 一键登录请求
     *
     * @param accessToken    AccessCode
     */
    public static void oneKeyLogin(String accessToken, OkHttpCallBack okHttpCallBack) {
        Context context = ContextBaseUtil.getInstance().getContext();
        int onesdkGameId = BtUtil.getInstance().getGameId();
        // url
        String url = HostUtil.getInstance().getYdAccountUrl(ONE_KEY_LOGIN);
        // The query string holds only the game id; everything else travels in the JSON body.
        String reqParam = "?onesdkGameId=" + onesdkGameId;
        url += reqParam;

        DeviceProperties deviceProperties = DeviceProperties.getInstance();
        BaseOperateParam baseOperateParam = new BaseOperateParam();
        baseOperateParam.setNativeRequest(true);
        baseOperateParam.setOsType(0);
        baseOperateParam.setOnesdkGameId(String.valueOf(onesdkGameId));
        baseOperateParam.setChannelId(BtParamUtil.getBtChannelId(context));
        // Device properties are serialized on each call, so every login request carries the state
        // at the moment it is sent.
        baseOperateParam.setDev(GsonInstrumentation.toJson(new Gson(), deviceProperties));
        // info
        OneKeyLoginReqData oneKeyLoginReqData = new OneKeyLoginReqData();
        oneKeyLoginReqData.setGameId(onesdkGameId);
        oneKeyLoginReqData.setAccessToken(accessToken);
        oneKeyLoginReqData.setOperateParams(baseOperateParam);
        // execute
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, GsonInstrumentation.toJson(new Gson(), oneKeyLoginReqData), okHttpCallBack, LoginRespData.class);
    }
}
