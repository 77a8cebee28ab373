/*
 * Sends the SDK's requests to its backend: activation, channel definition, login session,
 * activation-code checks, orders, role, user and market-tracking uploads, real-name lookup,
 * game-entry reporting, token renewal and a cloud code request. Each method except the real-name
 * lookup follows the same path. It fills a request object, usually with the shared
 * DeviceProperties and ids from BtUtil or the caller, then serializes it to JSON with a new Gson
 * through GsonInstrumentation. It resolves the path through HostUtil and hands everything to an
 * asynchronous OkHttpUtil post, along with the class the reply should be parsed into. Each method
 * returns before the reply arrives, so results reach the caller only through the OkHttpCallBack.
 * One process-wide instance holds the application context, which is read once when the instance is
 * created.
 */
package com.garvobex.onesdk.frame.task;

import android.content.Context;

import com.jalsania.sdk.common.utils.net.model.Result;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.OkHttpUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.CommonResult;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.frame.eneity.nettask.ActivateCodeReqData;
import com.garvobex.onesdk.frame.eneity.nettask.ActivateCodeRespData;
import com.garvobex.onesdk.frame.eneity.nettask.AppActivationRespData;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefineReqData;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefineRespData;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.frame.eneity.nettask.DouyinCloudGetCodeReqData;
import com.garvobex.onesdk.frame.eneity.nettask.DouyinCloudGetCodeRespData;
import com.garvobex.onesdk.frame.eneity.nettask.EnterGameReqData;
import com.garvobex.onesdk.frame.eneity.nettask.EnterGameRespData;
import com.garvobex.onesdk.frame.eneity.nettask.OrderReqData;
import com.garvobex.onesdk.frame.eneity.nettask.OrderRespData;
import com.garvobex.onesdk.frame.eneity.nettask.ReNewZcTokenReqData;
import com.garvobex.onesdk.frame.eneity.nettask.ReNewZcTokenRespData;
import com.garvobex.onesdk.frame.eneity.nettask.RealNameInfo;
import com.garvobex.onesdk.frame.eneity.nettask.RealNameInfoReqData;
import com.garvobex.onesdk.frame.eneity.nettask.RealNameInfoRespData;
import com.garvobex.onesdk.frame.eneity.nettask.RoleUploadReqData;
import com.garvobex.onesdk.frame.eneity.nettask.RoleUploadRespData;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.nettask.SessionReqData;
import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;
import com.garvobex.onesdk.frame.eneity.nettask.UploadMarketTrackReqData;
import com.garvobex.onesdk.frame.eneity.nettask.UserInfoUploadReqData;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;
import com.garvobex.onesdk.frame.sdkInterface.IGetDataImpl;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.util.HashMap;
import java.util.Map;

public class OneSdkServerTask implements IGetDataImpl {

    /**
     * volatile is required for the double-checked locking in getInstance, so that other threads
     * never see a reference to an instance that is only partly constructed.
     */
    private static volatile OneSdkServerTask instance;
    /**
     * Captured once and never refreshed. It is used only by BtParamUtil to read the channel id for
     * the activation and channel-definition requests.
     */
    private final Context context;

    private OneSdkServerTask(){
        // ContextUtil2 must already hold the application context before the first getInstance
        // call, because this is the only place it is read.
        context = ContextUtil2.getInstance().getApplicationContext();
    }

    public static OneSdkServerTask getInstance() {
        // The first check lets later calls skip the lock. The second check inside the lock stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (OneSdkServerTask.class) {
                if (instance == null) {
                    instance = new OneSdkServerTask();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化参数:平台SDK版本号
     * @param version 平台SDK版本号
     */
    public void setPlatformVersion(String version){
        LogUtil.p(version);
        // The version is stored on the object returned by DeviceProperties.getInstance(), the same
        // call that later requests use for their deviceProperties field. It should therefore be
        // set before any request whose body needs to carry it.
        DeviceProperties.getInstance().setOtherSdkVersion(version);
    }

    /**
     * 激活
     */
    @Override
    public void operateActivation(AppChannelDefine appChannelDefine, OkHttpCallBack callBack){
        // The request body is built exactly as in getAppChannelDefine. Only the endpoint and the
        // reply class differ.
        AppChannelDefineReqData reqData = new AppChannelDefineReqData();
        reqData.oneId = appChannelDefine.oneId;
        // The channel id comes from BtParamUtil using the stored context, whereas getBtSession
        // parses it from deviceProperties.channelId.
        reqData.platformIdSecond = BtParamUtil.getBtChannelId(context);
        reqData.deviceProperties = DeviceProperties.getInstance();
        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.APP_ACTIVATION);

        Gson gson = new Gson();
        // The reply class tells OkHttpUtil which type to parse the response into before it reaches
        // the callback.
        OkHttpUtil.getInstance().postJsonDataAsyn(oneUrl, GsonInstrumentation.toJson(gson, reqData), callBack, AppActivationRespData.class);
    }

    @Override
    public void getAppChannelDefine(AppChannelDefine appChannelDefine, OkHttpCallBack callBack) {
        AppChannelDefineReqData reqData = new AppChannelDefineReqData();
        reqData.oneId = appChannelDefine.oneId;
        reqData.platformIdSecond = BtParamUtil.getBtChannelId(context);
        reqData.deviceProperties = DeviceProperties.getInstance();
        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.GET_APP_CHANNEL_DEFINE);

        Gson gson = new Gson();
        OkHttpUtil.getInstance().postJsonDataAsyn(oneUrl, GsonInstrumentation.toJson(gson, reqData), callBack, AppChannelDefineRespData.class);
    }

    @Override
    public void getBtSession(AppChannelDefine appChannelDefine, SdkLoginCallBack loginCallBack, Args args, OkHttpCallBack okHttpCallBack) {
        SessionReqData reqData = new SessionReqData();
        reqData.deviceProperties = DeviceProperties.getInstance();
        // The token and user id are copied from the platform login result, so this call only makes
        // sense after that login has produced them.
        reqData.token = loginCallBack.token;
        reqData.userId = loginCallBack.userId;
        reqData.extArgs = args;
        reqData.oneId = appChannelDefine.oneId;
        // Long.parseLong throws NumberFormatException if channelId is null or not numeric; for
        // example, "1001" becomes 1001L. Such an exception escapes before any request is sent, so
        // the callback is never invoked.
        reqData.platformIdSecond = Long.parseLong(reqData.deviceProperties.channelId);

        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.GET_SESSION);

        Gson gson = new Gson();
        OkHttpUtil.getInstance().postJsonDataAsyn(oneUrl, GsonInstrumentation.toJson(gson, reqData), okHttpCallBack, SessionRespData.class);
    }

    @Override
    public void verifyActivateCode(String userId, int oneId, String code, OkHttpCallBack okHttpCallBack) {
        ActivateCodeReqData reqData = new ActivateCodeReqData();
        reqData.deviceProperties = DeviceProperties.getInstance();
        reqData.userId = userId;
        // In this request the oneId comes from the caller, not from BtUtil as in the upload
        // methods.
        reqData.oneId = oneId;
        reqData.activateCode = code;

        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.VERIFY_ACTIVATE_CODE);
        Gson gson = new Gson();
        OkHttpUtil.getInstance().postJsonDataAsyn(oneUrl, GsonInstrumentation.toJson(gson, reqData), okHttpCallBack, ActivateCodeRespData.class);

    }

    @Override
    public void getBtOrderInfo(ChargeData chargeData, OneUserInfo oneUserInfo, Args extArgs, OkHttpCallBack okHttpCallBack) {
        OrderReqData reqData = new OrderReqData();
        reqData.chargeData = chargeData;
        // The oneId is taken from the user info passed in, while the charge data and extra args
        // are embedded unchanged in the body.
        reqData.oneId = oneUserInfo.oneId;
        reqData.extArgs = extArgs;
        reqData.deviceProperties = DeviceProperties.getInstance();
        Gson gson = new Gson();
        String postStr = GsonInstrumentation.toJson(gson, reqData);
        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.ORDER_INFO);
        OkHttpUtil.getInstance().postJsonDataAsyn(oneUrl, postStr, okHttpCallBack, OrderRespData.class);
    }

    @Override
    public void uploadRoleInfo(String userId, String roleId, String roleName, OkHttpCallBack okHttpCallBack) {
        RoleUploadReqData reqData = new RoleUploadReqData();
        reqData.deviceProperties = DeviceProperties.getInstance();
        // Concatenating with "" turns the id into its string form, for example 12 into "12", to
        // suit this request's text field.
        reqData.oneId = BtUtil.getInstance().getOneId()+"";
        reqData.userId = userId;
        reqData.roleId = roleId;
        reqData.roleName = roleName;
        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.RISK_ROLE_UPLOAD);
        Gson gson = new Gson();
        String postStr = GsonInstrumentation.toJson(gson, reqData);
        OkHttpUtil.getInstance().postJsonDataAsyn(oneUrl, postStr, okHttpCallBack, RoleUploadRespData.class);

    }

    @Override
    public void uploadUserInfo(String platformUserId, int platformUserType, boolean isRealNameInfo, boolean isAdult, int age, int playerDuration, OkHttpCallBack okHttpCallBack) {
        UserInfoUploadReqData reqData = new UserInfoUploadReqData();
        DeviceProperties deviceProperties = DeviceProperties.getInstance();
        reqData.deviceProperties = deviceProperties;
        // The platform and game ids are read from BtUtil, not supplied by the caller.
        reqData.platformId = BtUtil.getInstance().getPlatformId();
        reqData.gameId = BtUtil.getInstance().getGameId();
        reqData.platformUserType = platformUserType;
        reqData.platformUserId = platformUserId;
        reqData.playerDuration = playerDuration;
        // The real-name block is attached only when isRealNameInfo is true, and in that case
        // realName is always true. When it is false, isAdult and age are ignored and realNameInfo
        // is left unset on the request.
        if(isRealNameInfo){
            RealNameInfo realNameInfo = new RealNameInfo();
            realNameInfo.realName = true;
            realNameInfo.adult = isAdult;
            realNameInfo.age = age;
            reqData.realNameInfo = realNameInfo;
        }

        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.USER_INFO_UPLOAD);
        Gson gson = new Gson();
        String postStr = GsonInstrumentation.toJson(gson, reqData);
        // No request-specific reply type is used here; the response is parsed as the shared
        // CommonResult.
        OkHttpUtil.getInstance().postJsonDataAsyn(oneUrl, postStr, okHttpCallBack, CommonResult.class);
    }

    @Override
    public void getRealNameInfo(RealNameInfoReqData reqData, OkHttpCallBack okHttpCallBack) {
        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.GET_REAL_NAME_INFO);
        // This is the only request sent as form fields instead of JSON. The sign value is passed
        // through exactly as supplied and is not computed here.
        Map<String, String> map = new HashMap<>();
        map.put("gameId", reqData.getGameId());
        map.put("platformId", reqData.getPlatformId());
        map.put("userId", reqData.getUserId());
        map.put("sign", reqData.getSign());
        OkHttpUtil.getInstance().postFormDataAsynUnCode(oneUrl, map, okHttpCallBack, RealNameInfoRespData.class);
    }

    @Override
    public void enterGameUpload(String roleId, OneUserInfo oneUserInfo, String token, String ext, OkHttpCallBack okHttpCallBack) {
        // This is the only URL built with getUserOnlineUrl. The body carries no DeviceProperties,
        // only the role, the user info, the token and the ext string.
        String url = HostUtil.getInstance().getUserOnlineUrl(OneSdkServerRequestName.ENTER_GAME_UPLOAD);
        EnterGameReqData reqData = new EnterGameReqData();
        reqData.roleId = roleId;
        reqData.oneUserInfo = oneUserInfo;
        reqData.token = token;
        reqData.ext = ext;
        Gson gson = new Gson();
        String postStr = GsonInstrumentation.toJson(gson, reqData);
        // It posts through postJsonDataAsynApplicationJson rather than the postJsonDataAsyn used
        // for the earlier JSON requests.
        OkHttpUtil.getInstance().postJsonDataAsynApplicationJson(url, postStr, okHttpCallBack, EnterGameRespData.class);
    }

    @Override
    public void renewZctoken(String zcToken, String openId, String userId, OkHttpCallBack okHttpOneCallBackGson) {
        String url = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.RE_NEW_ZCTOKEN);
        ReNewZcTokenReqData reNewZcTokenReqData = new ReNewZcTokenReqData();
        reNewZcTokenReqData.deviceProperties = DeviceProperties.getInstance();
        reNewZcTokenReqData.platformId = BtUtil.getInstance().getPlatformId();
        // The oneId is stringified from BtUtil, while the token, openId and userId are taken
        // unchanged from the caller.
        reNewZcTokenReqData.oneId = BtUtil.getInstance().getOneId()+"";
        reNewZcTokenReqData.openId = openId;
        reNewZcTokenReqData.userId = userId;
        reNewZcTokenReqData.zcToken = zcToken;

        Gson gson = new Gson();
        String postStr = GsonInstrumentation.toJson(gson, reNewZcTokenReqData);
        // This method and the two after it post through postApplicationJsonDataAsyn.
        OkHttpUtil.getInstance().postApplicationJsonDataAsyn(url, postStr, okHttpOneCallBackGson, ReNewZcTokenRespData.class);
    }

    @Override
    public void douyinCloudGetCode(String appId, String userId, String riskInfo, Integer pkgType, OkHttpCallBack okHttpCallBack){
        String url = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.DOUYIN_CLOUD_GET_CODE);
        DouyinCloudGetCodeReqData douyinCloudGetCodeReqData = new DouyinCloudGetCodeReqData();
        douyinCloudGetCodeReqData.oneId =  BtUtil.getInstance().getOneId()+"";
        douyinCloudGetCodeReqData.appId = appId;
        douyinCloudGetCodeReqData.userId = userId;
        douyinCloudGetCodeReqData.riskInfo = riskInfo;
        // pkgType is an Integer and may be null. Gson's default settings leave null fields out of
        // the JSON, so the key would then be missing from the body.
        douyinCloudGetCodeReqData.osdkPkgType = pkgType;
        Gson gson = new Gson();
        String postStr = GsonInstrumentation.toJson(gson, douyinCloudGetCodeReqData);
        OkHttpUtil.getInstance().postApplicationJsonDataAsyn(url, postStr, okHttpCallBack, DouyinCloudGetCodeRespData.class);
    }

    @Override
    public void uploadMarketTrackInfo(String packSource, String packChannel, OkHttpCallBack okHttpCallBack) {
        UploadMarketTrackReqData uploadMarketTrackReqData = new UploadMarketTrackReqData();
        uploadMarketTrackReqData.packChannel = packChannel;
        // The game id is stringified here, whereas uploadUserInfo assigns BtUtil's value directly.
        uploadMarketTrackReqData.gameId = BtUtil.getInstance().getGameId()+"";
        uploadMarketTrackReqData.platformId = BtUtil.getInstance().getPlatformId();
        uploadMarketTrackReqData.packSource = packSource;
        uploadMarketTrackReqData.deviceProperties = DeviceProperties.getInstance();
        Gson gson = new Gson();
        String postStr = GsonInstrumentation.toJson(gson, uploadMarketTrackReqData);
        String oneUrl = HostUtil.getInstance().getOneServerUrl(OneSdkServerRequestName.UPLOAD_MARKET_TRACK_INFO);
        // The reply is parsed into the generic Result type from the common net package rather than
        // a request-specific class.
        OkHttpUtil.getInstance().postApplicationJsonDataAsyn(oneUrl, postStr, okHttpCallBack, Result.class);
    }
}
