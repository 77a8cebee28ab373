package com.garvobex.onesdk.yd.account.nativelogin.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BuglyUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.utils.ResponseDataUtil;

public class RevisionAutoLoginTask {

    /**
     * 自动登录请求
     *
     * @param phone         用户手机号
     * @param encryptResult 服务端加密结果
     * @param callback      自动登录结果回调
     */
    public static void autoLogin(String phone, String encryptResult, RevisionAutoLoginCallback callback) {
        LogUtil.p("【改版登录】自动登录");
        // The callback must not be null. Network failures keep their code, and the message is
        // built by getNetworkFailMsg.
        NativeLoginTask.getInstance().autoLogin(phone, encryptResult, new OkHttpCallBack<LoginRespData>() {
            @Override
            public void onFailure(int code, String msg) {
                callback.onFailed(code, ResponseDataUtil.getNetworkFailMsg(code, msg));
            }

            @Override
            public void onResponse(LoginRespData responseData) {
                // Any exception here is logged and reported, and ends in onFailed with code -100
                // unless onSuccess was already called. This covers a null response or a null result
                // code; an exception thrown by callback.onSuccess is only logged and reported.
                boolean successDelivered = false;
                try {
                    if (responseData.getResultCode().isSuccess()) {
                        successDelivered = true;
                        callback.onSuccess(responseData);
                    } else {
                        callback.onFailed(responseData.getResultCode().getCode(), responseData.getResultCode().getMsg());
                    }
                } catch (Exception e) {
                    LogUtil.w("自动登录响应异常", e);
                    BuglyUtil.postCatchedException(e);
                    if (!successDelivered) {
                        callback.onFailed(-100, ResponseDataUtil.getNetworkFailMsg(-100, null));
                    }
                }
            }
        });
    }

    public interface RevisionAutoLoginCallback {

        /**
         * 自动登录成功
         *
         * @param loginRespData 自动登录结果数据
         */
        void onSuccess(LoginRespData loginRespData);

        /**
         * 自动登录失败结果
         *
         * @param errorCode 错误码
         * @param errorMsg  错误文案
         */
        void onFailed(int errorCode, String errorMsg);
    }
}
