/*
 * Sends the two bind-phone requests to the account host: one asks for an SMS code and one binds
 * the number. Both public methods build the URL from a path plus NativeLoginTask's URL suffix and
 * share startTask. startTask posts the request body as JSON and reports the outcome through
 * TaskCallback, as onSuccess or as onFailed with a code and message.
 */
package com.garvobex.onesdk.yd.account.guidebind.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.BuglyUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.yd.account.guidebind.entity.BindPhoneReqData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespData;
import com.garvobex.onesdk.yd.account.nativelogin.task.NativeLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.utils.ResponseDataUtil;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

public class GuideBindPhoneTask {
    /**
     * 修改手机号 获取验证码
     */
    private static final String GET_SMS_CODE = "/bind/sendmodifycaptcha";
    /**
     * 绑定手机号
     */
    private static final String BIND_MOBILE = "/bind/mobilebind";

    public static void getSmsCode(String mobile, String account, String token, TaskCallback listener) {
        String url = HostUtil.getInstance().getYdAccountUrl(GET_SMS_CODE) + NativeLoginTask.getInstance().getUrlEnd();

        // A null captcha is the only field that sets this body apart from the one bindPhone sends.
        startTask(url, mobile, null, account, token, listener);
    }

    public static void bindPhone(String mobile, String captcha, String account, String token, TaskCallback listener) {
        String url = HostUtil.getInstance().getYdAccountUrl(BIND_MOBILE) + NativeLoginTask.getInstance().getUrlEnd();

        startTask(url, mobile, captcha, account, token, listener);
    }

    private static void startTask(String url, String mobile, String captcha, String account, String token, TaskCallback listener) {
        BindPhoneReqData reqData = new BindPhoneReqData();
        reqData.setGameId(BtUtil.getInstance().getGameId());
        reqData.setOperateParams(NativeLoginTask.getInstance().getBaseOperateParam());
        reqData.setMobile(mobile);
        reqData.setMobileCaptcha(captcha);
        reqData.setAccount(account);
        reqData.setToken(token);

        // The response is parsed as BaseRespData, so onResponse casts the object it receives to
        // that type.
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, GsonInstrumentation.toJson(new Gson(), reqData), new OkHttpCallBack() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                listener.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onResponse(Object object) {
                BaseRespData respData = (BaseRespData) object;
                try {
                    // A null result code throws inside this try and ends as the -100 failure
                    // below, so the listener is still told that the request failed.
                    if (respData.getResultCode().isSuccess()) {
                        listener.onSuccess();
                    } else {
                        listener.onFailed(respData.getResultCode().getCode(), respData.getResultCode().getMsg());
                    }
                } catch (Exception e) {
                    LogUtil.w("绑定手机号响应异常", e);
                    BuglyUtil.postCatchedException(e);
                    // -100 is set here in the code, not received from the server; its message text
                    // comes from ResponseDataUtil for that code.
                    listener.onFailed(-100, ResponseDataUtil.getNetworkFailMsg(-100, null));
                }
            }
        }, BaseRespData.class);
    }

    /**
     * Every outcome reaches this interface. onFailed carries either the server's result code and
     * message, the failure passed up by OkHttpUtil, or -100.
     */
    public interface TaskCallback {
        void onSuccess();

        void onFailed(int code, String message);
    }
}
