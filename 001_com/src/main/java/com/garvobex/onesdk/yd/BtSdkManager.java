/*
 * Singleton that runs the account, payment and browser features for one Android host activity. It
 * reports login, logout, init and exit to a BtSdkListener, and payment outcomes to an
 * OnPayResultListener. Login registers a NativeLoginListener on RevisionLoginController, then
 * starts either the cloud route or the native one; on success it sets isLogin and btUserInfo,
 * loads the user profile into btUserProof in the background, and starts bind guidance. Payment
 * needs a non-guest user: it caches the order, fetches pay channels and opens PayActivity, whose
 * result returns through btPayResult, which reports the purchase and finishes that activity.
 * Logout and exit clear the shared login state, and exit also drops the singleton.
 */
package com.garvobex.onesdk.yd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.jalsania.sdk.common.utils.webview_v2.agreement.GetActionResultListener;
import com.garvobex.douyin.sdk.BTDouyinSdkController;
import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.lebian.event.CustomizeMsg;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.taptap.TapTapHelper;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.PromptMsgUtil;
import com.garvobex.onesdk.event.payment.JalsaniaYDPaymentResultEvent;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.OrderReqData;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.eneity.btlogin.BtUserProof;
import com.garvobex.onesdk.yd.account.eneity.btlogin.UserProfileRespData;
import com.garvobex.onesdk.yd.account.guidebind.manager.GuideBindController;
import com.garvobex.onesdk.yd.account.listener.BtSdkListener;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.listener.NativeLoginListener;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.task.NativeLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.onesdk.yd.account.task.YdAccountTask;
import com.garvobex.onesdk.yd.account.thirdlogin.hykb.HykbHelper;
import com.garvobex.onesdk.yd.account.thirdlogin.qq.QQLoginController;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.TaptapDbController;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.TaptapLoginController;
import com.garvobex.onesdk.yd.account.thirdlogin.wechat.WechatLoginController;
import com.garvobex.onesdk.yd.account.thirdlogin.weibo.WeiboLoginController;
import com.garvobex.onesdk.yd.account.utils.AccountSpUtil;
import com.garvobex.onesdk.yd.account.utils.RecentUserInfoSpUtil;
import com.garvobex.onesdk.yd.account.webview.activity.RevisionBrowserActivity;
import com.garvobex.onesdk.yd.community.QQCommunityService;
import com.garvobex.onesdk.yd.pay.activity.H5PayActivity;
import com.garvobex.onesdk.yd.pay.activity.PayActivity;
import com.garvobex.onesdk.yd.pay.eneity.GameChargeData;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelInfo;
import com.garvobex.onesdk.yd.pay.eneity.PayChannelListRespData;
import com.garvobex.onesdk.yd.pay.listener.OnPayResultListener;
import com.garvobex.onesdk.yd.pay.model.PayResult;
import com.garvobex.onesdk.yd.pay.task.BtPayTask;
import com.garvobex.onesdk.yd.qrcode.BtQRCodeManager;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.garvobex.sensor.analytics.SensorsDataAPI;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BtSdkManager {
    /**
     * Application context taken at construction; btExit sets it to null together with the
     * singleton reference.
     */
    private Context context;
    /**
     * Host activity captured once at construction; it launches the browser, pay and user center
     * screens and owns the QQ community service.
     */
    private final Activity activity;

    /**
     * Created lazily by getInstance and reset to null by btExit.
     */
    private static BtSdkManager instance = null;

    /**
     * Supplied from outside through setPayActivity; finishPayActivity closes it once btPayResult
     * has been handled.
     */
    private PayActivity payActivity;
    /**
     * Built in the constructor, discarded by hideDialog, and rebuilt by showDialog whenever it is
     * null.
     */
    private SDKDialog sdkDialog;
    /**
     * When true, failure and success messages are also shown as short toasts.
     */
    private final boolean isLogFlag; // 提示日志开关
    private BtSdkListener btSdkListener;
    private AppChannelDefine appChannelDefine;
    private final QQCommunityService QQCommunityService;

    /**
     * True only after handleYdLoginSuccessResult runs; btLogout and btExit reset it.
     */
    private boolean isLogin;
    /**
     * Stored as soon as native login reports success, even before any test-qualification check;
     * pay, logout and purchase reporting read its userType.
     */
    private BtUserInfo btUserInfo;
    /**
     * Filled asynchronously by getUserProfile after login; it stays null until that request
     * succeeds, and it is set to null on any failure.
     */
    private BtUserProof btUserProof;
    /**
     * Cached by btPay so handlePurchaseEvent can report product, amount and order id when the
     * result arrives later.
     */
    private GameChargeData cacheGameChargeData;
    private String cacheOrderId;
    /**
     * Shared by btPay and isTakeOverPay; whichever call ran last decides who receives btPayResult
     * and h5PayResult.
     */
    private OnPayResultListener onPayResultListener;

    /**
     * Reads context and activity from ContextBaseUtil, so that holder must be populated before the
     * first getInstance call.
     */
    private BtSdkManager() {
        this.context = ContextBaseUtil.getInstance().getContext();
        this.activity = ContextBaseUtil.getInstance().getActivity();
        this.sdkDialog = new SDKDialog(ContextBaseUtil.getInstance().getActivity());
        this.isLogFlag = DebugUtil.getInstance().isLogFlag();
        this.QQCommunityService = new QQCommunityService(activity);
    }

    /**
     * After btExit has reset instance, the next call builds a new manager from the context and
     * activity current at that time.
     */
    public static BtSdkManager getInstance() {
        if (instance == null) {
            instance = new BtSdkManager();
        }
        return instance;
    }

    /**
     * The client id is read from meta-data through the context and the token through the activity;
     * the debug flag is read again rather than from isLogFlag.
     */
    public void onCreate() {
        TapTapHelper.INSTANCE.init(
                context,
                ManifestUtil.getMetaData(context, "btTaptapClientId"),
                ManifestUtil.getMetaData(activity, "btTaptapClientToken"),
                DebugUtil.getInstance().isLogFlag()
        );
    }

    /**
     * 设置外部监听器
     */
    public void setBtSdkListener(BtSdkListener btSdkListener) {
        this.btSdkListener = btSdkListener;
    }

    /**
     * 设置渠道信息
     */
    public void setAppChannelSettingInfo(AppChannelDefine appChannelDefine) {
        this.appChannelDefine = appChannelDefine;
    }

    public AppChannelDefine getAppChannelDefine() {
        return appChannelDefine;
    }

    /*
     * 渠道sdk初始化：直接回调初始化成功
     */
    public void btInit() {
        // No work is done: code 0 is reported at once, and only if a listener was set beforehand.
        if (btSdkListener != null) {
            btSdkListener.onInit(0);
        }
    }

    /**
     * 渠道登录
     */
    public void btLogin() {
        //先清除极速登录的数据
        LoginDataCache.removeAll();

        // The listener is registered before either route starts. Success goes to
        // handleYdLoginSuccess, while failure and cancel both end as code -24 through
        // handleYdLoginFailed.
        RevisionLoginController.getInstance().setNativeLoginListener(new NativeLoginListener() {
            @Override
            public void onSuccess(BtUserInfo btUserInfo) {
                handleYdLoginSuccess(btUserInfo);
            }

            @Override
            public void onFailed() {
                handleYdLoginFailed();
            }

            @Override
            public void onCancel() {
                handleYdLoginFailed();
            }
        });
        // In the cloud environment login uses login2Tianti instead of the native UI. Its failure
        // goes straight to the listener as -26 with the code and message joined, bypassing
        // handleYdLoginFailed. Its success feeds the response into
        // RevisionLoginController.handleLoginSuccessData.
        if (BTDouyinSdkController.isRunningCloud()) {
            BTDouyinSdkController.login2Tianti(new BTDouyinSdkController.BtDouyinCloudLogin2TiantiListener() {
                @Override
                public void onFailed(int failCode, String failMsg) {
                    LogUtil.p("onFailed = failCode :" + failCode + ", failMsg :" + failMsg);
                    if (btSdkListener != null) {
                        btSdkListener.onLogin(null, -26, "code:" + failCode + ",msg:" + failMsg);
                    }
                }

                @Override
                public void onSuccess(LoginRespData respData) {
                    LogUtil.p("LoginRespData = " + respData);
                    RevisionLoginController.getInstance().handleLoginSuccessData(respData);
                }
            });
        } else {
            // Native route: the start is recorded for tracking before the controller opens its
            // login flow.
            NativeLoginTrackHelper.startRevisionLogin();
            RevisionLoginController.getInstance().login();
        }
    }

    /**
     * 个人中心
     */
    public void btUserCenter() {
        // Needs an active login; otherwise only a toast is shown.
        if (!isLogin) {
            Toast.makeText(activity, "请先登录平台账号", Toast.LENGTH_SHORT).show();
        } else {
            // The page path comes from a string resource and HostUtil turns it into a full URL;
            // the bar title is also a string resource.
            String activityUrl = HostUtil.getInstance().getAccount172ttUrl(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_web_url_user_center")));
            RevisionBrowserActivity.jumpActivity(activity, activityUrl, activity.getString(ResourceUtil.getStringId(activity, "bt_revision_web_bar_title")));
        }
    }

    /**
     * 获取账号渠道类型
     */
    public int getUserType() {
        // Returns -1 when nobody is logged in; in this class type 0 is treated as a guest that
        // cannot pay, and types 3, 5 and 15 get their own logout steps.
        if (this.btUserInfo != null) {
            return this.btUserInfo.userType;
        } else {
            return -1;
        }
    }

    /*
     *  渠道内置浏览器
     * @param url 访问的目标地址
     * @param isOutBrowser 是否使用外部浏览器
     */
    public void btWebBrowser(Activity activity, String url, boolean isOutBrowser) {
        // A null or empty url is only logged.
        if (TextUtils.isEmpty(url)) {
            LogUtil.e("btWebBrowser failed, url is empty");
            return;
        }
        // External mode hands the URL to whatever app handles ACTION_VIEW, and startActivity
        // throws ActivityNotFoundException if none does; internal mode opens
        // RevisionBrowserActivity with an empty title.
        if (isOutBrowser) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            RevisionBrowserActivity.jumpActivity(activity, url, "");
        }
    }

    /**
     * Checks run in order: no user gives -33, then user type 0 gives -39. Only after both pass are
     * the order id and charge data cached, so a rejected call leaves the previous cache in place.
     * The loading dialog is shown, and both callbacks hide it before handling the answer.
     */
    public void btPay(final GameChargeData gameChargeData, String orderId, final Args args, final OnPayResultListener onPayResultListener) {
        LogUtil.d("示例渠道支付流程开始");
        // Stored before validation, so even a rejected call replaces the listener that later
        // results will reach.
        this.onPayResultListener = onPayResultListener;

        if (btUserInfo == null) {
            handlePayChannelListFailed(onPayResultListener, -33, null);
            return;
        }
        if (btUserInfo.userType == 0) {
            // 游客账号无法支付
            handlePayChannelListFailed(onPayResultListener, -39, null);
            return;
        }
        this.cacheOrderId = orderId;
        this.cacheGameChargeData = gameChargeData;

        //请求支付渠道列表
        showDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_loading_toast")));
        BtPayTask.getInstance(context).getPayChannelList(BtUtil.getInstance().getGameId(), new OkHttpCallBack<PayChannelListRespData>() {
            @Override
            public void onResponse(PayChannelListRespData result) {
                hideDialog();
                handlePayChannelListResult(result, gameChargeData, args, onPayResultListener);

            }

            @Override
            public void onFailure(int code, String msg) {
                hideDialog();
                // Only code -101 keeps the transport message; any other code gets a generic text,
                // e.g. code 500 becomes "【支付失败】获取支付列表失败(500)" and is reported as -36.
                if (code != -101) {
                    msg = "获取支付列表失败";
                }
                handlePayChannelListFailed(onPayResultListener, -36, getPayFailedMsgWithCode(code, msg));
            }
        });
    }

    /**
     * Result code 200 with a non-empty list opens PayActivity. A 200 with an empty or null list, a
     * missing result, or any other code ends as -36, except server code -39, which maps to the
     * guest failure. For other codes the description is formatted with the code, e.g. code 1001
     * with "x" gives "【支付失败】x(1001)".
     */
    private void handlePayChannelListResult(PayChannelListRespData result, GameChargeData gameChargeData, Args args, OnPayResultListener onPayResultListener) {
        if (result != null && result.getResult() != null && result.getResult().getResultCode() == 200) {
            // 拉起支付宝，微信等渠道
            ArrayList<PayChannelInfo> payChannelList = result.getPayChannelList();

            if (payChannelList != null && payChannelList.size() > 0) {
                jumpPayActivity(gameChargeData, args, payChannelList);
            } else {
                handlePayChannelListFailed(onPayResultListener, -36, null);
            }
        } else {
            if (result != null && result.getResult() != null) {
                if (result.getResult().getResultCode() == -39) {
                    handlePayChannelListFailed(onPayResultListener, -39, null);
                } else {
                    // 没有成功请求到支付渠道数据
                    handlePayChannelListFailed(onPayResultListener, -36, getPayFailedMsgWithCode(result.getResult().getResultCode(), result.getResult().getResultDescr()));
                }
            } else {
                handlePayChannelListFailed(onPayResultListener, -36, null);
            }
        }
    }

    /**
     * A message from the caller wins and is used for both the log and the listener. Otherwise -39
     * and -33 read their own prompt keys, variant 1 for the log and variant 3 for the listener.
     * Any other code logs a fixed empty-list text and sends the generic target-error prompt. The
     * listener must be non-null, since onFail is called unconditionally.
     */
    private void handlePayChannelListFailed(OnPayResultListener onPayResultListener, int failedCode, String failedMsg) {
        // 被允许顶部弹窗提示的话向玩家展示失败原因，消息来通过错误码等信息确定
        String failedMsgToast = "";
        if (!TextUtils.isEmpty(failedMsg)) {
            failedMsgToast = failedMsg;
        } else if (failedCode == -39) {
            failedMsg = PromptMsgUtil.getPromptMsg(context, "pay_failed_tourist_account", 1);
            failedMsgToast = PromptMsgUtil.getPromptMsg(context, "pay_failed_tourist_account", 3);
        } else if (failedCode == -33) {
            failedMsg = PromptMsgUtil.getPromptMsg(context, "pay_failed_no_login", 1);
            failedMsgToast = PromptMsgUtil.getPromptMsg(context, "pay_failed_no_login", 3);
        } else {
            failedMsgToast = PromptMsgUtil.getPromptMsg(context, "pay_failed_target_error", 3);
            failedMsg = "支付项列表为空";
        }
        LogUtil.p(failedMsg);
        if (isLogFlag) {
            ToastUtil.showMessageForShort(failedMsg);
        }
        onPayResultListener.onFail(failedMsgToast, failedCode);
    }

    /**
     * Adds the code in parentheses unless it is -99, e.g. (-99, "x") gives "【支付失败】x" and (404,
     * "x") gives "【支付失败】x(404)".
     */
    private String getPayFailedMsgWithCode(int code, String msg) {
        StringBuilder sb = new StringBuilder("【支付失败】");
        sb.append(msg);
        if (code != -99) {
            sb.append("(");
            sb.append(code);
            sb.append(")");
        }
        LogUtil.d(sb.toString());
        return sb.toString();
    }

    /**
     * The three values reach PayActivity only as intent extras under these keys, so the names must
     * match what that activity reads.
     */
    private void jumpPayActivity(GameChargeData gameChargeData, Args args, ArrayList<PayChannelInfo> payChannelList) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("payChannelList", payChannelList);
        intent.putExtra("gameChargeData", gameChargeData);
        intent.putExtra("gameChargeExtData", args);
        activity.startActivity(intent);

    }

    /**
     * Reports the purchase before notifying the listener, then closes the PayActivity registered
     * through setPayActivity. On success the listener gets statusMsg; on failure it gets statusMsg
     * and statusCode.
     */
    public void btPayResult(PayResult payResult) {
        LogUtil.d(payResult.toString());
        handlePurchaseEvent(payResult.isSuccess, payResult.payChannel, LebianManager.runningOnYun(activity));
        if (this.onPayResultListener != null) {
            if (payResult.isSuccess) {
                this.onPayResultListener.onSuccess(payResult.statusMsg);
            } else {
                this.onPayResultListener.onFail(payResult.statusMsg, payResult.statusCode);
            }
        }
        finishPayActivity();
    }

    public void setPayActivity(PayActivity payActivity) {
        this.payActivity = payActivity;
    }

    private void finishPayActivity() {
        if (payActivity != null) {
            payActivity.finish();
        }
    }

    /**
     * payPlatform 5 and 3 map to their own channel labels, and any other value maps to the
     * phone-payment label. A success in the cloud environment also sends a tracking event. When
     * btPay cached charge data, a result event is posted to OnePluginBus and, in the cloud, also
     * sent through LebianManager.
     */
    private void handlePurchaseEvent(boolean isSuccess, int payPlatform, boolean isRunningOnYun) {
        String purchaseWay;
        switch (payPlatform) {
            case 5:
                purchaseWay = "支付宝支付";
                break;
            case 3:
                purchaseWay = "微信支付";
                break;
            default:
                purchaseWay = "手机支付";
                break;
        }
        // 充值成功上云统计
        if (isRunningOnYun && isSuccess) {
            Map<String, String> properties = new HashMap<>();
            properties.put("pay_platform", String.valueOf(payPlatform));
            SaTrackManager.getInstance().saTrackEvent("501374", properties, true);
        }
        // 充值状态上报
        if (cacheGameChargeData != null) {
            final String productName = cacheGameChargeData.productName;
            final String orderId = cacheOrderId;
            // money is held in hundredths: "648" is parsed to 648 and divided by 100 to give
            // "6.48". Integer.parseInt accepts only a plain integer string, so "6.48" would throw
            // NumberFormatException here.
            final String money = new BigDecimal(Integer.parseInt(cacheGameChargeData.money)).divide(new BigDecimal("100")).toString();
            //充值结果事件
            JalsaniaYDPaymentResultEvent jalsaniaYDPaymentResultEvent = new JalsaniaYDPaymentResultEvent();
            jalsaniaYDPaymentResultEvent.setProductName(productName);
            jalsaniaYDPaymentResultEvent.setOrderId(orderId);
            jalsaniaYDPaymentResultEvent.setMoney(money);
            jalsaniaYDPaymentResultEvent.setPurchaseWay(purchaseWay);
            jalsaniaYDPaymentResultEvent.setSuccess(isSuccess);
            // The cloud message wraps a separate lebian event type with the same five fields, and
            // it is serialized twice: once as the payload and again as the envelope.
            if (isRunningOnYun) {
                CustomizeMsg msg = new CustomizeMsg(
                        Event.JALSANIA_YD_PAY_RESULT.id,
                        new Gson().toJson(new com.garvobex.onesdk.common.lebian.event.JalsaniaYDPaymentResultEvent(productName, orderId, purchaseWay, isSuccess, money))
                );
                LebianManager.sendAsyncCustomizeMessage(activity, new Gson().toJson(msg));
            }
            //一方插件订阅
            OnePluginBus.INSTANCE.post(jalsaniaYDPaymentResultEvent);

            // 充值成功上报taptap
            if (isSuccess && btUserInfo.userType == 5) {
                // For user type 5, successful purchases are also recorded with TaptapDbController
                // using the undivided amount, e.g. 648 rather than 6.48.
                TaptapDbController.getInstance().purchase(
                        cacheOrderId,
                        cacheGameChargeData.productName,
                        new BigDecimal(cacheGameChargeData.money).longValue(),
                        purchaseWay
                );
            }

        }
    }

    /**
     * 切换登录账号
     */
    public synchronized void btLogout() {
        // With no user, only onLogout(-1) is sent and no flag changes. Otherwise the stored logout
        // flag is set first, the logout for type 3, 5 or 15 runs, the session fields are cleared,
        // and onLogout(0) follows. Because the method is synchronized, two calls run one after the
        // other, and the second finds btUserInfo null and gets -1.
        if (btUserInfo == null) {
            if (null != btSdkListener) {
                btSdkListener.onLogout(-1);
            }
            return;
        }
        //先把登出flag更新为true
        AccountSpUtil.setLogoutFlag(true);

        switch (btUserInfo.userType) {
            case 3:
                //执行登出操作
                QQLoginController.getInstance().logout();
                break;
            case 5:
                TaptapLoginController.getInstance().logout();
                TaptapDbController.getInstance().clearUser();
                break;
            case 15:
                HykbHelper.INSTANCE.logout(ContextUtil2.getInstance().getActivity());
                break;
            default:
                break;
        }
        isLogin = false;
        btUserProof = null;
        btUserInfo = null;
        //游戏退出登录操作
        if (null != btSdkListener) {
            btSdkListener.onLogout(0);
        }

    }

    /**
     * Notifies exit, clears the session fields, and nulls the singleton so the next getInstance
     * starts fresh.
     */
    public void btExit() {
        if (null != btSdkListener) {
            btSdkListener.onExit(0);
        }
        isLogin = false;
        btUserInfo = null;
        btUserProof = null;
        context = null;
        instance = null;
    }

    /**
     * Runs btLogout on the main thread 500 ms later instead of immediately.
     */
    public void jsLogout() {
        // 延迟执行登出
        ThreadProxy.getInstance().runOnMainThread(this::btLogout, 500);
    }

    /**
     * Shared by login failure, cancellation and a failed test-qualification check. Each reports
     * -24 with the same prompt key, sends variant 3 to the listener, and clears the fast-login
     * cache.
     */
    private void handleYdLoginFailed() {

        String failedMsg = PromptMsgUtil.getPromptMsg(context, "login_failed_no_user_id", 1);
        String failedMsgToast = PromptMsgUtil.getPromptMsg(context, "login_failed_no_user_id", 3);
        LogUtil.p(failedMsg);
        if (isLogFlag) {
            ToastUtil.showMessageForShort(failedMsg);
        }
        if (btSdkListener != null) {
            btSdkListener.onLogin(null, -24, failedMsgToast);
        }
        //清除极速登录缓存数据
        LoginDataCache.removeAll();
    }

    /**
     * For user type 5 with test mode enabled through BtParamUtil, login finishes only after
     * checkAccountInTest. A qualified account continues with the user the checker returns, while
     * no qualification or an expired token ends as a login failure. The loading dialog covers the
     * check, and each branch hides it.
     */
    private void handleYdLoginSuccess(final BtUserInfo btUserInfo) {
        this.btUserInfo = btUserInfo;
        // 如果是taptap账号登录，则判断是否有内测资格
        if (btUserInfo.userType == 5 && BtParamUtil.isTaptapInTest(context)) {
            showDialog("");
            TaptapLoginController.getInstance().checkAccountInTest(btUserInfo, new TaptapLoginController.TaptapTestListener() {
                @Override
                public void onCheckInTest(BtUserInfo userInfo) {
                    LogUtil.p("检测taptap测试资格结果：当前Taptap账号拥有测试资格");
                    hideDialog();
                    handleYdLoginSuccessResult(userInfo);
                }

                @Override
                public void onCheckNoTest(String tips) {
                    LogUtil.p("检测taptap测试资格结果：" + tips);
                    hideDialog();
                    handleYdLoginFailed();
                }

                @Override
                public void onCheckTokenDenied() {
                    LogUtil.p("检测taptap测试资格结果：当前Taptap账号登录信息过期，需重新登录");
                    hideDialog();
                    handleYdLoginFailed();
                }
            });
        } else {
            handleYdLoginSuccessResult(btUserInfo);
        }
    }

    /**
     * Marks the session logged in, starts the profile fetch on a single background thread, then
     * reports success with code 0. Because the fetch is asynchronous, btUserProof may still be
     * null when onLogin runs. Afterwards it clears the fast-login cache, resets the logout flag,
     * saves type-5 accounts with TaptapDbController, and starts bind guidance.
     */
    private void handleYdLoginSuccessResult(BtUserInfo btUserInfo) {
        isLogin = true;

        ThreadUtils.runOnSingleThread(() -> {
            //登录成功后获取用户资料
            getUserProfile(btUserInfo);
        });

        String successMsg = PromptMsgUtil.getPromptMsg(context, "normal_success", 1);
        String successMsgToast = PromptMsgUtil.getPromptMsg(context, "normal_success", 3);

        LogUtil.p(successMsg);
        if (isLogFlag) {
            ToastUtil.showMessageForShort(successMsg);
        }
        if (null != btSdkListener) {
            btSdkListener.onLogin(btUserInfo, 0, successMsgToast);
        }

        //清除极速登录数据
        LoginDataCache.removeAll();
        //登录成功设置登出flag为false
        AccountSpUtil.setLogoutFlag(false);
        //保存taptap账号
        if (btUserInfo.userType == 5) {
            TaptapDbController.getInstance().setUser(
                    btUserInfo.jalsaniaId,
                    btUserInfo.account
            );
        }

        // 绑定进度
        GuideBindController.getInstance().start(btUserInfo);
    }

    /**
     * A transport failure, a null result, an unsuccessful result code or a missing user proof all
     * leave btUserProof null.
     */
    private void getUserProfile(BtUserInfo loginInfo) {
        YdAccountTask.getInstance().getUserProfile(loginInfo.jalsaniaId,
                loginInfo.token, new OkHttpCallBack<UserProfileRespData>() {
                    @Override
                    public void onResponse(UserProfileRespData result) {
                        if (result == null || result.getResultCode() == null || !result.getResultCode().isSuccess()
                                || result.getUserProof() == null) {
                            btUserProof = null;
                        } else {
                            handleUserProfileResult(result);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        btUserProof = null;
                    }
                });
    }

    /**
     * The toast is posted to the main thread because this runs inside the request callback, and it
     * shows the server's result message. The recent-user list is refreshed from the proof in every
     * case.
     */
    private void handleUserProfileResult(UserProfileRespData result) {
        btUserProof = result.getUserProof();

        //如果当前用户的状态是1（注销中），需要做Toast提示
        if (result.getUserProof().getState() == 1) {
            LogUtil.p("当前用户状态为注销中...");
            ThreadProxy.getInstance().runOnMainThread(() -> ToastUtil.showMessageForLong(result.getResultCode().getMsg()));
        }
        //更新最近登录的用户信息
        RecentUserInfoSpUtil.updateListFromBtUserProof(result.getUserProof());

    }

    /**
     * Resume, pause and configuration changes go to RevisionLoginController; configuration changes
     * also go to GuideBindController.
     */
    public void onResume(Activity activity) {
        RevisionLoginController.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        RevisionLoginController.getInstance().onPause(activity);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        RevisionLoginController.getInstance().onConfigurationChanged(newConfig);
        GuideBindController.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Forwards only when an activity is given, and leaves this manager's own session state intact.
     */
    public void onDestroy(Activity activity) {
        if (activity != null) {
            WechatLoginController.getInstance().onDestroy();
            RevisionLoginController.getInstance().onDestroy(activity);
        }
    }

    /**
     * When an activity is given, the QQ and Weibo login controllers receive every result
     * regardless of request code.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            QQLoginController.getInstance().onActivityResult(requestCode, resultCode, data);
            WeiboLoginController.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        }
        // 扫码结果
        if (requestCode == 49374) {
            // 49374 is the request code IntentIntegrator uses for scans. The scanned contents go
            // to BtQRCodeManager, which falls back to the stored activity when none was passed.
            IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (intentResult != null) {
                Activity a = (activity == null) ? ContextBaseUtil.getInstance().getActivity() : activity;
                BtQRCodeManager.Companion.getInstance().handleScanResult(a, intentResult.getContents());
            }
        }
    }

    public void onStart(Activity activity) {

    }

    public void onStop(Activity activity) {

    }

    public BtUserInfo getCurrentUser() {
        return btUserInfo;
    }

    public BtUserProof getBtUserProof() {
        return btUserProof;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Both dialog helpers post to the main thread, so they can be called from network callbacks.
     */
    protected void showDialog(final String msg) {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            if (sdkDialog == null) {
                sdkDialog = new SDKDialog(activity);
            }
            sdkDialog.showDialog(msg);
        });
    }

    /**
     * After dismissal the dialog is dropped, so the next showDialog builds a new one; if it is not
     * showing, nothing happens.
     */
    protected void hideDialog() {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            if (sdkDialog != null && sdkDialog.isShowing()) {
                sdkDialog.dismiss();
                sdkDialog.cancel();
                sdkDialog = null;
            }
        });
    }

    /**
     * Delegates to the QQCommunityService built in the constructor with the captured activity.
     */
    public boolean joinQQGroup(String appQQGroupKey, boolean isChecked) {
        return QQCommunityService.joinQQGroup(appQQGroupKey, isChecked);
    }

    public void createRole(GameRoleInfo role) {
    }

    public void enterGame(GameRoleInfo role) {
    }

    /**
     * 如果升级，调用
     */
    public void upgradRole(GameRoleInfo role) {
    }

    public void btQrcodeScan() {
        BtQRCodeManager.Companion.getInstance().scan();
    }

    public void btQrcodeGenerate() {
        BtQRCodeManager.Companion.getInstance().generateQRCode();
    }

    public void updateZoneId() {
        NativeLoginTask.getInstance().updateYdZoneId();
        YdAccountTask.getInstance().updateYdZoneId();
        BtQRCodeManager.Companion.getInstance().updateZoneId();
    }

    /**
     * The listener is stored first in every case. When BtParamUtil enables H5 pay, this opens
     * H5PayActivity and returns true; false means the caller keeps its normal pay path. The page
     * can ask for device properties, payment info, role info or order request data as JSON. Any
     * other target, or a null sensors instance, yields "".
     */
    public boolean isTakeOverPay(SDKPaymentInfo paymentInfo, GameRoleInfo roleInfo, OrderReqData orderReqData, OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
        if (BtParamUtil.h5PayEnable(context)) {
            Activity activity = ContextBaseUtil.getInstance().getActivity();
            Intent intent = new Intent(activity, H5PayActivity.class);
            // Set statically before startActivity so the activity finds it when its page asks for
            // data; a later call replaces it.
            H5PayActivity.setGetActionResultListener(new GetActionResultListener() {
                @Override
                public String getAction(String target, String callbackFunc, Map<String, Object> data) {
                    LogUtil.p("getAction target = " + target + ", cb = " + callbackFunc);
                    if ("getSensorProperties".equals(target)) {
                        SensorsDataAPI instance = SensorsDataAPI.sharedInstance();
                        if (null != instance) {
                            Map<String, Object> properties = instance.getDeviceInfo();
                            return new JSONObject(properties).toString();
                        }
                    } else if ("getPaymentInfo".equals(target)) {
                        return new Gson().toJson(paymentInfo);
                    } else if ("getRoleInfo".equals(target)) {
                        return new Gson().toJson(roleInfo);
                    } else if ("getOrderReqData".equals(target)) {
                        return new Gson().toJson(orderReqData);
                    }
                    return "";
                }
            });
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Unlike btPayResult, success passes oneServerOrderId instead of the status message, and no
     * purchase event is reported or activity finished here.
     */
    public void h5PayResult(PayResult payResult) {
        LogUtil.p("h5PayResult = " + payResult.toString());
        if (this.onPayResultListener != null) {
            if (payResult.isSuccess) {
                this.onPayResultListener.onSuccess(payResult.oneServerOrderId);
            } else {
                this.onPayResultListener.onFail(payResult.statusMsg, payResult.statusCode);
            }
        }
    }
}
