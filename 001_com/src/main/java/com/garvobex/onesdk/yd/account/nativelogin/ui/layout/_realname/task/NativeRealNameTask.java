/*
 * Submits a user's real name and identity number through the shared login task and turns the
 * asynchronous reply into a call on the caller's callback. A transport failure and a server-side
 * refusal both go through callbackFailed. That method hands the code, the server text and a
 * fallback string-resource name to ResponseDataUtil to build the message. A success passes the
 * whole response object to onSuccess. Each path through onResponse ends in a call to onSuccess or
 * onFailed.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BuglyUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.task.NativeLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameRespData;
import com.garvobex.onesdk.yd.account.nativelogin.utils.ResponseDataUtil;

public class NativeRealNameTask {

    /**
     * user must not be null and jalsaniaId must be numeric; Long.parseLong throws
     * NumberFormatException here, before any request is sent or callback runs.
     */
    public static void submitRealName(String realName, String identity, BtUserInfo user, OnRealNameAuthCallback callback) {

        LogUtil.p("【本地登录】提交实名信息");

        NativeLoginTask.getInstance().realNameAuth(
                realName, identity, user.token, Long.parseLong(user.jalsaniaId),
                new OkHttpCallBack<RealNameRespData>() {
                    @Override
                    public void onFailure(int errorCode, String msg) {
                        callbackFailed(callback, errorCode, msg);
                    }

                    @Override
                    public void onResponse(RealNameRespData data) {
                        // A reply counts only when the result code is present and, for a success,
                        // the real name too; anything else is reported as -100 with no message.
                        if (data != null && data.getResultCode() != null
                                && (data.getRealName() != null || !data.getResultCode().isSuccess())
                        ) {
                            if (data.getResultCode().isSuccess()) {
                                callback.onSuccess(data);
                            } else {
                                // Reading the code and message of a refused result happens inside
                                // this try. So does the caller's own onFailed, reached through
                                // callbackFailed. If either throws, the error is logged, reported
                                // through BuglyUtil and then sent to onFailed as the generic -100
                                // with no message, which can mean onFailed runs a second time.
                                try {
                                    callbackFailed(callback, data.getResultCode().getCode(), data.getResultCode().getMsg());
                                } catch (Exception e) {
                                    LogUtil.w("实名认证响应异常", e);
                                    BuglyUtil.postCatchedException(e);

                                    callbackFailed(callback, -100, null);
                                }
                            }
                        } else {
                            callbackFailed(callback, -100, null);
                        }
                    }
                });
    }

    /**
     * Every failure path goes through here, so the text shown for a failure is chosen in one
     * place. ResponseDataUtil receives the code, the server text (possibly null) and the resource
     * name "realname_auth_failed_network_error".
     */
    private static void callbackFailed(OnRealNameAuthCallback callback, int errorCode, String msg) {
        callback.onFailed(errorCode, ResponseDataUtil.getNetworkFailMsg(
                errorCode, msg, "realname_auth_failed_network_error"));
    }

    /**
     * Result contract for submitRealName: onSuccess receives the parsed response, and onFailed
     * receives a code plus a message already resolved by callbackFailed.
     */
    public interface OnRealNameAuthCallback {

        void onSuccess(RealNameRespData data);

        void onFailed(int failCode, String msg);

    }

}
