/*
 * Defines the native login network operations that NativeLoginTask implements. No method returns a
 * result; each one starts an asynchronous request and reports the outcome only through the
 * OkHttpCallBack it is given.
 */
package com.garvobex.onesdk.yd.account.nativelogin.task;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.HykbBindAccountReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.HykbBindAccountV2ReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.TapTapBindAccountReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.TapTapBindAccountV2ReqData;

public interface NativeLoginTaskInterface {
    /**
     * Callers pass the plain password; the implementation hashes it before sending.
     */
    void loginByAccountPwd(String account, String password, OkHttpCallBack okHttpCallBack);

    /**
     * The implementation posts to the captcha endpoint, which is separate from the bind flow
     * behind sendSmsCode.
     */
    void getSmsCode(String mobile, OkHttpCallBack okHttpCallBack);

    void loginBySmsCode(String account, String mobileCaptcha, OkHttpCallBack okHttpCallBack);

    void loginByThirdPart(String token, String code, String openId, int type, Args ext,
                          OkHttpCallBack okHttpCallBack);

    void realNameAuth(String realName, String idCardNo, String token, long jalsaniaId,
                      OkHttpCallBack okHttpCallBack);

    /**
     * jalsaniaId and token are passed through to the request body unchanged.
     */
    void submitActivateCode(String code, long jalsaniaId, String token,
                            OkHttpCallBack okHttpCallBack);

    @Deprecated
    void taptapBindAccount(TapTapBindAccountReqData data, OkHttpCallBack okHttpCallBack);

    void taptapBindAccountV2(TapTapBindAccountV2ReqData data, OkHttpCallBack okHttpCallBack);

    void douyinCloudLogin(String cloudGameToken, String appId, OkHttpCallBack okHttpCallBack);

    void autoLogin(String account, String identity, OkHttpCallBack okHttpCallBack);

    @Deprecated
    void hykbBindAccount(HykbBindAccountReqData data, OkHttpCallBack okHttpCallBack);

    void hykbBindAccountV2(HykbBindAccountV2ReqData data, OkHttpCallBack okHttpCallBack);

    void sendSmsCode(String phone, OkHttpCallBack okHttpCallBack);

    /**
     * Takes no arguments beyond the callback, because the request carries only the game id and
     * shared operate parameters.
     */
    void getLoginProperties(OkHttpCallBack okHttpCallBack);
}
