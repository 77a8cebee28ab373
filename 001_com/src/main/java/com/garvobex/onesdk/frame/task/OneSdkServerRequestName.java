/*
 * Central list of server endpoint paths. Each constant is a relative path that OneSdkServerTask
 * passes to HostUtil, which turns it into the full request URL.
 */
package com.garvobex.onesdk.frame.task;

public class OneSdkServerRequestName {

    //激活相关
    public static final String APP_ACTIVATION = "/common/acitivation";
    public static final String VERIFY_ACTIVATE_CODE = "/login/verifyActivateCode";
    //初始化接口
    public static final String GET_APP_CHANNEL_DEFINE = "/common/getAppChannelDefine";
    //登录
    public static final String GET_SESSION = "/login/getSession";
    //创建订单--充值
    public static final String ORDER_INFO = "/pay/v2/addOrder";
    public static final String RISK_ROLE_UPLOAD= "/risk/roleUpload";
    //user info upload
    public static final String USER_INFO_UPLOAD = "/user/userinfo/upload";
    //获取用户实名信息
    public static final String GET_REAL_NAME_INFO = "/risk/game/getRealNameInfo";
    /**
     * Unlike the other paths, this one is resolved through HostUtil.getUserOnlineUrl rather than
     * getOneServerUrl, so it is joined to a different base host.
     */
    public static final String ENTER_GAME_UPLOAD = "/online/activity/enterGame";
    public static final String RE_NEW_ZCTOKEN = "/common/renewZcToken";

    public static final String DOUYIN_CLOUD_GET_CODE = "/douyincloud/getCode";

    public static final String UPLOAD_MARKET_TRACK_INFO = "/tracking/market";
}
