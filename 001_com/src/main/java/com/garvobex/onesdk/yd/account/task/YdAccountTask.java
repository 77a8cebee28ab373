/*
 * Sends account requests through a singleton that is created on first use. The private constructor
 * builds one BaseOperateParam with OS type 0, the game id, the channel id and the serialized
 * device properties. Every getUserProfile call reuses that same object, so it carries the values
 * captured at the first getInstance call. updateYdZoneId re-serializes the device properties into
 * it; call it after device state changes so later requests carry the new data.
 */
package com.garvobex.onesdk.yd.account.task;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.yd.account.eneity.btlogin.UserProfileReqData;
import com.garvobex.onesdk.yd.account.eneity.btlogin.UserProfileRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseOperateParam;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

/***
 *  onesdk-account
 *  与Yd间的接口请求
 */
public class YdAccountTask {

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile YdAccountTask instance;
    /**
     * Shared by all requests. After construction only its dev field is ever refreshed.
     */
    private final BaseOperateParam operateParams;

    public static YdAccountTask getInstance() {
        if (instance == null) {
            synchronized (YdAccountTask.class) {
                if (instance == null) {
                    instance = new YdAccountTask();
                }
            }
        }
        return instance;
    }

    /***
     * 更新ydZoneId信息
     */
    public void updateYdZoneId() {
        // Replaces the whole dev JSON with a fresh serialization of DeviceProperties. The game id
        // and channel id stay as first captured.
        operateParams.setDev(GsonInstrumentation.toJson(new Gson(), DeviceProperties.getInstance()));
    }

    private YdAccountTask() {
        // Game id and channel id are read once here and never refreshed for the life of the
        // singleton.
        Context context = ContextBaseUtil.getInstance().getContext();
        operateParams = new BaseOperateParam();
        operateParams.setOsType(0);
        operateParams.setOnesdkGameId(String.valueOf(BtUtil.getInstance().getGameId()));
        operateParams.setChannelId(BtParamUtil.getBtChannelId(context));
        operateParams.setDev(GsonInstrumentation.toJson(new Gson(), DeviceProperties.getInstance()));
    }

    /***
     * 获取用户资料
     *
     * @param jalsaniaId  jalsaniaId
     * @param token  token
     */
    public void getUserProfile(String jalsaniaId, String token, OkHttpCallBack okHttpCallBack){
        String url = HostUtil.getInstance().getYdAccountUrl(YdAccountRequestName.GET_USER_PROFILE);
        UserProfileReqData reqData = new UserProfileReqData();
        // A null or non-numeric jalsaniaId throws NumberFormatException before any request is sent.
        reqData.setJalsaniaId(Long.parseLong(jalsaniaId));
        reqData.setToken(token);
        reqData.setOperateParams(operateParams);
        // The post runs without blocking. The reply is parsed as UserProfileRespData and handed to
        // the callback.
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, GsonInstrumentation.toJson(new Gson(), reqData), okHttpCallBack, UserProfileRespData.class);

    }
}
