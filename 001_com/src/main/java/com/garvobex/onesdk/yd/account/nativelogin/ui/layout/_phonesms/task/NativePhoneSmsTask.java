/*
 * Wraps three requests of the NativeLoginTask singleton (sending an SMS code, requesting one, and
 * logging in with one) and turns each outcome into a callback carrying either success or a code
 * and message. Each method returns at once, and the result arrives later through the supplied
 * callback. Null or unreadable responses are reported with code -100.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BuglyUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespDataV2;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.task.NativeLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity.GetSmsCodeRespData;
import com.garvobex.onesdk.yd.account.nativelogin.utils.ResponseDataUtil;

public class NativePhoneSmsTask {

    public interface OnGetSmsCode2LoginCallback {
        void onSuccess();
        void onFailed(int code, String msg);
    }

    public interface OnSubmitSmsCode2LoginCallback {
        void onSuccess(LoginRespData loginRespData);
        void onFailed(int code, String msg);
    }

    /**
     * Judges the V2 envelope by its numeric code: 0 is success, and any other value is forwarded
     * with the server's own message.
     */
    public static void sendSmsCode(String phoneNum, OnGetSmsCode2LoginCallback callback) {
        LogUtil.p("【本地登录】手机号登录 " + "获取短信验证码 sendSmsCode");
        NativeLoginTask.getInstance().sendSmsCode(phoneNum, new OkHttpCallBack<BaseRespDataV2<Object>>() {
            @Override
            public void onFailure(int httpCode, String msg) {
                // The transport message is dropped, and the shown text is derived from the HTTP
                // code alone.
                callback.onFailed(httpCode, ResponseDataUtil.getSmsCodeFailedMsg(httpCode));
            }

            @Override
            public void onResponse(BaseRespDataV2<Object> response) {
                // A null body is treated as a failure with code -100 instead of being
                // dereferenced.
                if (response == null) {
                    callback.onFailed(-100, ResponseDataUtil.getNetworkFailMsg(-100, null));
                    return;
                }
                int code = response.getCode();
                String msg = response.getMessage();
                if (code != 0) {
                    callback.onFailed(code, msg);
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Unlike sendSmsCode, success is read from the response's result code object, and the
     * registration flag in the response is not passed on to the caller.
     */
    public static void getSmsCode(String phoneNum, OnGetSmsCode2LoginCallback callback) {
        LogUtil.p("【本地登录】手机号登录 " + "获取短信验证码");
        NativeLoginTask.getInstance().getSmsCode(phoneNum, new OkHttpCallBack<GetSmsCodeRespData>() {

            @Override
            public void onFailure(int httpCode, String msg) {
                callback.onFailed(httpCode, ResponseDataUtil.getSmsCodeFailedMsg(httpCode));
            }

            @Override
            public void onResponse(GetSmsCodeRespData response) {
                GetSmsCodeRespData smsCodeRespData;
                // The try block also covers a null response or null result code: the
                // NullPointerException lands in the catch, is logged and reported through
                // BuglyUtil, and is turned into code -100.
                try   {
                    smsCodeRespData = response;

                    if (smsCodeRespData.getResultCode().isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(smsCodeRespData.getResultCode().getCode(), smsCodeRespData.getResultCode().getMsg());
                    }
                } catch (Exception e) {
                    LogUtil.w("获取短信验证码响应异常", e);
                    BuglyUtil.postCatchedException(e);
                    callback.onFailed(-100, ResponseDataUtil.getSmsCodeFailedMsg(-100));
                }
            }
        });
    }

    /**
     * Performs the code login; on success the whole LoginRespData is handed to the caller, which
     * is why this flow has its own callback type.
     */
    public static void submitSmsCode2TiantiLogin(String phoneNum, String smsCode, OnSubmitSmsCode2LoginCallback callback) {
        LogUtil.p("【本地登录】手机号 验证码 登录");
        NativeLoginTask.getInstance().loginBySmsCode(phoneNum, smsCode, new OkHttpCallBack<LoginRespData>() {
            @Override
            public void onFailure(int httpCode, String msg) {
                // Unlike the SMS code methods, the transport message is passed along with the HTTP
                // code.
                callback.onFailed(httpCode, ResponseDataUtil.getNetworkFailMsg(httpCode, msg));
            }

            @Override
            public void onResponse(LoginRespData response) {
                try {
                    if (response.getResultCode().isSuccess()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailed(response.getResultCode().getCode(), response.getResultCode().getMsg());
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, including one from a null body, is
                    // logged, reported and mapped to code -100.
                    LogUtil.w("手机号验证码登录响应异常", e);
                    BuglyUtil.postCatchedException(e);
                    callback.onFailed(-100, ResponseDataUtil.getNetworkFailMsg(-100, null));
                }
            }
        });
    }
}
