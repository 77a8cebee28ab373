/*
 * Builds and sends every native login HTTP request for the SDK through a lazily created singleton.
 * The constructor reads the game id once and prepares one shared BaseOperateParam that carries the
 * channel id and the device properties serialized to JSON. Each request method resolves its
 * endpoint through HostUtil and fills a request entity that includes this same param object. It
 * then serializes the entity with Gson and posts it asynchronously through OkHttpUtil, and the
 * supplied callback receives the reply parsed into the response class given in the call. Every
 * endpoint except account-and-password login also gets the urlEnd query suffix.
 */
package com.garvobex.onesdk.yd.account.nativelogin.task;

import android.content.Context;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseOperateParam;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseReqData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseRespDataV2;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginPropertiesRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._activatecode.entity.ActivateCodeReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._douyincloud.entity.DouyinCloudLoginReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity.GetSmsCodeReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity.GetSmsCodeRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity.MobileSmsCodeLoginReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._phonesms.entity.SendSmsCodeReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity.RealNameRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.HykbBindAccountReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.HykbBindAccountV2ReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.TapTapBindAccountReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.TapTapBindAccountV2ReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.ThirdPartLoginReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.ThirdPartLoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount.entity.AccountPwdLoginReqData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._tiantiaccount.entity.AutoLoginReqData;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.MD5Util;
import com.google.gson.Gson;

public class NativeLoginTask implements NativeLoginTaskInterface {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private volatile static NativeLoginTask instance;
    private final Context context;
    /**
     * Read once at construction, so later changes in BtUtil do not reach this singleton.
     */
    private final int gameId;
    /**
     * For a game id of 1001, this is "?onesdkGameId=1001".
     */
    private final String urlEnd;
    /**
     * One object shared by all requests and returned by getBaseOperateParam, so any change made to
     * it shows up in every request sent afterwards.
     */
    private final BaseOperateParam operateParams;
    private final DeviceProperties deviceProperties;

    private NativeLoginTask() {
        context = ContextBaseUtil.getInstance().getContext();
        // 游戏id
        gameId = BtUtil.getInstance().getGameId();
        urlEnd = "?onesdkGameId=" + gameId;
        deviceProperties = DeviceProperties.getInstance();
        // 登录数据
        operateParams = new BaseOperateParam();
        operateParams.setNativeRequest(true);
        operateParams.setOsType(0);
        operateParams.setOnesdkGameId(String.valueOf(gameId));
        operateParams.setChannelId(BtParamUtil.getBtChannelId(context));
        // The JSON string is captured now, so later changes to the device properties are not sent
        // until updateYdZoneId serializes them again.
        operateParams.setDev(new Gson().toJson(deviceProperties));
    }

    public static NativeLoginTask getInstance() {
        if (instance == null) {
            synchronized (NativeLoginTask.class) {
                if (instance == null) {
                    instance = new NativeLoginTask();
                }
            }
        }
        return instance;
    }

    /**
     * 获取登录基类参数
     *
     * @return operateParams
     */
    public BaseOperateParam getBaseOperateParam() {
        // Returns the live shared object rather than a copy, so mutating it changes every later
        // request body.
        return operateParams;
    }

    @SuppressWarnings("all")
    public void updateYdZoneId() {
        // Serializes the current DeviceProperties again into the shared dev field; only requests
        // built after this call carry the new values.
        operateParams.setDev(new Gson().toJson(DeviceProperties.getInstance()));
    }

    /**
     * 请求url后缀
     *
     * @return urlEnd
     */
    public String getUrlEnd() {
        // Exposes the same "?onesdkGameId=<id>" suffix that the request methods below append.
        return urlEnd;
    }

    /* -------------------------------------- 请求相关 -------------------------------------- */
    @Override
    public void loginByAccountPwd(String account, String password, OkHttpCallBack okHttpCallBack) {
        // The only endpoint here built without urlEnd, so the game id travels only in the JSON
        // body and operateParams.
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_ACCOUNT_PWD_LOGIN);
        AccountPwdLoginReqData data = new AccountPwdLoginReqData();
        data.setAccount(account);
        // The password is hashed with MD5Util before it goes into the body, so the raw string is
        // never serialized.
        data.setMd5pwd(MD5Util.getMD5(password));
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        // Parsed as LoginRespData, the same class used by SMS code login, Douyin cloud login and
        // auto login.
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, LoginRespData.class);
    }

    @Override
    public void getSmsCode(String mobile, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_GET_SMS_CODE) + urlEnd;
        GetSmsCodeReqData data = new GetSmsCodeReqData();
        // Unlike the login calls, this body sets no gameId field; the id still reaches the server
        // through urlEnd and operateParams.
        data.setMobile(mobile);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, GetSmsCodeRespData.class);
    }

    @Override
    public void loginBySmsCode(String account, String mobileCaptcha, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_SMS_CODE_LOGIN) + urlEnd;
        MobileSmsCodeLoginReqData data = new MobileSmsCodeLoginReqData();
        data.setAccount(account);
        data.setMobileCaptcha(mobileCaptcha);
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, LoginRespData.class);
    }

    @Override
    public void loginByThirdPart(String token, String code, String openId, int type, Args ext, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_THIRD_PART_LOGIN) + urlEnd;
        ThirdPartLoginReqData data = new ThirdPartLoginReqData();
        data.setToken(token);
        data.setCode(code);
        data.setOpenId(openId);
        data.setType(type);
        data.setGameId(gameId);
        // Terminal is always sent as 0 by this method, whatever the caller passes.
        data.setTerminal(0);
        data.setExt(ext);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        // The reply is parsed into ThirdPartLoginRespData, unlike the other login calls, which use
        // LoginRespData.
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, ThirdPartLoginRespData.class);
    }

    @Override
    public void realNameAuth(String realName, String idCardNo, String token, long jalsaniaId, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_REAL_NAME_AUTH) + urlEnd;
        RealNameReqData data = new RealNameReqData();
        data.setRealName(realName);
        data.setIdCardNo(idCardNo);
        data.setToken(token);
        // The id and token are forwarded exactly as given; this method does not check them.
        data.setJalsaniaId(jalsaniaId);
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, RealNameRespData.class);
    }

    @Override
    public void submitActivateCode(String code, long jalsaniaId, String token, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_ACTIVATE_CODE_SUBMIT) + urlEnd;
        ActivateCodeReqData data = new ActivateCodeReqData();
        data.setCode(code);
        data.setJalsaniaId(jalsaniaId);
        data.setToken(token);
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        // The reply is parsed into BaseRespData, while the bind calls and sendSmsCode use
        // BaseRespDataV2.
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, BaseRespData.class);
    }

    @Override
    @Deprecated
    public void taptapBindAccount(TapTapBindAccountReqData data, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_TAPTAP_BIND_ACCOUNT) + urlEnd;
        // Writes gameId and operateParams into the caller's own data object, so the instance
        // passed in is modified.
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, BaseRespDataV2.class);
    }

    @Override
    public void taptapBindAccountV2(TapTapBindAccountV2ReqData data, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_TAPTAP_BIND_ACCOUNT_V2) + urlEnd;
        // Mutates the caller's entity the same way the first bind version does, and only the
        // endpoint differs.
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, BaseRespDataV2.class);
    }

    @Override
    public void douyinCloudLogin(String cloudGameToken, String appId, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_DOUYIN_CLOUD_LOGIN) + urlEnd;
        DouyinCloudLoginReqData data = new DouyinCloudLoginReqData();

        data.setAppId(appId);
        data.setCloudGameToken(cloudGameToken);
        data.setOperateParams(operateParams);
        // Setter order does not matter, because Gson serializes the entity only after all fields
        // are set.
        data.setGameId(gameId);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, LoginRespData.class);
    }

    @Override
    public void autoLogin(String account, String identity, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_TIANTI_AUTO_LOGIN) + urlEnd;
        AutoLoginReqData data = new AutoLoginReqData();
        data.setAccount(account);
        data.setIdentity(identity);
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, LoginRespData.class);
    }

    @Override
    @Deprecated
    public void hykbBindAccount(HykbBindAccountReqData data, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_HYKB_BIND_ACCOUNT) + urlEnd;
        // The caller's data object is modified in place before it is serialized.
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, BaseRespDataV2.class);
    }

    @Override
    public void hykbBindAccountV2(HykbBindAccountV2ReqData data, OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_HYKB_BIND_ACCOUNT_V2) + urlEnd;
        // Same in-place filling as hykbBindAccount, posted to the captcha variant of the endpoint.
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, BaseRespDataV2.class);
    }

    @Override
    public void sendSmsCode(String phone, OkHttpCallBack okHttpCallBack) {
        // Uses a different endpoint from getSmsCode, and its body carries phone plus gameId rather
        // than mobile alone.
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_BIND_ACCOUNT_GET_SMS_CODE) + urlEnd;
        SendSmsCodeReqData data = new SendSmsCodeReqData();
        data.setPhone(phone);
        data.setGameId(gameId);
        data.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(data);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, BaseRespDataV2.class);
    }


    // 获取原生登录属性
    @Override
    public void getLoginProperties(OkHttpCallBack okHttpCallBack) {
        String url = HostUtil.getInstance().getYdAccountUrl(NativeLoginRequestName.NATIVE_LOGIN_PROPERTIES) + urlEnd;
        // Sends only the base fields, the game id and the shared operateParams; the reply is
        // parsed into LoginPropertiesRespData.
        BaseReqData reqData = new BaseReqData();
        reqData.setGameId(gameId);
        reqData.setOperateParams(operateParams);
        String replaceJson = new Gson().toJson(reqData);
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, replaceJson, okHttpCallBack, LoginPropertiesRespData.class);
    }
}
