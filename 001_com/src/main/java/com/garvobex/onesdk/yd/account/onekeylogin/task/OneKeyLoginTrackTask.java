/*
 * Reports analytics events for the one-key login flow through SaTrackManager. Each handle method
 * builds a string map and always asks for duration tracking. Failure-type events get errorCode and
 * errorDes, taken from the token result or the parsed accelerate JSON; when that source is null
 * they fall back to "-1" and "error". For the check and login reports the caller chooses the event
 * id. The accelerate report picks its own id, depending on whether the JSON is empty.
 */
package com.garvobex.onesdk.yd.account.onekeylogin.task;

import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.onesdk.yd.account.onekeylogin.entity.OneKeyAccelerateResult;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.util.HashMap;
import java.util.Map;

/***
 * 一键登录SA tracker
 *
 */
public class OneKeyLoginTrackTask {

    /***
     * 处理事件
     *
     * @param eventName  事件id
     * @param eventOtherParams  自定义参数
     * @param needTrackTime  是否上报时长
     */
    public static void trackEvent(String eventName, Map<String, String> eventOtherParams, boolean needTrackTime) {
        SaTrackManager.getInstance().saTrackEvent(eventName, eventOtherParams, needTrackTime);
    }

    /***
     * 处理事件
     *
     * @param eventName  事件id
     * @param needTrackTime  是否上报时长
     */
    public static void trackEvent(String eventName, boolean needTrackTime) {
        SaTrackManager.getInstance().saTrackEvent(eventName, needTrackTime);
    }

    /***
     * 上报校验结果
     * 500920:只上报耗时
     * 其它:同时上报错误码和错误描述
     */
    public static void handleCheckResultTrack(TokenRet tokenRet, String eventName, long useTime) {
        Map<String, String> other = new HashMap<>();
        other.put("useTime", String.valueOf(useTime));
        // A null eventName throws NullPointerException here. Every id other than 500920 gets the
        // error fields.
        if (eventName.equals("500920")) {
            trackEvent(eventName, other, true);
        } else {
            String errCode = "-1";
            String errDes = "error";
            if (tokenRet != null) {
                // When tokenRet is present, its code and message replace the defaults even if they
                // are themselves null.
                errCode = tokenRet.getCode();
                errDes = tokenRet.getMsg();
            }
            other.put("errorCode", errCode);
            other.put("errorDes", errDes);
            trackEvent(eventName, other, true);
        }
    }

    /***
     * 上报登录结果
     * 500922:上报错误码、错误描述、运营商和耗时
     * 500926:只上报耗时
     */
    public static void handleLoginResultTrack(String eventName, TokenRet tokenRet, long useTime, String simCarrier, int netType) {
        Map<String, String> other = new HashMap<>();
        // A switch on a null String throws NullPointerException. Any id other than the two cases
        // still sends an event, but with an empty map.
        switch (eventName) {
            case "500922":
                String errCode = "-1";
                String errDes = "error";
                if (tokenRet != null) {
                    errCode = tokenRet.getCode();
                    errDes = tokenRet.getMsg();
                }
                other.put("errorCode", errCode);
                other.put("errorDes", errDes);
                // simCarrier is stored as given. HashMap accepts a null value here.
                other.put("simCarrier", simCarrier);
                other.put("useTime", String.valueOf(useTime));
                break;
            case "500926":
                other.put("useTime", String.valueOf(useTime));
                break;
        }
        trackEvent(eventName, other, true);
    }

    /***
     * 上报加速结果
     * json为空时上报500924,否则解析后上报500925
     */
    public static void handleAccelerateResultTrack(String simCarrier, String jsonStr, long useTime) {
        Map<String, String> other = new HashMap<>();
        other.put("useTime", String.valueOf(useTime));
        other.put("simCarrier", simCarrier);
        // Null or empty JSON sends 500924 with only useTime and simCarrier, and no error fields.
        if (TextUtils.isEmpty(jsonStr)) {
            trackEvent("500924", other, true);
            return;
        }
        OneKeyAccelerateResult oneKeyAccelerateResult = null;
        try {
            Gson gson = new Gson();
            oneKeyAccelerateResult = GsonInstrumentation.fromJson(gson, jsonStr, OneKeyAccelerateResult.class);
        } catch (Exception e) {
            // A parse failure is only logged. The code falls through, so 500925 is still sent,
            // with errorCode "-1" and errorDes "error".
            LogUtil.e("OneKeyAccelerateResult fromJson exception: " + e.getMessage() + ", json=" + jsonStr);
        }
        String errCode = "-1";
        String errDes = "error";
        if (oneKeyAccelerateResult != null) {
            errCode = oneKeyAccelerateResult.getCode();
            errDes = oneKeyAccelerateResult.getMsg();
        }
        other.put("errorCode", errCode);
        other.put("errorDes", errDes);
        trackEvent("500925", other, true);
    }
}
