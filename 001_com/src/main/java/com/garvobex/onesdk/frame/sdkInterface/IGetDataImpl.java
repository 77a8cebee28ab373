/*
 * Declares the SDK's server operations as void methods that each end with an OkHttpCallBack, so
 * every outcome reaches the caller through that callback rather than a return value.
 */
package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.RealNameInfoReqData;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;

/**
 * OneSDK 服务端接口
 */
public interface IGetDataImpl {

    /**
     * Takes the same AppChannelDefine type as getAppChannelDefine, so one channel object can serve
     * both calls.
     */
    void operateActivation(AppChannelDefine appChannelDefine, OkHttpCallBack callBack);

    void getAppChannelDefine(AppChannelDefine appChannelDefine, OkHttpCallBack callBack);

    /**
     * Takes two callbacks, an SdkLoginCallBack alongside the final OkHttpCallBack, plus free-form
     * Args.
     */
    void getBtSession(AppChannelDefine appChannelDefine, SdkLoginCallBack loginCallBack, Args args, OkHttpCallBack okHttpCallBack);

    /**
     * oneId is a primitive int and cannot be null, unlike userId and code.
     */
    void verifyActivateCode(String userId, int oneId, String code, OkHttpCallBack okHttpCallBack);

    void getBtOrderInfo(ChargeData chargeData, OneUserInfo oneUserInfo, Args extArgs, OkHttpCallBack okHttpCallBack);

    void uploadRoleInfo(String userId, String roleId, String roleName, OkHttpCallBack okHttpCallBack);

    void uploadUserInfo(String platformUserId, int platformUserType, boolean isRealNameInfo, boolean isAdult, int age, int playerDuration, OkHttpCallBack okHttpCallBack);

    void getRealNameInfo(RealNameInfoReqData reqData, OkHttpCallBack okHttpCallBack);

    void enterGameUpload(String roleId, OneUserInfo oneUserInfo, String token, String ext, OkHttpCallBack okHttpCallBack);

    /**
     * The callback parameter is named okHttpOneCallBackGson but has the plain OkHttpCallBack type.
     */
    void renewZctoken(String zcToken, String openId, String userId, OkHttpCallBack okHttpOneCallBackGson);

    /**
     * pkgType is a boxed Integer, so unlike the int parameters elsewhere an implementation may
     * receive null.
     */
    void douyinCloudGetCode(String appId, String userId, String riskInfo, Integer pkgType, OkHttpCallBack okHttpCallBack);

    void uploadMarketTrackInfo(String packSource, String packChannel, OkHttpCallBack okHttpCallBack);
}
