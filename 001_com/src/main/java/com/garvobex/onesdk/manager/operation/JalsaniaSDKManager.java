/*
 * Implements ISDKInterface for the official channel. sdkInited gets the app channel define, using
 * AppChannelRespCacheUtil's cache when it needs no refresh, else the server, and on failure any
 * cached define. It then starts BtSdkManager, whose btSdkListener drives the init, login, logout
 * and exit results. Channel login is verified with the OneSDK server, sometimes behind an
 * activation code. The resulting OneUserInfo and ZC token are the session state read by pay, role
 * reports, risk queries and log upload. Outcomes are posted on OnePluginBus and passed to the
 * OnSDKListener stored by sdkInited, so sdkInited has to run before any call that reports to the
 * game.
 */
package com.garvobex.onesdk.manager.operation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;

import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.onesdk.common.constants.ErrorCode;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.PromptMsgUtil;
import com.garvobex.onesdk.event.launch.ChannelSDKInitFailureEvent;
import com.garvobex.onesdk.event.launch.ChannelSDKInitSuccessEvent;
import com.garvobex.onesdk.event.launch.ExitSuccessEvent;
import com.garvobex.onesdk.event.launch.OneSDKInitFailureEvent;
import com.garvobex.onesdk.event.launch.OneSDKInitSuccessEvent;
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent;
import com.garvobex.onesdk.event.login.ActivationCodeVerifiedFailureEvent;
import com.garvobex.onesdk.event.login.ActivationCodeVerifiedSuccessEvent;
import com.garvobex.onesdk.event.login.LoginVerifiedFailureEvent;
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent;
import com.garvobex.onesdk.event.login.LogoutSuccessEvent;
import com.garvobex.onesdk.event.login.RegisterEvent;
import com.garvobex.onesdk.event.login.SDKLoginFailureEvent;
import com.garvobex.onesdk.event.login.SDKLoginSuccessEvent;
import com.garvobex.onesdk.event.login.SDKLoginWillStartEvent;
import com.garvobex.onesdk.event.login.WillAskForActivationCodeEvent;
import com.garvobex.onesdk.event.payment.OrderPlacedFailureEvent;
import com.garvobex.onesdk.event.payment.OrderPlacedSuccessEvent;
import com.garvobex.onesdk.event.payment.OrderWillBePlacedEvent;
import com.garvobex.onesdk.event.payment.PaymentSuccessEvent;
import com.garvobex.onesdk.event.role.OnCreateRoleEvent;
import com.garvobex.onesdk.event.role.OnEnterGameEvent;
import com.garvobex.onesdk.event.role.OnUpgradeRoleEvent;
import com.garvobex.onesdk.frame.BuildConfig;
import com.garvobex.onesdk.frame.ZCTokenHelper;
import com.garvobex.onesdk.frame.ai_service.AiCustomerService;
import com.garvobex.onesdk.frame.browser.BrowserBuilder;
import com.garvobex.onesdk.frame.browser.BrowserHelper;
import com.garvobex.onesdk.frame.community.CommunityLifecycle;
import com.garvobex.onesdk.frame.community.CommunityService;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;
import com.garvobex.onesdk.frame.eneity.nettask.ActivateCodeRespData;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefineRespData;
import com.garvobex.onesdk.frame.eneity.nettask.EnterGameRespData;
import com.garvobex.onesdk.frame.eneity.nettask.OrderReqData;
import com.garvobex.onesdk.frame.eneity.nettask.OrderRespData;
import com.garvobex.onesdk.frame.eneity.nettask.RoleUploadRespData;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.nettask.SessionRespData;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.LoginResultInfo;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;
import com.garvobex.onesdk.frame.eneity.sdk.RiskParam;
import com.garvobex.onesdk.frame.eneity.sdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.ActivateDelegate;
import com.garvobex.onesdk.frame.listener.OnGuestUpgradeListener;
import com.garvobex.onesdk.frame.listener.OnPrivacyViewListener;
import com.garvobex.onesdk.frame.listener.OnRealNameAuthListener;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.TapTapListener;
import com.garvobex.onesdk.frame.logan.LoganHelper;
import com.garvobex.onesdk.frame.permission.PermissionHintDialog;
import com.garvobex.onesdk.frame.sdkInterface.ISDKInterface;
import com.garvobex.onesdk.frame.task.OneSdkServerTask;
import com.garvobex.onesdk.frame.ui.ActivateDialog;
import com.garvobex.onesdk.frame.ui.BtExitDialog;
import com.garvobex.onesdk.frame.utils.AbsPermissionCheckUtil;
import com.garvobex.onesdk.frame.utils.ActivationController;
import com.garvobex.onesdk.frame.utils.AppChannelRespCacheUtil;
import com.garvobex.onesdk.frame.utils.CanaryConfigController;
import com.garvobex.onesdk.frame.utils.MarketTrackHelper;
import com.garvobex.onesdk.frame.utils.MultiWindowSingleton;
import com.garvobex.onesdk.frame.utils.PolicyUtil;
import com.garvobex.onesdk.frame.utils.RiskController;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.track.manager.CorrectClientTimeManager;
import com.garvobex.onesdk.track.util.RoleInfoUtil;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.listener.BtSdkListener;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.TapTapUpdateController;
import com.garvobex.onesdk.yd.pay.eneity.ChargeData;
import com.garvobex.onesdk.yd.pay.eneity.GameChargeData;
import com.garvobex.onesdk.yd.pay.listener.OnPayResultListener;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.PackageUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.garvobex.sensor.analytics.SensorsDataAPI;
import com.google.gson.Gson;
import com.jalsania.sdk.common.utils.screen.FoldingHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 官方渠道的 SDK 实现：把框架（服务端校验、下单、激活、插件事件）和官方渠道 yd.BtSdkManager 接在一起。
 * Results reach the game through the OnSDKListener given to sdkInited.
 */
public class JalsaniaSDKManager implements ISDKInterface {

    /**
     * Request codes of the policy pages, answered in onActivityResult.
     */
    private static final int REQUEST_CODE_PRIVACY = 10101;
    private static final int REQUEST_CODE_PROTOCOL = 10102;

    /**
     * Success code checked in the channel-define, session, activation and order replies.
     */
    private static final int RESULT_CODE_SUCCESS = 200;
    /**
     * needActivate value that sends login to the activation dialog instead of finishing it.
     */
    private static final int NEED_ACTIVATE = 1;

    /**
     * Replaced by setcurrentmCtx; dialogs, browsers and startActivity calls use the activity that
     * was set last.
     */
    private Activity activity;
    /**
     * Set only in setcurrentmCtx; beforeGameStop measures play time from it and
     * getActivityCreateTimeStamp returns it.
     */
    private long activityCreateTimeStamp;

    private SDKInitInfo sdkInitInfo;
    private OnSDKListener sdkListener;
    /**
     * -1 until the init result is known, then the result code (0 success).
     */
    private int initCode = -1;
    /**
     * Define the channel was started with. The session request and the activation check read it,
     * so it is null until initChannel runs.
     */
    private AppChannelDefine appChannelDefine;

    /**
     * The OneSDK user of the last verified login; null when logged out.
     */
    private OneUserInfo oneUserInfo;

    /**
     * Kept so the dialog's callbacks can dismiss it and onConfigurationChanged can resize it while
     * it shows.
     */
    private ActivateDialog activateDialog;
    /**
     * Created by openCommunity and dropped in onDestroy. Lifecycle, key, permission and result
     * calls are forwarded only while it exists.
     */
    private CommunityService communityService;
    /**
     * Held here so a service created later still gets a lifecycle that was set before it existed.
     */
    private CommunityLifecycle communityLifecycle;
    /**
     * Told to close its view when a policy page opened by showPrivacyView or showProtocolView
     * returns.
     */
    private OnPrivacyViewListener privacyViewListener;
    /**
     * Watches the window layout while the activity is started; the login and bind-guide dialogs
     * read FoldingHandler.isFoldingFeature.
     */
    private final FoldingHandler foldingHandler = new FoldingHandler();

    /**
     * Only stores the activity; nothing starts until sdkInited.
     */
    public JalsaniaSDKManager(Activity activity) {
        this.activity = activity;
    }

    /*********************** 初始化 ***********************/

    @Override
    public void sdkInited(SDKInitInfo sdkInitInfo, OnSDKListener listener) {
        // The listener is stored first because initFailed and btSdkListener report through it, and
        // both can be reached from the paths below.
        this.sdkInitInfo = sdkInitInfo;
        this.sdkListener = listener;
        // Posted before any other step, so subscribers such as GdtSubscriber set up before the
        // channel starts.
        OnePluginBus.INSTANCE.post(new OneSDKWillInitEvent(activity));

        // These four start whether the define then comes from the cache or from the server.
        ActivationController.getInstance().startActivationTask();
        MarketTrackHelper.getInstance().startUpload(activity);
        CorrectClientTimeManager.getInstance().correctClientTime();
        CanaryConfigController.getInstance().getCanaryConfig();

        // A cached define that needs no refresh starts the channel at once, with no request.
        if (!AppChannelRespCacheUtil.isNeedToUpdateAppChannelInfo()) {
            initChannel(AppChannelRespCacheUtil.getAppChanelDefineFromSpCache());
            return;
        }
        // The request reuses AppChannelDefine with only oneId filled.
        AppChannelDefine request = new AppChannelDefine();
        request.oneId = BtUtil.getInstance().getOneId();
        OneSdkServerTask.getInstance().getAppChannelDefine(request, new OkHttpCallBack<AppChannelDefineRespData>() {
            @Override
            public void onResponse(AppChannelDefineRespData respData) {
                // Success needs a reply, a result, code 200 and a define. Only then is the reply
                // cached and its define used.
                if (respData != null && respData.getCommonResult() != null
                        && respData.getCommonResult().getResultCode() == RESULT_CODE_SUCCESS
                        && respData.getAppChannelDefine() != null) {
                    AppChannelRespCacheUtil.saveAppChanelRespToSpCache(respData);
                    initChannel(respData.getAppChannelDefine());
                } else if (respData != null && respData.getCommonResult() != null) {
                    onAppChannelDefineFailed(respData.getCommonResult().getResultCode(), respData.getCommonResult().getResultDescr());
                } else {
                    // No reply, or a reply with no result, maps to ERROR_CODE_DATA.
                    onAppChannelDefineFailed(ErrorCode.ERROR_CODE_DATA, "getAppChannelDefine no result");
                }
            }

            @Override
            public void onFailure(int failCode, String failMsg) {
                // Request failures take the same cache fallback as bad replies.
                onAppChannelDefineFailed(failCode, failMsg);
            }
        });
    }

    /**
     * A define cached earlier (though due for refresh) still starts the channel; with none the init
     * fails.
     */
    private void onAppChannelDefineFailed(int code, String msg) {
        LogUtil.e("getAppChannelDefine failed, code = " + code + ", msg = " + msg);
        // The cache is read again here, because the freshness check in sdkInited only showed it
        // was due for refresh, not that it was empty.
        AppChannelDefine cached = AppChannelRespCacheUtil.getAppChanelDefineFromSpCache();
        if (cached != null) {
            initChannel(cached);
        } else {
            initFailed(code, msg);
        }
    }

    private void initChannel(AppChannelDefine define) {
        // Stored before the channel starts, since the session request and the activation check
        // read it later.
        appChannelDefine = define;
        BtSdkManager btSdkManager = BtSdkManager.getInstance();
        // Settings and listener are in place before onCreate and btInit; the init result then
        // arrives at btSdkListener.onInit.
        btSdkManager.setAppChannelSettingInfo(define);
        btSdkManager.setBtSdkListener(btSdkListener);
        btSdkManager.onCreate();
        btSdkManager.btInit();
    }

    private void initFailed(int code, String msg) {
        // initCode now holds the failing code, so checkSdkInit no longer returns -1.
        initCode = code;
        OnePluginBus.INSTANCE.post(new OneSDKInitFailureEvent());
        sdkListener.onInitResult(code, msg);
    }

    /**
     * Results of the official channel (yd.BtSdkManager).
     */
    private final BtSdkListener btSdkListener = new BtSdkListener() {
        @Override
        public void onInit(int code) {
            // A non-zero channel code fails the whole init with that code.
            // ChannelSDKInitFailureEvent is posted here and OneSDKInitFailureEvent inside
            // initFailed.
            if (code != 0) {
                OnePluginBus.INSTANCE.post(new ChannelSDKInitFailureEvent());
                initFailed(code, "channel init failed");
                return;
            }
            OnePluginBus.INSTANCE.post(new ChannelSDKInitSuccessEvent());
            // initCode becomes 0 before the game hears of success, so checkSdkInit called inside
            // onInitResult already returns 0.
            initCode = 0;
            // Uses the appId and cpName that sdkInited stored.
            OnePluginBus.INSTANCE.post(new OneSDKInitSuccessEvent(activity, sdkInitInfo.appId,
                    String.valueOf(BtUtil.getInstance().getPlatformId()), sdkInitInfo.cpName));
            sdkListener.onInitResult(0, "");
        }

        @Override
        public void onLogin(BtUserInfo userInfo, int code, String message) {
            // A null user is treated as failure even when code is 0.
            if (code != 0 || userInfo == null) {
                OnePluginBus.INSTANCE.post(new SDKLoginFailureEvent());
                loginFailed(code, message);
                return;
            }
            OnePluginBus.INSTANCE.post(new SDKLoginSuccessEvent());
            // The channel login is only the first step; the OneSDK session comes from
            // verifySession.
            verifySession(userInfo);
        }

        @Override
        public void onLogout(int code) {
            // Only a successful logout clears the user and ZC token and posts the event; the game
            // gets the code either way.
            if (code == 0) {
                oneUserInfo = null;
                ZCTokenHelper.INSTANCE.setZcToken(null);
                OnePluginBus.INSTANCE.post(new LogoutSuccessEvent());
            }
            sdkListener.onLogoutResult(code);
        }

        /**
         * The channel reports payments through OnPayResultListener, not here.
         */
        @Override
        public void onPay(int code) {
        }

        @Override
        public void onExit(int code) {
            // Only code 0 posts ExitSuccessEvent; the game gets the exit code in every case.
            if (code == 0) {
                OnePluginBus.INSTANCE.post(new ExitSuccessEvent());
            }
            sdkListener.onExitResult(code);
        }
    };

    @Override
    public int checkSdkInit() {
        // Returns -1 while init is pending, 0 after success, and the failing code otherwise.
        return initCode;
    }

    /*********************** 账号 ***********************/

    @Override
    public void login() {
        OnePluginBus.INSTANCE.post(new SDKLoginWillStartEvent());
        // The result comes back later through btSdkListener.onLogin.
        BtSdkManager.getInstance().btLogin();
    }

    /**
     * 渠道登录成功后由服务端校验，得到 OneSDK 会话
     */
    private void verifySession(final BtUserInfo userInfo) {
        SdkLoginCallBack loginCallBack = new SdkLoginCallBack();
        // The channel token and jalsaniaId are sent to the server as the login proof.
        loginCallBack.token = userInfo.token;
        loginCallBack.userId = userInfo.jalsaniaId;
        // Sends appChannelDefine, which initChannel sets, so login relies on init having loaded a
        // define.
        OneSdkServerTask.getInstance().getBtSession(appChannelDefine, loginCallBack, null, new OkHttpCallBack<SessionRespData>() {
            @Override
            public void onResponse(SessionRespData respData) {
                // The checks run in order: missing data, a non-200 code, activation needed, then
                // success. For example, code 200 with needActivate 1 opens the activation dialog
                // instead of finishing login.
                if (respData == null || respData.result == null) {
                    loginVerifyFailed(ErrorCode.ERROR_CODE_DATA, "getSession no result");
                } else if (respData.result.getResultCode() != RESULT_CODE_SUCCESS) {
                    loginVerifyFailed(respData.result.getResultCode(), respData.result.getResultDescr());
                } else if (respData.needActivate == NEED_ACTIVATE) {
                    askActivationCode(userInfo.jalsaniaId, respData);
                } else {
                    loginVerified(respData);
                }
            }

            @Override
            public void onFailure(int failCode, String failMsg) {
                loginVerifyFailed(failCode, failMsg);
            }
        });
    }

    /**
     * 账号需要激活码：弹出激活框，校验通过后完成登录
     */
    private void askActivationCode(final String userId, SessionRespData respData) {
        // Posted before the dialog appears.
        OnePluginBus.INSTANCE.post(new WillAskForActivationCodeEvent());
        // A new dialog is made each time; the field keeps the latest one for dismissing and
        // resizing.
        activateDialog = new ActivateDialog(activity);
        // The dialog keeps this session reply and returns it on commit, so a passed code finishes
        // login with the same session.
        activateDialog.cacheSessionData(respData);
        activateDialog.setDelegate(new ActivateDelegate() {
            @Override
            public void onActivateCancel() {
                // Cancel closes the dialog and ends login as a failed verification with code -1.
                activateDialog.dismiss();
                loginVerifyFailed(-1, "activate cancel");
            }

            @Override
            public void onActivateCommit(String code, final SessionRespData sessionRespData) {
                // Checks the entered code against the user's id and the oneId of the loaded
                // define.
                OneSdkServerTask.getInstance().verifyActivateCode(userId, appChannelDefine.oneId, code, new OkHttpCallBack<ActivateCodeRespData>() {
                    @Override
                    public void onResponse(ActivateCodeRespData data) {
                        // Only a 200 result dismisses the dialog and finishes login. Any other
                        // reply leaves it open for another try, showing the server text in a toast
                        // when there is one.
                        if (data != null && data.result != null && data.result.getResultCode() == RESULT_CODE_SUCCESS) {
                            OnePluginBus.INSTANCE.post(new ActivationCodeVerifiedSuccessEvent());
                            activateDialog.dismiss();
                            loginVerified(sessionRespData);
                        } else {
                            OnePluginBus.INSTANCE.post(new ActivationCodeVerifiedFailureEvent());
                            if (data != null && data.result != null) {
                                ToastUtil.showMessageForShort(data.result.getResultDescr());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int failCode, String failMsg) {
                        // A request failure also keeps the dialog open and shows the failure text
                        // in a toast.
                        OnePluginBus.INSTANCE.post(new ActivationCodeVerifiedFailureEvent());
                        ToastUtil.showMessageForShort(failMsg);
                    }
                });
            }
        });
        activateDialog.show();
    }

    private void loginVerified(SessionRespData respData) {
        // The session state read by pay, role reports, risk queries and log upload is set first,
        // before any event or callback.
        oneUserInfo = respData.oneUserInfo;
        ZCTokenHelper.INSTANCE.setZcToken(respData.zcToken);
        String userTypeName = oneUserInfo.getUserTypeName();
        OnePluginBus.INSTANCE.post(new LoginVerifiedSuccessEvent(oneUserInfo.userId, oneUserInfo.openId,
                respData.zcToken, userTypeName, BuildConfig.FRAME_SDK_VERSION));
        // For a first join, a RegisterEvent follows the login event; GdtSubscriber reports it as a
        // registration unless api-source mode is on.
        if (oneUserInfo.firstJoin) {
            OnePluginBus.INSTANCE.post(new RegisterEvent(oneUserInfo.userId, userTypeName, BuildConfig.FRAME_SDK_VERSION));
        }
        // Canary config is fetched again for this user.
        CanaryConfigController.getInstance().getCanaryConfig(oneUserInfo.userId);

        LoginResultInfo loginResultInfo = new LoginResultInfo();
        // statusCode 0 tells the game the login succeeded; on this path desc holds the nickname
        // rather than a message.
        loginResultInfo.statusCode = 0;
        loginResultInfo.btSessionId = respData.sessionId;
        loginResultInfo.openId = oneUserInfo.openId;
        loginResultInfo.platformId = oneUserInfo.platformId;
        loginResultInfo.desc = oneUserInfo.nickName;
        sdkListener.onLoginResult(loginResultInfo);
    }

    private void loginVerifyFailed(int code, String msg) {
        // Server-side failures post LoginVerifiedFailureEvent. Channel login failures skip it and
        // post SDKLoginFailureEvent before loginFailed.
        OnePluginBus.INSTANCE.post(new LoginVerifiedFailureEvent());
        loginFailed(code, msg);
    }

    private void loginFailed(int code, String msg) {
        // Only statusCode and desc are filled; the session id, openId and platformId are not set
        // on failure.
        LoginResultInfo loginResultInfo = new LoginResultInfo();
        loginResultInfo.statusCode = code;
        loginResultInfo.desc = msg;
        sdkListener.onLoginResult(loginResultInfo);
    }

    @Override
    public void logout() {
        // The result comes back through btSdkListener.onLogout.
        BtSdkManager.getInstance().btLogout();
    }

    @Override
    public void showUserCenter() {
        // Opened by the channel.
        BtSdkManager.getInstance().btUserCenter();
    }

    /*********************** 支付 ***********************/

    /**
     * H5 pay (when enabled) takes the order over; otherwise the order is placed with the OneSDK
     * server and paid through the channel.
     */
    @Override
    public void pay(final SDKPaymentInfo sdkPaymentInfo, GameRoleInfo gameRoleInfo) {
        // Without a verified login the payment fails at once with -33 and a prompt text, before
        // any event is posted.
        if (oneUserInfo == null) {
            sdkListener.onPayResult(-33, null, PromptMsgUtil.getPromptMsg(activity, "pay_failed_no_login", PromptMsgUtil.TYPE_USER));
            return;
        }
        // Posted before the take-over check, so it also fires for payments the channel handles
        // itself.
        OnePluginBus.INSTANCE.post(new OrderWillBePlacedEvent());
        // When the channel takes over, the PayListener created in isTakeOverPay, with no order id,
        // reports the result.
        if (isTakeOverPay(sdkPaymentInfo, gameRoleInfo)) {
            return;
        }
        // Built once and final, so the reply callback can set the server order id on the same
        // object before btPay.
        final GameChargeData gameChargeData = toGameChargeData(sdkPaymentInfo, gameRoleInfo);
        OneSdkServerTask.getInstance().getBtOrderInfo(new ChargeData(gameChargeData, null), oneUserInfo, null, new OkHttpCallBack<OrderRespData>() {
            @Override
            public void onResponse(OrderRespData respData) {
                // A missing reply or result maps to ERROR_CODE_DATA. A non-200 code, or a missing
                // orderInfo, uses the server's code and text; code 200 without orderInfo therefore
                // fails with code 200.
                if (respData == null || respData.result == null) {
                    orderFailed(sdkPaymentInfo, ErrorCode.ERROR_CODE_DATA, "addOrder no result");
                } else if (respData.result.getResultCode() != RESULT_CODE_SUCCESS || respData.orderInfo == null) {
                    orderFailed(sdkPaymentInfo, respData.result.getResultCode(), respData.result.getResultDescr());
                } else {
                    // Posted once the order exists, including when the pay step is then skipped.
                    OnePluginBus.INSTANCE.post(new OrderPlacedSuccessEvent());
                    String orderId = respData.orderInfo.orderId;
                    // When skipPayStep is set, success is reported at once with the server order
                    // id and btPay is not called.
                    if (respData.skipPayStep) {
                        paySuccess(sdkPaymentInfo, orderId);
                        return;
                    }
                    // The channel charge carries the OneSDK order id as partnerOrderId.
                    gameChargeData.partnerOrderId = orderId;
                    // This PayListener holds the order id, so onSuccess reports it rather than the
                    // channel's text.
                    BtSdkManager.getInstance().btPay(gameChargeData, orderId, respData.extData, new PayListener(sdkPaymentInfo, orderId));
                }
            }

            @Override
            public void onFailure(int failCode, String failMsg) {
                orderFailed(sdkPaymentInfo, failCode, failMsg);
            }
        });
    }

    @Override
    public boolean isTakeOverPay(SDKPaymentInfo sdkPaymentInfo, GameRoleInfo gameRoleInfo) {
        // Builds the same charge data pay uses, adds oneId and device data, and asks the channel
        // whether it handles the payment itself. It reads oneUserInfo.oneId, so a user must be
        // logged in, which pay checks before calling it.
        OrderReqData orderReqData = new OrderReqData();
        orderReqData.chargeData = new ChargeData(toGameChargeData(sdkPaymentInfo, gameRoleInfo), null);
        orderReqData.oneId = oneUserInfo.oneId;
        orderReqData.deviceProperties = DeviceProperties.getInstance();
        // No order has been placed on this path, so the listener's order id is null and success
        // reports the string the channel returns.
        return BtSdkManager.getInstance().isTakeOverPay(sdkPaymentInfo, gameRoleInfo, orderReqData, new PayListener(sdkPaymentInfo, null));
    }

    private GameChargeData toGameChargeData(SDKPaymentInfo sdkPaymentInfo, GameRoleInfo gameRoleInfo) {
        GameChargeData gameChargeData = new GameChargeData();
        gameChargeData.roleId = gameRoleInfo.roleId;
        gameChargeData.roleName = gameRoleInfo.roleName;
        gameChargeData.serverId = gameRoleInfo.serverId;
        gameChargeData.serverName = gameRoleInfo.serverName;
        // Money stays in cents, as text: 600 becomes "600". gameGold and goodsId are not copied
        // into the charge.
        gameChargeData.money = String.valueOf(sdkPaymentInfo.money);
        gameChargeData.productName = sdkPaymentInfo.productName;
        gameChargeData.notify_url = sdkPaymentInfo.notifyUrl;
        gameChargeData.callBackInfo = sdkPaymentInfo.callBackInfo;
        return gameChargeData;
    }

    private void orderFailed(SDKPaymentInfo sdkPaymentInfo, int code, String msg) {
        // The failure event carries the payment details, platform id and SDK version; the game
        // then gets a null order id.
        OrderPlacedFailureEvent event = new OrderPlacedFailureEvent();
        event.setMoney(sdkPaymentInfo.money);
        event.setGameGold(sdkPaymentInfo.gameGold);
        event.setProductName(sdkPaymentInfo.productName);
        event.setGoodsId(sdkPaymentInfo.goodsId);
        event.setTargetPlatformId(String.valueOf(BtUtil.getInstance().getPlatformId()));
        event.setFrameSdkVersion(BuildConfig.FRAME_SDK_VERSION);
        OnePluginBus.INSTANCE.post(event);
        sdkListener.onPayResult(code, null, msg);
    }

    private void paySuccess(SDKPaymentInfo sdkPaymentInfo, String orderId) {
        // Shared by skipped payments and channel successes. The payment event is posted before the
        // game is told.
        OnePluginBus.INSTANCE.post(new PaymentSuccessEvent(orderId, sdkPaymentInfo.money, sdkPaymentInfo.gameGold,
                sdkPaymentInfo.productName, sdkPaymentInfo.goodsId,
                String.valueOf(BtUtil.getInstance().getPlatformId()), BuildConfig.FRAME_SDK_VERSION));
        sdkListener.onPayResult(0, orderId, "");
    }

    /**
     * Channel pay result. The native pay path hands a status message to onSuccess, H5 pay hands the
     * server order id, so the id of the placed order wins when there is one.
     */
    private class PayListener extends OnPayResultListener {
        /**
         * Payment details reused for the success event.
         */
        private final SDKPaymentInfo sdkPaymentInfo;
        /**
         * OneSDK order id, or null on the take-over path.
         */
        private final String orderId;

        PayListener(SDKPaymentInfo sdkPaymentInfo, String orderId) {
            this.sdkPaymentInfo = sdkPaymentInfo;
            this.orderId = orderId;
        }

        @Override
        public void onSuccess(String result) {
            // A placed order's id wins; without one the channel's string is used. For example,
            // ("A1", "ok") reports A1 and (null, "S9") reports S9.
            paySuccess(sdkPaymentInfo, orderId != null ? orderId : result);
        }

        @Override
        public void onFail(String message, int code) {
            // Failures pass the channel's code and message straight to the game, with no plugin
            // event.
            sdkListener.onPayResult(code, orderId, message);
        }
    }

    /*********************** 角色 ***********************/

    @Override
    public void createRole(GameRoleInfo roleInfo) {
        // Each of the three role methods first stores the role as Gson JSON.
        RoleInfoUtil.saveRoleInfo(new Gson().toJson(roleInfo));
        BtSdkManager.getInstance().createRole(roleInfo);
        // The server upload needs a logged-in user; without one, only the channel and the plugin
        // event receive the role.
        if (oneUserInfo != null) {
            OneSdkServerTask.getInstance().uploadRoleInfo(oneUserInfo.userId, roleInfo.roleId, roleInfo.roleName,
                    new LogCallBack<RoleUploadRespData>("uploadRoleInfo"));
        }
        // Role events carry a null extra map, which GdtSubscriber turns into null properties.
        OnePluginBus.INSTANCE.post(new OnCreateRoleEvent(roleInfo.roleId, roleInfo.roleLevel, roleInfo.roleName, null));
    }

    @Override
    public void enterGame(GameRoleInfo roleInfo) {
        RoleInfoUtil.saveRoleInfo(new Gson().toJson(roleInfo));
        BtSdkManager.getInstance().enterGame(roleInfo);
        // Sends the current OneSDK user, the ZC token and the role's ext data.
        OneSdkServerTask.getInstance().enterGameUpload(roleInfo.roleId, oneUserInfo, ZCTokenHelper.INSTANCE.getZcToken(),
                roleInfo.ext, new LogCallBack<EnterGameRespData>("enterGameUpload"));
        // Canary config is fetched again with the role id and its creation time.
        CanaryConfigController.getInstance().getCanaryConfig(roleInfo.roleId, roleInfo.roleCreateTime);
        OnePluginBus.INSTANCE.post(new OnEnterGameEvent(roleInfo.roleId, roleInfo.roleLevel, roleInfo.roleName, null));
    }

    @Override
    public void upgradeRole(GameRoleInfo roleInfo) {
        RoleInfoUtil.saveRoleInfo(new Gson().toJson(roleInfo));
        BtSdkManager.getInstance().upgradRole(roleInfo);
        // Posted after the channel call.
        OnePluginBus.INSTANCE.post(new OnUpgradeRoleEvent(roleInfo.roleId, roleInfo.roleLevel, roleInfo.roleName, null));
    }

    /**
     * 游戏结束前上报用户信息与本次游戏时长；未登录时按 RiskParam 默认值（未登录用户）上报
     */
    @Override
    public void beforeGameStop(GameRoleInfo roleInfo) {
        RiskParam riskParam = new RiskParam();
        BtUserInfo btUserInfo = BtSdkManager.getInstance().getCurrentUser();
        // User fields are filled only when both the channel user and the OneSDK user exist;
        // otherwise RiskParam keeps its own values.
        if (btUserInfo != null && oneUserInfo != null) {
            riskParam.platformUserType = btUserInfo.userType;
            riskParam.platformUserId = btUserInfo.jalsaniaId;
            riskParam.isRealName = oneUserInfo.realNameStatus;
            riskParam.isAdult = oneUserInfo.adult;
            riskParam.age = oneUserInfo.age;
        }
        // Play time in whole seconds since the last setcurrentmCtx; for example, 125400 ms gives
        // 125.
        riskParam.playerDuration = (int) ((System.currentTimeMillis() - activityCreateTimeStamp) / 1000);
        // The upload outcome is only logged.
        RiskController.getInstance().uploadUserInfo(riskParam, new RiskController.OnUserInfoUploadListener() {
            @Override
            public void onSuccess() {
                LogUtil.p("beforeGameStop uploadUserInfo success");
            }

            @Override
            public void onFailed() {
                LogUtil.p("beforeGameStop uploadUserInfo failed");
            }
        });
    }

    /**
     * Logs the reply of report requests whose result the game does not need.
     */
    private static class LogCallBack<T> implements OkHttpCallBack<T> {
        /**
         * Prefixes each log line, so replies from different reports can be told apart.
         */
        private final String name;

        LogCallBack(String name) {
            this.name = name;
        }

        @Override
        public void onResponse(T data) {
            // Logs the reply through its toString.
            LogUtil.p(name + " onResponse " + data);
        }

        @Override
        public void onFailure(int failCode, String failMsg) {
            LogUtil.p(name + " onFailure failCode = " + failCode + ", failMsg = " + failMsg);
        }
    }

    /*********************** 退出 ***********************/

    @Override
    public void sdkExit() {
        // Cancel does nothing. Only a confirmed exit calls btExit, whose result arrives at
        // btSdkListener.onExit.
        BtExitDialog.show(activity, new BtExitDialog.ActionListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onExit() {
                BtSdkManager.getInstance().btExit();
            }
        });
    }

    @Override
    public void sdkDestroy() {
        // Releases the Logan helper and the shared ContextBaseUtil state.
        LoganHelper.getInstance().onDestroy();
        ContextBaseUtil.getInstance().destroy();
    }

    /*********************** 生命周期 ***********************/

    @Override
    public void setcurrentmCtx(Activity activity) {
        this.activity = activity;
        // Reset on every call, so play time counts from the activity that was set last.
        this.activityCreateTimeStamp = System.currentTimeMillis();
        // ContextBaseUtil gets the activity as both context and current activity; the package name
        // and channel queries below read that context.
        ContextBaseUtil.getInstance().initContext(activity);
        ContextBaseUtil.getInstance().setActivity(activity);
    }

    @Override
    public Context attachBaseContext(Context newBase) {
        // Returns the context unchanged.
        return newBase;
    }

    @Override
    public void onStart(Activity activity) {
        BtSdkManager.getInstance().onStart(activity);
        // Folding tracking runs only between onStart and onStop.
        foldingHandler.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        BtSdkManager.getInstance().onResume(activity);
        // Community calls are forwarded only after openCommunity has created the service.
        if (communityService != null) {
            communityService.onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        BtSdkManager.getInstance().onPause(activity);
        if (communityService != null) {
            communityService.onPause();
        }
    }

    @Override
    public void onStop(Activity activity) {
        BtSdkManager.getInstance().onStop(activity);
        foldingHandler.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        BtSdkManager.getInstance().onDestroy(activity);
        if (communityService != null) {
            // Setting the field to null lets the next openCommunity build a fresh service.
            communityService.onDestroy();
            communityService = null;
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every result reaches the channel, then the community service. The policy listener reacts
        // only to its two request codes, and only when one is registered.
        BtSdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        if (communityService != null) {
            communityService.onActivityResult(requestCode, resultCode, data);
        }
        if (privacyViewListener != null) {
            if (requestCode == REQUEST_CODE_PRIVACY) {
                privacyViewListener.closePrivacyView();
            } else if (requestCode == REQUEST_CODE_PROTOCOL) {
                privacyViewListener.closeProtocolView();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (communityService != null) {
            communityService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    /**
     * The host does not call super.onBackPressed: back asks the player whether to exit.
     */
    @Override
    public void onBackPressed(Activity activity) {
        // Back opens the exit dialog instead of finishing the activity.
        sdkExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        BtSdkManager.getInstance().onConfigurationChanged(newConfig);
        // Only an activation dialog that is showing gets resized to the new configuration.
        if (activateDialog != null && activateDialog.isShowing()) {
            activateDialog.adjustDialogSize();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        MultiWindowSingleton.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key counts as handled only when the community service exists and consumes it; false
        // leaves it to the host.
        return communityService != null && communityService.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return communityService != null && communityService.onKeyUp(keyCode, event);
    }

    /*********************** 浏览器、社区、客服 ***********************/

    @Override
    @Deprecated
    public void showWebBrowser(Activity activity, String webUrl, boolean portrait) {
        // Orientation comes from portrait; the two boolean options are false and the remaining
        // options null.
        int orientation = portrait ? BrowserBuilder.ORIENTATION_PORTRAIT : BrowserBuilder.ORIENTATION_LANDSCAPE;
        activity.startActivity(BrowserHelper.builder2Intent(activity,
                new BrowserBuilder(webUrl, orientation, false, false, null, null, null)));
    }

    @Override
    public void openBrowser(String url, boolean inApp) {
        // btWebBrowser gets the negation of inApp, so inApp true passes false.
        BtSdkManager.getInstance().btWebBrowser(activity, url, !inApp);
    }

    @Override
    public void openBrowserV2(String url, boolean inApp, boolean fullScreen) {
        // Outside the app this calls the channel browser with true, the same as openBrowser(url,
        // false). Inside the app it opens the in-app browser with no fixed orientation and the
        // given full-screen flag.
        if (!inApp) {
            BtSdkManager.getInstance().btWebBrowser(activity, url, true);
            return;
        }
        activity.startActivity(BrowserHelper.builder2Intent(activity,
                new BrowserBuilder(url, null, false, fullScreen, null, null, null)));
    }

    @Override
    public void openCommunity(String pageUrl) {
        // Created with the current activity on first use, and given the lifecycle stored earlier.
        if (communityService == null) {
            communityService = new CommunityService(activity);
            communityService.setCommunityLifecycle(communityLifecycle);
        }
        communityService.openWebView(pageUrl);
    }

    @Override
    public void setCommunityLifecycle(CommunityLifecycle communityLifecycle) {
        this.communityLifecycle = communityLifecycle;
        // An existing service is updated right away; a later one gets the value when it is
        // created.
        if (communityService != null) {
            communityService.setCommunityLifecycle(communityLifecycle);
        }
    }

    @Override
    public void openIntelligentCustomer() {
        // The V2 customer URL is built with an empty parameter map.
        String url = HostUtil.getInstance().getV2CustomerUrl(new HashMap<>());
        activity.startActivity(BrowserHelper.builder2CustomerV2Intent(activity,
                new BrowserBuilder(url, null, false, false, null, null, null)));
    }

    /**
     * jsonString carries roleName and serverId; roleName falls back to loginNickName.
     */
    @Override
    public void openAiCustomerService(String loginNickName, String jsonString) {
        // These defaults hold if the JSON cannot be parsed. For example, {"serverId":"s1"} keeps
        // loginNickName as roleName and sets serverId to s1.
        String roleName = loginNickName;
        String serverId = "";
        try {
            JSONObject json = new JSONObject(jsonString);
            roleName = json.optString("roleName", loginNickName);
            // optString with no fallback gives an empty string when serverId is missing.
            serverId = json.optString("serverId");
        } catch (JSONException e) {
            LogUtil.e("openAiCustomerService jsonString error: " + jsonString, e);
        }
        // Also sends the current ZC token and the game id as text.
        new AiCustomerService(activity).openAiCustomer(activity, ZCTokenHelper.INSTANCE.getZcToken(),
                roleName, serverId, String.valueOf(BtUtil.getInstance().getGameId()));
    }

    @Override
    public boolean isShowUserCenterButton() {
        // The official channel always shows the user center button.
        return true;
    }

    @Override
    public void generateQrcode() {
        BtSdkManager.getInstance().btQrcodeGenerate();
    }

    @Override
    public void openQrcodeScan() {
        BtSdkManager.getInstance().btQrcodeScan();
    }

    /*********************** 权限 ***********************/

    @Override
    public void checkCallPermission(AbsPermissionCheckUtil report) {
        // The check runs against the current activity.
        report.check(activity);
    }

    @Override
    public void openPermissionHint(String msg) {
        new PermissionHintDialog(activity).show(msg);
    }

    /*********************** 信息查询 ***********************/

    @Override
    public int getCochannelId() {
        return (int) BtParamUtil.getCoChannelId(ContextBaseUtil.getInstance().getContext());
    }

    @Override
    public boolean isAppReviewing() {
        // Read from the channel-define cache.
        return AppChannelRespCacheUtil.isAppReviewing();
    }

    /**
     * Keeps the game's zone id and refreshes the device data the channel sends, which carries it.
     */
    @Override
    public void setZoneId(String zoneId) {
        DeviceCodeUtil.setZoneId(zoneId);
        // Device data is refreshed after the zone id changes, so the channel sends the new value.
        BtSdkManager.getInstance().updateZoneId();
    }

    /**
     * Deprecated; the official channel has no restart handling.
     */
    @Override
    @Deprecated
    public void setRestartFlag(boolean flag) {
    }

    @Override
    public String getGamePackageName() {
        return ContextBaseUtil.getInstance().getContext().getPackageName();
    }

    @Override
    public String getDevJson() {
        // getDevJson and getDeviceProperties both return the same Gson JSON of DeviceProperties.
        return new Gson().toJson(DeviceProperties.getInstance());
    }

    @Override
    public String getDeviceProperties() {
        return new Gson().toJson(DeviceProperties.getInstance());
    }

    @Override
    public String getSensorProperties() {
        SensorsDataAPI instance = SensorsDataAPI.sharedInstance();
        // Returns an empty string when sharedInstance returns null; otherwise the device info map
        // as JSON.
        if (instance == null) {
            return "";
        }
        return new JSONObject(instance.getDeviceInfo()).toString();
    }

    @Override
    public String getZcToken() {
        return ZCTokenHelper.INSTANCE.getZcToken();
    }

    @Override
    public boolean isValidZcToken() {
        String zcToken = ZCTokenHelper.INSTANCE.getZcToken();
        // A null token counts as invalid without asking ZCTokenHelper.
        return zcToken != null && ZCTokenHelper.INSTANCE.isValidZcToken(zcToken);
    }

    @Override
    public long getActivityCreateTimeStamp() {
        return activityCreateTimeStamp;
    }

    /*********************** IUtil ***********************/

    @Override
    public boolean isFromMobileApp(String packageName) {
        return PackageUtil.isAppInstalled(packageName);
    }

    @Override
    public boolean openMobileApp(String scheme, String packageName) {
        // Limiting the intent to the package keeps other apps from handling the scheme; when no
        // activity matches, false is returned and the error is logged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme));
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e("openMobileApp failed, scheme = " + scheme + ", packageName = " + packageName, e);
            return false;
        }
    }

    @Override
    public long getChannelId() {
        return BtParamUtil.getBtChannelId(ContextBaseUtil.getInstance().getContext());
    }

    @Override
    public String getAppCode() {
        return BtParamUtil.getAppCode(ContextBaseUtil.getInstance().getContext());
    }

    @Override
    public boolean joinQQGroup(String key, boolean show) {
        return BtSdkManager.getInstance().joinQQGroup(key, show);
    }

    /*********************** IRisk ***********************/

    @Override
    public boolean getGovAuthStatus() {
        // Both real-name queries return false when no one is logged in.
        return oneUserInfo != null && oneUserInfo.realNameResult == OneUserInfo.GOV_AUTH_FINISHED;
    }

    @Override
    public boolean getUserRealNameStatus() {
        return oneUserInfo != null && oneUserInfo.realNameStatus;
    }

    /**
     * The official channel upgrades guests and checks real names inside its login flow, so it has
     * no separate entry for these.
     */
    @Override
    public void gotoGuestUpgradeAccount() {
    }

    @Override
    public void gotoRealNameAuth() {
    }

    @Override
    public boolean isShowGuestUpgradeAccount() {
        // Both flags stay false, since the two entry points above do nothing.
        return false;
    }

    @Override
    public boolean isShowRealNameAuth() {
        return false;
    }

    @Override
    public void setGuestUpgradeListener(OnGuestUpgradeListener mGuestUpgradeListener) {
    }

    @Override
    public void setRealNameAuthListener(OnRealNameAuthListener mRealNameAuthListener) {
    }

    /*********************** IPolicy ***********************/

    @Override
    public void showPrivacyView() {
        // Opened for result, so onActivityResult can close the privacy view when the page returns.
        activity.startActivityForResult(BrowserHelper.getUrlIntent(activity, PolicyUtil.getPrivacyUrl()), REQUEST_CODE_PRIVACY);
    }

    @Override
    public void showProtocolView() {
        activity.startActivityForResult(BrowserHelper.getUrlIntent(activity, PolicyUtil.getProtocolUrl()), REQUEST_CODE_PROTOCOL);
    }

    @Override
    public String getPrivacyName() {
        return PolicyUtil.getPrivacyName();
    }

    @Override
    public String getProtocolName() {
        return PolicyUtil.getProtocolName();
    }

    @Override
    public void registerViewListener(OnPrivacyViewListener listener) {
        // Only one listener is kept; a new one replaces the old.
        this.privacyViewListener = listener;
    }

    /*********************** ILogan ***********************/

    @Override
    public void registerLoganListener(BtLoganGlobalListener listener) {
        LoganHelper.getInstance().setExternalLoganListener(listener);
    }

    /**
     * callback: whether the upload shows its dialog (BtLoganManager.upload isShowDialog).
     */
    @Override
    public void loganUpload(boolean callback) {
        // A logged-out upload sends an empty user id.
        String userId = oneUserInfo != null ? oneUserInfo.userId : "";
        LoganHelper.getInstance().upload(activity, userId, callback);
    }

    @Override
    public void loganLogUnity(String logs) {
        LoganHelper.getInstance().logUnity(logs);
    }

    /*********************** ITapTap ***********************/

    @Override
    public void registerTapTapUpdateListener(TapTapListener tapTapListener) {
        // TapTap update results go to the given listener.
        TapTapUpdateController.getInstance().setCallback(tapTapListener);
    }

    @Override
    public boolean isSupportTapTap() {
        return BtParamUtil.isSupportTaptapSDK(ContextBaseUtil.getInstance().getContext());
    }

    @Override
    public void updateFromTapTap() {
        TapTapUpdateController.getInstance().update();
    }

    @Override
    public void openReviewInTapTap(String appId) {
        TapTapUpdateController.getInstance().openReviewInTapTap(appId);
    }
}
