/*
 * Runs a Weibo login through one of two paths and reports the outcome to a listener that is used
 * once. The singleton captures the current activity and decides once, at construction, whether it
 * runs in cloud mode. That flag selects between a synchronous customize request on a worker thread
 * and a direct Weibo SDK authorize call; for the direct call, the host must forward activity
 * results through onActivityResult. Both paths end in processOutLoginResult, which notifies and
 * then clears the listener, so setListener must be called before each login.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.weibo.WeiBoSdkHelper;
import com.garvobex.onesdk.yd.account.thirdlogin.listener.ThirdPartLoginListener;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginDataUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginEventUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.excean.lysdk.client.request.CustomizeRequest;
import com.excean.lysdk.client.task.CustomizeTask;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;

/**
 * 微博登录
 * 云模式
 */
public class WeiboLoginController {
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * partly built instance.
     */
    private static volatile WeiboLoginController instance = null; // 实例
    /**
     * This is captured once, so later activity changes are not seen by login or the cloud check.
     */
    private final Activity currentActivity;

    private ThirdPartLoginListener weiboLoginListener;// 登录结果回调 处理逻辑
    /**
     * This is set only in initWeiboSDK during construction, and it picks the login path for the
     * life of the singleton.
     */
    private volatile boolean runningOnYun;

    /**
     * This platform code is sent with every event report.
     */
    private String getLoginPlatform() {
        return "4";
    }

    /**
     * This login type is passed into the result data given to the listener.
     */
    private int getLoginType() {
        return 3;
    }


    public static WeiboLoginController getInstance() {
        if (instance == null) {
            synchronized (WeiboLoginController.class) {
                if (instance == null) {
                    instance = new WeiboLoginController();
                }
            }
        }
        return instance;
    }

    private WeiboLoginController() {
        currentActivity = ContextBaseUtil.getInstance().getActivity();
        // This must run after currentActivity is assigned, because the cloud check reads it.
        initWeiboSDK();
    }
    
    /**
     ** 初始化 : 微博SDK
     */
    private void initWeiboSDK() {
        // In cloud mode the local Weibo SDK helper is never obtained here.
        runningOnYun = LebianManager.runningOnYun(currentActivity);
        if (runningOnYun) {
            return;
        }

        // 非云端模式下 初始化微博SDK
        WeiBoSdkHelper.getInstance();
    }

    public void setListener(ThirdPartLoginListener weiboLoginListener) {
        this.weiboLoginListener = weiboLoginListener;
    }

    /**
     * 微博：登录
     */
    public void login() {
        // In cloud mode this method reports both yunLoginStart and loginStart. The result arrives
        // later from the worker thread.
        if (runningOnYun) {
            // 上报：断点 : 开始登录 在云上
            ThirdPartLoginEventUtil.yunLoginStart(getLoginPlatform());
            // 云端：开始登录
            lebianWeiduanLogin();
        } else {
            // 检查 SDK
            if (WeiBoSdkHelper.getInstance().getIwbapi() == null) {
                // Failure goes through the normal result path, so the listener is still notified
                // and cleared. The return skips the loginStart report.
                processOutLoginResult(-1, "weibo SDK_LOGIN failed", null, null);
                return;
            }

            // 启动登录流程
            WeiBoSdkHelper.getInstance().getIwbapi().authorize(currentActivity, new WbAuthListener() {
                @Override
                public void onComplete(Oauth2AccessToken token) {
                    LogUtil.d("微博登录回调：uid=" + token.getUid());
                    // A completed authorization with an invalid session is still reported as
                    // failure, with status -1 and no uid or token.
                    if (token.isSessionValid()) {
                        processOutLoginResult(0, "weibo SDK_LOGIN success", token.getUid(), token.getAccessToken());
                    } else {
                        processOutLoginResult(-1, "weibo SDK_LOGIN success, but token invalid", null, null);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    processOutLoginResult(-1, "weibo SDK_LOGIN fail, code=" + uiError.errorCode + ", msg=" + uiError.errorMessage, null, null);
                }

                @Override
                public void onCancel() {
                    // Status -2 tells a cancel apart from a failure, which is -1.
                    processOutLoginResult(-2, "weibo SDK_LOGIN cancel", null, null);
                }
            });
        }

        // 上报：断点 : 开始登录
        ThirdPartLoginEventUtil.loginStart(getLoginPlatform());
    }

    /**
     * 乐变 微端： 微博登录
     * 同步请求，需要新开一个线程执行
     */
    private void lebianWeiduanLogin() {
        // sendSyncCustomizeRequest blocks, so it runs on its own thread. As a result,
        // processOutLoginResult and the listener run on this worker thread, not the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CustomizeTask task = new CustomizeTask(currentActivity);
                CustomizeRequest request = new CustomizeRequest();
                //根据事件id区分
                request.putString("eventId", Event.WB_LOGIN.id);
                request.putString("wbAppid", WeiBoSdkHelper.getInstance().getWeiboAppId());
                request.putString("wbRedirectUrl", WeiBoSdkHelper.getInstance().getRedirectUrl());
                request.putString("wbLoginScope", WeiBoSdkHelper.getInstance().getLoginScope());

                // The Weibo app id, redirect URL and scope from the helper are sent so that the
                // other side can run the authorization itself.
                Bundle data = task.sendSyncCustomizeRequest(request).data();
                String loginUid = data.getString("wbLoginUid");
                String accessToken = data.getString("wbAccessToken");
                String resultMsg = data.getString("wbResultMsg");
                // Bundle.getInt returns 0 for a missing key, and 0 is the success status.
                int resultStatus = data.getInt("wbResultStatus");

                processOutLoginResult(resultStatus, resultMsg, loginUid, accessToken);
            }
        });
        // The thread is handed to the instrumentation helper instead of being started directly
        // here.
        AsynchronousInstrumentation.threadStart(thread);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwarding is skipped when no listener is waiting, so results that arrive after the
        // one-shot listener was cleared are not passed to the SDK.
        if (WeiBoSdkHelper.getInstance().getIwbapi() != null && weiboLoginListener != null) {
            WeiBoSdkHelper.getInstance().getIwbapi().authorizeCallback(activity, requestCode, resultCode, data);
        }
    }

    /**
     * 回调 : 结果处理 与 登录流程后续
     *
     * @param resultStatus 结果状态；0,成功；-1,失败；-2,取消
     * @param resultMsg 回调错误描述
     * @param loginUid uid openid
     * @param accessToken token
     */
    private void processOutLoginResult(int resultStatus, String resultMsg, String loginUid, String accessToken) {
        // 登录结果
        if (weiboLoginListener != null) {
            // The result carries the login type 3 together with the status, message, uid and
            // token.
            weiboLoginListener.notifyLoginResult(
                    ThirdPartLoginDataUtil.getLoginResultData(getLoginType(), resultStatus, resultMsg, loginUid, accessToken));
            // Clearing the listener makes each setListener good for one result. Later results
            // still produce event reports but notify no one.
            setListener(null);
        }

        // 上报：登录回调
        ThirdPartLoginEventUtil.loginCallback(getLoginPlatform(), String.valueOf(resultStatus), resultMsg);

        // 登录成功后 to 断点上报
        if (runningOnYun && resultStatus == 0) {
            // 上报：断点 : 登录在云上回调
            ThirdPartLoginEventUtil.yunLoginCallback(getLoginPlatform());
        }
    }

}
