/*
 * Runs QQ login along one of two paths, chosen once when the singleton is built. On a cloud phone
 * it asks the host platform through a lebian customize request on a background thread. Otherwise
 * it uses the Tencent SDK, either reusing a stored session or opening the login UI, whose result
 * comes back through onActivityResult and tencentUiListener. Every outcome ends in
 * processOutLoginResult, which wraps it in a ThirdPartLogin, notifies the listener once, clears it
 * and records tracking events. setListener must be called before each login; without it, results
 * reach no one and onActivityResult ignores Tencent results.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.lebian.event.CustomizeMsg;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;
import com.garvobex.onesdk.yd.account.thirdlogin.listener.ThirdPartLoginListener;
import com.garvobex.onesdk.yd.account.thirdlogin.qq.entity.QQLoginResult;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginDataUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginEventUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.excean.lysdk.client.request.CustomizeRequest;
import com.excean.lysdk.client.task.CustomizeSender;
import com.excean.lysdk.client.task.CustomizeTask;
import com.google.gson.Gson;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLoginController {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile QQLoginController instance;

    /**
     * Captured once, when the singleton is first created; later login and logout calls keep using
     * this Activity even if another one is in front.
     */
    private final Activity currentActivity;
    /**
     * Stays null on a cloud phone, when QQ login is disabled, when the app id is empty, or when
     * creation throws; login then reports RESULT_FAILED.
     */
    private Tencent tencent;


    private volatile boolean runningOnYun = false;
    private ThirdPartLoginListener qqLoginListener;

    public static QQLoginController getInstance() {
        if (instance == null) {
            synchronized (QQLoginController.class) {
                if (instance == null) {
                    instance = new QQLoginController();
                }
            }
        }
        return instance;
    }

    private QQLoginController() {
        currentActivity = ContextBaseUtil.getInstance().getActivity();

        // Fixed for the singleton's lifetime; login, logout and processOutLoginResult all branch
        // on this value.
        runningOnYun = LebianManager.runningOnYun(currentActivity);
        boolean qqLoginEnable = BtParamUtil.isQQLoginEnable(currentActivity);
        if (!runningOnYun && qqLoginEnable) {
            try {
                String appId = BtParamUtil.getQQAppId(currentActivity);
                if (!TextUtils.isEmpty(appId)) {
                    // Set before createInstance so the SDK already has the permission flag when
                    // the instance is built.
                    Tencent.setIsPermissionGranted(true, Build.MODEL);
                    tencent = Tencent.createInstance(appId, currentActivity.getApplicationContext());
                }
            } catch (Exception e) {
                // The exception is only logged; tencent stays null and the failure shows up at the
                // next login call.
                LogUtil.w("QQLoginController 实例化异常", e);
            }
        }
    }


    public void setListener(ThirdPartLoginListener listener) {
        qqLoginListener = listener;
    }

    public void login() {
        // The start event is recorded before the path is chosen, so both paths log it with
        // platform code "3".
        ThirdPartLoginEventUtil.loginStart(getLoginPlatform());

        // Read fresh on every call; the cloud path sends it to the platform, and the local path
        // uses it to load the stored session.
        final String appId = BtParamUtil.getQQAppId(currentActivity);

        if (runningOnYun) {
            //云手机环境下，通过乐变协议请求QQ登录
            ThirdPartLoginEventUtil.yunLoginStart(getLoginPlatform());
            lebianWeiduanLogin(appId);
        } else {
            //非云手机，SDK自行拉取腾讯登录界面，根据登录界面的结果来处理并通知调用方。
            if (tencent == null) {
                // Reported with null openid and token; this also clears the listener, so a retry
                // needs setListener again.
                processOutLoginResult(ThirdPartLogin.RESULT_FAILED, "qq SDK_LOGIN failed", null, null);
                return;
            }
            Tencent.resetTargetAppInfoCache();
            Tencent.resetQQAppInfoCache();
            Tencent.resetTimAppInfoCache();
            // A session is reused only when the SDK reports it valid and the stored JSON is
            // non-null; otherwise the interactive login below runs.
            JSONObject tencentToken = tencent.loadSession(appId);
            if (tencent.isSessionValid()
                    && tencentToken != null) {
                //用上次已处于登录状态的小号重登录腾讯账号
                LogUtil.d("QQ登录token信息有效，获取本地存储的token信息：" + tencentToken);
                // Gson fills QQLoginResult by matching field names to the stored JSON keys, such
                // as openid and access_token.
                QQLoginResult loginResult = new Gson().fromJson(tencentToken.toString(), QQLoginResult.class);
                //本地有tencent token，直接返回给业务方
                processOutLoginResult(ThirdPartLogin.RESULT_SUCCESS, "tencent local token valid, auto SDK_LOGIN",
                        loginResult.openid, loginResult.access_token);
            } else {
                //走onActivityResult，比如登录成功后保存tencentToken，并通知业务方。
                LogUtil.d("tencent auth SDK_LOGIN");
                // No listener is passed here, so the result arrives only if the host Activity
                // forwards its onActivityResult to this controller.
                tencent.login(currentActivity, "all", null);
            }
        }

    }

    //发送给云平台方，让云平台处理QQ登录，并在完成后回传结果参数
    private void lebianWeiduanLogin(final String qqAppId) {
        // sendSyncCustomizeRequest blocks, so it runs on a new thread; the listener is therefore
        // called on that thread, not the main thread.
        Thread qqLoginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CustomizeTask customizeTask = new CustomizeTask(currentActivity);
                CustomizeRequest request = new CustomizeRequest();
                request.putString("eventId", Event.QQ_LOGIN.id);
                request.putString("qqAppId", qqAppId);
                // Bundle.getString gives null for an absent key and getInt gives 0, the value of
                // RESULT_SUCCESS.
                Bundle responseData = customizeTask.sendSyncCustomizeRequest(request).data();
                String openid = responseData.getString("qqLoginOpenId");
                String access_token = responseData.getString("qqLoginAccessToken");
                String msg = responseData.getString("qqLoginResultMsg");
                // The platform's status is passed through unchanged and compared with
                // RESULT_SUCCESS in processOutLoginResult.
                int resultStatus = responseData.getInt("qqLoginResultStatus");
                processOutLoginResult(resultStatus, msg, openid, access_token);
            }
        });
        qqLoginThread.start();
    }

    /**
     * Follows the same path choice as login: on a cloud phone it sends an async QQ_LOGOUT message
     * with a null payload; otherwise it logs out only if the SDK instance exists.
     */
    public void logout() {

        if (runningOnYun) {
            CustomizeSender sender = CustomizeSender.getInstance(currentActivity);
            CustomizeMsg customizeMsg = new CustomizeMsg(Event.QQ_LOGOUT.id, null);
            sender.sendAsyncCustomizeMessage(new Gson().toJson(customizeMsg));
        } else {
            if (tencent != null) {
                tencent.logout(currentActivity);
            }
        }
    }


    /**
     * One listener shared by both result-handling calls in onActivityResult.
     */
    private final IUiListener tencentUiListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            // The SDK result's string form is parsed as JSON; expires_in stays a string, as
            // setAccessToken receives it.
            QQLoginResult loginResult = new Gson().fromJson(o.toString(), QQLoginResult.class);
            if (tencent != null) {
                // The session is updated with the new token and openid and stored, so the next
                // login() can take the stored-session path.
                tencent.loadSession(BtParamUtil.getQQAppId(currentActivity));
                tencent.setAccessToken(loginResult.access_token, loginResult.expires_in);
                tencent.setOpenId(loginResult.openid);
                if (o instanceof JSONObject) {
                    // The raw result is saved only when it is a JSONObject, because saveSession
                    // takes that type.
                    tencent.saveSession((JSONObject) o);
                }
            }
            // 登录成功，用户被授权
            processOutLoginResult(ThirdPartLogin.RESULT_SUCCESS, "tencent SDK_LOGIN success",
                    loginResult.openid, loginResult.access_token);
        }

        @Override
        public void onError(UiError uiError) {
            // 登录失败，接口错误
            processOutLoginResult(ThirdPartLogin.RESULT_FAILED, "tencent SDK_LOGIN error, code="
                    + uiError.errorCode + ",msg=" + uiError.errorMessage, null, null);
        }

        @Override
        public void onCancel() {
            // 取消登录，用户拒绝授权
            processOutLoginResult(ThirdPartLogin.RESULT_CANCEL, "tencent SDK_LOGIN cancel", null, null);
        }

        @Override
        public void onWarning(int i) {
            // Warnings are only logged; no result is delivered and the listener stays set.
            LogUtil.p("tencent onWarning code = " + i);
        }
    };

    /**
     * Handles only the three listed request codes, and only while a listener is set; any other
     * code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果回调
        if ((requestCode == 10100
                || requestCode == 11101
                || requestCode == 10102)
                && qqLoginListener != null) {
            // QQ登录授权的结果传给调用方或者SDK
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentUiListener);
            // Both calls use the same listener. Because processOutLoginResult clears
            // qqLoginListener after the first delivery, any later callback only records the event
            // and notifies no one.
            Tencent.handleResultData(data, tencentUiListener);
        }
    }


    /**
     * Example: a cancel off the cloud phone gives the listener a ThirdPartLogin with status -2,
     * then logs loginCallback("3", "-2", msg) and skips yunLoginCallback.
     */
    private void processOutLoginResult(int resultStatus, String msg, String openid, String token) {
        if (qqLoginListener != null) {
            ThirdPartLogin loginResultData = ThirdPartLoginDataUtil.getLoginResultData(
                    getLoginType(), resultStatus, msg, openid, token);
            qqLoginListener.notifyLoginResult(loginResultData);
            // Clearing the listener makes delivery one-shot per login.
            setListener(null);
        }
        ThirdPartLoginEventUtil.loginCallback(getLoginPlatform(), String.valueOf(resultStatus), msg);
        // The cloud callback event is recorded only for a successful login on a cloud phone.
        if (runningOnYun && resultStatus == ThirdPartLogin.RESULT_SUCCESS) {
            ThirdPartLoginEventUtil.yunLoginCallback(getLoginPlatform());
        }
    }

    /**
     * Constant platform code attached to every login event this controller records.
     */
    private String getLoginPlatform() {
        return "3";
    }

    private int getLoginType() {
        return ThirdPartLogin.TYPE_QQ;
    }
}
