/*
 * Runs the shared native login request for account-and-password login and folds its two
 * OkHttp-style callbacks into one success-or-failure callback. A transport failure passes its code
 * through ResponseDataUtil, so code -100 gets a prompt text. A response whose result code is not a
 * success reports that code and message. Any exception while reading the response is logged,
 * posted to Bugly and reported as -100, so the caller still hears back.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BuglyUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.task.NativeLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.utils.ResponseDataUtil;

/**
 * 【本地登录】帐号密码登录任务
 */
public class NativeAccountPwdTask {

    public static void loginByAccountPwd(String account, String md5Pwd, OnAccountPwdLoginCallback callback) {
        LogUtil.p("【本地登录】账号密码登录");
        NativeLoginTask.getInstance().loginByAccountPwd(account, md5Pwd, new OkHttpCallBack<LoginRespData>() {
            @Override
            public void onFailure(int failCode, String failMsg) {
                // The message is replaced by a prompt only when failCode is -100; other codes keep
                // the message they came with.
                callback.onFailed(failCode, ResponseDataUtil.getNetworkFailMsg(failCode, failMsg));
            }

            @Override
            public void onResponse(LoginRespData response) {
                try {
                    // A null response or a null result code throws here and ends in the catch
                    // below rather than escaping the callback.
                    if (response.getResultCode().isSuccess()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailed(response.getResultCode().getCode(), response.getResultCode().getMsg());
                    }
                } catch (Exception e) {
                    LogUtil.w("账号密码登录响应异常", e);
                    BuglyUtil.postCatchedException(e);
                    // -100 is the code getNetworkFailMsg treats as a network failure, so the user
                    // sees the generic connection prompt instead of exception text.
                    callback.onFailed(-100, ResponseDataUtil.getNetworkFailMsg(-100, null));
                }
            }
        });
    }

    public interface OnAccountPwdLoginCallback {
        void onSuccess(LoginRespData loginRespData);

        void onFailed(int statusCode, String msg);
    }
}
