/*
 * Static helpers that log each call under LOG_TAG and then forward it. Lifecycle calls go to
 * GBCommonSDK. Report calls go to AppLog and GameReportHelper, are followed by a flush, and then
 * post a bus event. No state is kept here; init results reach only the log and the bus, never the
 * caller.
 */
package com.garvobex.douyin.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;

/**
 * 抖音SDK控制器：包装抖音游戏SDK（GBCommonSDK）的生命周期，以及抖音促活的上报。
 * 每次上报后在 OnePluginBus 上发出 OnMethodInvokeEvent("抖音", ...)。
 */
public class BTDouyinSdkController {
    private static final String LOG_TAG = "BtDouyinSDK";
    private static final String SDK_NAME = "抖音";

    private static void printLog(String msg) {
        Log.i(LOG_TAG, "[" + LOG_TAG + "] " + msg);
    }

    private static void postEvent(String method, String args) {
        // Every bus event names SDK_NAME as its source and carries the method and args as short
        // descriptive strings.
        OnePluginBus.INSTANCE.post(new OnMethodInvokeEvent(SDK_NAME, method, args));
    }

    /**
     * Application 创建时调用
     */
    public static void onCreate(Context context) {
        printLog("onCreate");
        GBCommonSDK.onCreate(context);
    }

    public static void setGameActivity(Activity activity) {
        printLog("setGameActivity " + activity);
        GBCommonSDK.setGameActivity(activity);
    }

    /**
     * 抖音SDK初始化，结果只记日志并上报事件
     *
     * @param channelName 渠道名（meta btDouyinChannelName，默认 douyin）
     */
    public static void init(Activity activity, final String channelName) {
        printLog("init channelName=" + channelName);
        // The two branches differ only in the args text. For example, channelName "douyin" with a
        // failure of code -1 and message "bad" gives
        // "channelName=douyin,result=fail,code=-1,msg=bad".
        GBCommonSDK.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                printLog("init onSuccess");
                postEvent("初始化", "channelName=" + channelName + ",result=success");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                printLog("init onFailed code=" + errorCode + ", msg=" + errorMessage);
                postEvent("初始化", "channelName=" + channelName + ",result=fail,code=" + errorCode + ",msg=" + errorMessage);
            }
        });
    }

    /**
     * 只有抖音云游戏包（meta isDouyinCloudApk）才询问抖音SDK是否运行在云端
     */
    public static boolean isRunningCloud() {
        // The package check comes first, so GBCommonSDK is never asked on a package that is not a
        // cloud package, and the answer there is false.
        if (!BtParamUtil.isDouyinCloud(ContextUtil2.getInstance().getContext())) {
            return false;
        }
        return GBCommonSDK.isRunningCloud();
    }

    /**
     * 云游戏登录天梯账号。云端登录凭证由抖音云游戏运行环境提供，此处没有来源，按失败回调。
     */
    public static void login2Tianti(BtDouyinCloudLogin2TiantiListener listener) {
        printLog("login2Tianti");
        if (listener != null) {
            // This fails at once on the caller's thread every time; with a null listener the call
            // does nothing beyond the log line.
            listener.onFailed(-1, "douyin cloud game token unavailable");
        }
    }

    public interface BtDouyinCloudLogin2TiantiListener {
        void onFailed(int code, String msg);

        void onSuccess(LoginRespData respData);
    }

    /**
     * 抖音促活上报
     */
    public static class DouyinCuhuoHandler {

        public static void trackActive(Context context) {
            printLog("trackActive");
            // Null params means the active event carries no properties, and the flush sends what
            // is queued without waiting for the next batch.
            AppLog.onEventV3("active", null);
            AppLog.flush();
            postEvent("激活", "");
        }

        public static void trackRegister(String userId, String userTypeName) {
            String param = "userId=" + userId + ",registerType=" + userTypeName;
            printLog("trackRegister " + param);
            // The user id is set on AppLog before the register event, so that event is attributed
            // to this user.
            AppLog.setUserUniqueID(userId);
            GameReportHelper.onEventRegister(userTypeName, true);
            AppLog.flush();
            // The bus event carries the same param text as the log line, for example
            // "userId=42,registerType=phone".
            postEvent("注册", param);
        }

        public static void trackLogin(String userId, String userTypeName) {
            String param = "userId=" + userId + ",loginType=" + userTypeName;
            printLog("trackLogin " + param);
            // The order matches trackRegister: user id first, then the login event, then the flush
            // and the bus event.
            AppLog.setUserUniqueID(userId);
            GameReportHelper.onEventLogin(userTypeName, true);
            AppLog.flush();
            postEvent("登录", param);
        }
    }
}
