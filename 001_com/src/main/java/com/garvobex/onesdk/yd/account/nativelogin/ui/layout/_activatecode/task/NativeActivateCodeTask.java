/*
 * Wraps the activation-code request of NativeLoginTask and turns its HTTP callback into a
 * two-method success or failure callback. A transport failure, or an exception while reading the
 * response, becomes onFailed with a message built by ResponseDataUtil. Server answers are split by
 * whether their result code reports success.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._activatecode.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BuglyUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespData;
import com.garvobex.onesdk.yd.account.nativelogin.task.NativeLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.utils.ResponseDataUtil;

public class NativeActivateCodeTask {

    /**
     * The callback is used without a null check, so callers must pass one.
     */
    public static void submitActivateCode(String activateCode, long jalsaniaId, String token, OnActivateCodeTaskCallback callback) {
        NativeLoginTask.getInstance().submitActivateCode(activateCode, jalsaniaId, token, new OkHttpCallBack<BaseRespData>() {
            @Override
            public void onFailure(int code, String msg) {
                // The resource key is passed to getNetworkFailMsg together with the code and msg.
                callback.onFailed(code, ResponseDataUtil.getNetworkFailMsg(code, msg, "native_active_code_network_connection_fail"));
            }

            @Override
            public void onResponse(BaseRespData responseData) {
                // A null responseData or result code throws inside this try and ends in the catch.
                try {
                    if (responseData.getResultCode().isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(responseData.getResultCode().getCode(), responseData.getResultCode().getMsg());
                    }
                } catch (Exception e) {
                    LogUtil.w("提交激活码响应异常", e);
                    BuglyUtil.postCatchedException(e);
                    // Any exception is reported with the fixed code -100 and a null server
                    // message.
                    callback.onFailed(-100, ResponseDataUtil.getNetworkFailMsg(-100, null, "native_active_code_network_connection_fail"));
                }
            }
        });
    }

    public interface OnActivateCodeTaskCallback {
        void onSuccess();

        void onFailed(int i, String str);
    }
}
