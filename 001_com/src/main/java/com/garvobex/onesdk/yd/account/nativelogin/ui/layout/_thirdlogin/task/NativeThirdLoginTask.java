/*
 * Wraps NativeLoginTask's third-party login and account-binding requests and converts each
 * OkHttpCallBack into one of two small callback interfaces. loginByThirdPart uses
 * NativeThirdLoginReqDataUtil to turn the ThirdPartLogin into token, code and openId. It reports
 * success only when the response's result code says so. The four bind methods share one shape: a
 * network failure and a null response go to onFailed, and any non-null response goes to onSuccess
 * without a result-code check. Every method is static and returns at once; the class keeps no
 * state beyond two int constants.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BuglyUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespDataV2;
import com.garvobex.onesdk.yd.account.nativelogin.task.NativeLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.HykbBindAccountReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.HykbBindAccountV2ReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.TapTapBindAccountReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.TapTapBindAccountV2ReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.ThirdPartLoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.util.NativeThirdLoginReqDataUtil;
import com.garvobex.onesdk.yd.account.nativelogin.utils.ResponseDataUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;

/**
 * @Description: 本地第三方登录Task
 */
public class NativeThirdLoginTask {

    /**
     * Receives the outcome of loginByThirdPart: onSuccess for a response whose result code reports
     * success, onFailed for network errors, server failure codes, or -100 when reading the
     * response throws.
     */
    public interface OnLoginThirdPartCallback {
        void onSuccess(ThirdPartLoginRespData data);

        void onFailed(int resultCode, String msg);
    }

    /**
     * callback is used on every path without a null check, so it must not be null; the result
     * arrives later through it, not as a return value.
     */
    public static void loginByThirdPart(ThirdPartLogin thirdPartLogin, OnLoginThirdPartCallback callback) {
        LogUtil.p("【本地登录】登录第三方账号");
        // For type 2 or 3, token and openId carry data and key and code is null; for type 1 only
        // code carries data; for any other type all three are null, while type and args are passed
        // on unchanged.
        String token = NativeThirdLoginReqDataUtil.getToken(thirdPartLogin);
        String code = NativeThirdLoginReqDataUtil.getCode(thirdPartLogin);
        String openId = NativeThirdLoginReqDataUtil.getOpenId(thirdPartLogin);
        NativeLoginTask.getInstance().loginByThirdPart(token, code, openId, thirdPartLogin.type, thirdPartLogin.args,
                new OkHttpCallBack<ThirdPartLoginRespData>() {

                    @Override
                    public void onFailure(int errorCode, String errorInfo) {
                        // The error code is forwarded unchanged, and the message is built by
                        // ResponseDataUtil.getNetworkFailMsg from the code and the raw info.
                        callback.onFailed(errorCode, ResponseDataUtil.getNetworkFailMsg(errorCode, errorInfo));
                    }

                    @Override
                    public void onResponse(ThirdPartLoginRespData responseData) {
                        // A null responseData or a null result code throws here; the catch below
                        // reports either case as -100 instead of letting it escape the callback.
                        try {
                            if (responseData.getResultCode().isSuccess()) {
                                callback.onSuccess(responseData);
                            } else {
                                // Server-side failures pass the server's own code and message
                                // straight through, with no mapping.
                                callback.onFailed(responseData.getResultCode().getCode(),
                                        responseData.getResultCode().getMsg());
                            }
                        } catch (Exception e) {
                            LogUtil.w("第三方登录响应异常", e);
                            BuglyUtil.postCatchedException(e);
                            // -100 is this class's code for a response that could not be read, the
                            // same code the bind methods use for a null response.
                            callback.onFailed(-100,
                                    ResponseDataUtil.getNetworkFailMsg(-100, null));
                        }
                    }
                });
    }

    /**
     * Result codes 504 and 505 are exposed for callers; nothing in this class reads them.
     */
    public static final int THIRD_LOGIN_FAIL_NEED_BIND_ACCOUNT_NOT_BIND = 504;
    public static final int THIRD_LOGIN_FAIL_NEED_BIND_ACCOUNT_ACCOUNT_NOT_BIND = 505;

    /**
     * 哈游账号绑定
     */
    @Deprecated
    public static void hykbBindAccount(HykbBindAccountReqData hykbBindAccountReqData,
            OnThirdPartBindAccountCallback callback) {
        // Unlike loginByThirdPart, a non-null response reaches onSuccess whatever its result code,
        // so the receiver must check the BaseRespDataV2 itself.
        NativeLoginTask.getInstance().hykbBindAccount(hykbBindAccountReqData, new OkHttpCallBack<BaseRespDataV2<Object>>() {
            @Override
            public void onFailure(int errorCode, String errorInfo) {
                callback.onFailed(errorCode, ResponseDataUtil.getNetworkFailMsg(errorCode, errorInfo));
            }

            @Override
            public void onResponse(BaseRespDataV2<Object> responseData) {
                // A null body is the only response treated as a failure, reported as -100.
                if (responseData == null) {
                    callback.onFailed(-100,
                            ResponseDataUtil.getNetworkFailMsg(-100, null));
                } else {
                    callback.onSuccess(responseData);
                }
            }
        });
    }

    /**
     * 哈游账号绑定/登录
     */
    public static void hykbBindAccountV2(HykbBindAccountV2ReqData hykbBindAccountV2ReqData,
            OnThirdPartBindAccountCallback callback) {
        // Same handling as hykbBindAccount, but it sends the V2 request data through
        // NativeLoginTask.hykbBindAccountV2.
        NativeLoginTask.getInstance().hykbBindAccountV2(hykbBindAccountV2ReqData, new OkHttpCallBack<BaseRespDataV2<Object>>() {
            @Override
            public void onFailure(int errorCode, String errorInfo) {
                callback.onFailed(errorCode, ResponseDataUtil.getNetworkFailMsg(errorCode, errorInfo));
            }

            @Override
            public void onResponse(BaseRespDataV2<Object> responseData) {
                if (responseData == null) {
                    callback.onFailed(-100,
                            ResponseDataUtil.getNetworkFailMsg(-100, null));
                } else {
                    callback.onSuccess(responseData);
                }
            }
        });
    }

    /**
     * taptap账号绑定
     */
    @Deprecated
    public static void taptapBindAccount(TapTapBindAccountReqData tapTapBindAccountReqData,
            OnThirdPartBindAccountCallback callback) {
        // Same handling as hykbBindAccount: onSuccess does not mean the server accepted the bind,
        // only that a body arrived.
        NativeLoginTask.getInstance().taptapBindAccount(tapTapBindAccountReqData, new OkHttpCallBack<BaseRespDataV2<Object>>() {
            @Override
            public void onFailure(int errorCode, String errorInfo) {
                callback.onFailed(errorCode, ResponseDataUtil.getNetworkFailMsg(errorCode, errorInfo));
            }

            @Override
            public void onResponse(BaseRespDataV2<Object> responseData) {
                if (responseData == null) {
                    callback.onFailed(-100,
                            ResponseDataUtil.getNetworkFailMsg(-100, null));
                } else {
                    callback.onSuccess(responseData);
                }
            }
        });
    }

    /**
     * taptap账号绑定
     */
    public static void taptapBindAccountV2(TapTapBindAccountV2ReqData tapTapBindAccountV2ReqData,
            OnThirdPartBindAccountCallback callback) {
        // Same null-only failure check as the other bind methods, using the V2 TapTap request
        // data.
        NativeLoginTask.getInstance().taptapBindAccountV2(tapTapBindAccountV2ReqData, new OkHttpCallBack<BaseRespDataV2<Object>>() {
            @Override
            public void onFailure(int errorCode, String errorInfo) {
                callback.onFailed(errorCode, ResponseDataUtil.getNetworkFailMsg(errorCode, errorInfo));
            }

            @Override
            public void onResponse(BaseRespDataV2<Object> responseData) {
                if (responseData == null) {
                    callback.onFailed(-100,
                            ResponseDataUtil.getNetworkFailMsg(-100, null));
                } else {
                    callback.onSuccess(responseData);
                }
            }
        });
    }

    /**
     * onSuccess takes the raw BaseRespDataV2 type, so the Object payload arrives with no type
     * argument and the receiver decides how to read it.
     */
    public interface OnThirdPartBindAccountCallback {
        void onSuccess(BaseRespDataV2 data);

        void onFailed(int resultCode, String msg);
    }
}
