/*
 * Runs the SDK's native login flow as a lazily created singleton that owns one login dialog and
 * one loading dialog, both bound to the activity captured when the singleton is built. login()
 * fetches the login properties and caches the third-party entry list and real-name text in
 * LoginDataCache. It then, on the main thread, chooses between auto-login with the first history
 * account, a one-key login attempt, or the history dialog. Each success path ends in
 * handleLoginSuccessData, which writes the user to SP and the cache, fills the in-memory user,
 * activation and device-verify fields, and runs three gates in order: real name, device
 * verification, activation. Each gate either opens a dialog page or passes to the next, and the
 * last one dismisses the dialog and reports the user to the NativeLoginListener. The
 * LoginDataCache keys written here are shared state, and the one-key helpers in this class read
 * the cached properties back.
 */
package com.garvobex.onesdk.yd.account.nativelogin.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.screen.FoldingHandler;
import com.garvobex.douyin.sdk.BTDouyinSdkController;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BuglyUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.MultiInvokeHandler;
import com.garvobex.onesdk.frame.eneity.sdk.RichTextData;
import com.garvobex.onesdk.frame.utils.MultiWindowSingleton;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseResultCode;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginActivateInfo;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginDeviceVerifyInfo;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginPropertiesRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.LoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.entity.RecentUserInfo;
import com.garvobex.onesdk.yd.account.nativelogin.listener.NativeLoginListener;
import com.garvobex.onesdk.yd.account.nativelogin.task.NativeLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.task.RevisionAutoLoginTask;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.base.RevisionLoginDialog;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._protocol.RevisionProtocolLayout;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.ThirdPartLoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.enumm.RevisionThirdEntryEnum;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._welcome.RevisionWelcomeView;
import com.garvobex.onesdk.yd.account.nativelogin.utils.LoginDataCache;
import com.garvobex.onesdk.yd.account.nativelogin.utils.ResponseDataUtil;
import com.garvobex.onesdk.yd.account.onekeylogin.OneKeyLoginController;
import com.garvobex.onesdk.yd.account.onekeylogin.entity.OneKeyLoginResult;
import com.garvobex.onesdk.yd.account.onekeylogin.task.OneKeyLoginTask;
import com.garvobex.onesdk.yd.account.thirdlogin.hykb.HykbHelper;
import com.garvobex.onesdk.yd.account.utils.AccountSpUtil;
import com.garvobex.onesdk.yd.account.utils.BtUserInfoSpUtil;
import com.garvobex.onesdk.yd.account.utils.RecentUserInfoSpUtil;
import com.garvobex.onesdk.yd.account.utils.UserInfoDataUtil;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.CodecUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * describe:改版登录管理类
 */
public class RevisionLoginController {

    /**
     * getInstance publishes this through double-checked locking, so volatile makes the fully
     * constructed controller visible to other threads.
     */
    private static volatile RevisionLoginController instance;
    /**
     * Taken once from ContextBaseUtil when the singleton is built; every later dialog and string
     * lookup uses this same activity.
     */
    private final Activity activity;
    private final SDKDialog loadingDialog;
    /**
     * Must be set before a login reaches callbackLoginSuccessListener, which calls it without a
     * null check.
     */
    private NativeLoginListener nativeLoginListener;
    /**
     * dismissRevisionDialog nulls this and initRevisionDialog rebuilds it lazily, so code that
     * shows a page calls initRevisionDialog first.
     */
    private RevisionLoginDialog revisionLoginDialog;
    /**
     * Results of the last successful login. Each setter also mirrors its value into
     * LoginDataCache, and the real-name, device and activation gates read them back in that order.
     */
    private BtUserInfo currentUserInfo;
    private LoginActivateInfo currentActivateInfo;
    private LoginDeviceVerifyInfo currentDeviceVerifyInfo;
    /**
     * Set by onPause and cleared by onResume; while it is true, configuration-driven resizing is
     * skipped.
     */
    private boolean isPaused;

    private final MultiInvokeHandler invokeHandler = new MultiInvokeHandler(500);
    /**
     * Resizes only a dialog that exists, is showing and belongs to a resumed activity, and only in
     * multi-window or folding mode.
     */
    private final MultiInvokeHandler.InvokeCallback callback = new MultiInvokeHandler.InvokeCallback() {
        @Override
        public void onInvoke() {
            // 多窗口或者折叠屏的时候，需要根据分辨率动态调整弹窗
            if (revisionLoginDialog != null && revisionLoginDialog.isShowing() && !isPaused) {
                if (MultiWindowSingleton.isInMultiWindow() || FoldingHandler.isFoldingFeature()) {
                    revisionLoginDialog.adjustDialogSize();
                }
            }
        }
    };

    public static RevisionLoginController getInstance() {
        if (instance == null) {
            synchronized (RevisionLoginController.class) {
                if (instance == null) {
                    instance = new RevisionLoginController();
                }
            }
        }
        return instance;
    }

    private RevisionLoginController() {
        activity = ContextBaseUtil.getInstance().getActivity();
        loadingDialog = new SDKDialog(activity);
        // The login dialog is created eagerly here and recreated lazily after each dismissal.
        initRevisionDialog();
    }

    public void setNativeLoginListener(NativeLoginListener nativeLoginListener) {
        this.nativeLoginListener = nativeLoginListener;
    }

    public BtUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * The field is assigned only here, so the field and the cache key change together.
     */
    public void setCurrentUserInfo(BtUserInfo btUserInfoDisk) {
        this.currentUserInfo = btUserInfoDisk;
        LoginDataCache.put("revision_cache_user_info", btUserInfoDisk);
    }

    public LoginActivateInfo getCurrentActivateInfo() {
        return currentActivateInfo;
    }

    public void setCurrentActivateInfo(LoginActivateInfo activateInfo) {
        this.currentActivateInfo = activateInfo;
        LoginDataCache.put("revision_cache_activate_info", activateInfo);
    }

    public LoginDeviceVerifyInfo getCurrentDeviceVerifyInfo() {
        return currentDeviceVerifyInfo;
    }

    public void setCurrentDeviceVerifyInfo(LoginDeviceVerifyInfo currentDeviceVerifyInfo) {
        this.currentDeviceVerifyInfo = currentDeviceVerifyInfo;
        LoginDataCache.put("revision_cache_device_verify_info", currentDeviceVerifyInfo);
    }

    /**
     * Posted to the main thread so callers on any thread can show the loading dialog.
     */
    private void showLoadingDialog(String msg) {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            loadingDialog.showDialog(msg);
        });
    }

    private void hideLoadingDialog() {
        ThreadProxy.getInstance().runOnMainThread(loadingDialog::dismiss);
    }

    private void initRevisionDialog() {
        // Creates a dialog only after dismissRevisionDialog has nulled it, so repeated calls reuse
        // the same instance.
        if (revisionLoginDialog == null) {
            revisionLoginDialog = new RevisionLoginDialog(activity);
        }
    }

    /**
     * True only when cached properties exist, the one-key switch is on and an auth key is present.
     * chooseLoginWay caches the properties, so before that, or after a failed properties request,
     * this returns false.
     */
    public static boolean isOneKeyLoginAvailable() {
        LoginPropertiesRespData data = (LoginPropertiesRespData) LoginDataCache.get("revision_one_key_login_info");
        return data != null && data.isOneKeyLogin() && !TextUtils.isEmpty(data.getOneKeyAuth());
    }

    /**
     * Shows the history dialog at once. When checkOneLogin is set and one-key login is available,
     * the environment check runs behind it: success only records the check-success flag in the
     * cache, and failure is only logged.
     */
    private void showRevisionDialog(boolean checkOneLogin) {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            initRevisionDialog();
            revisionLoginDialog.showDialog();

            if (checkOneLogin && isOneKeyLoginAvailable()) {
                prepareOneKeyLogin(new OneKeyLoginController.OnOneKeyLoginEnvListener() {
                    @Override
                    public void onCheckOneKeyLoginSuccess() {
                        LogUtil.p("【改版登录】进入历史页时，成功检测一键登录环境");
                        LoginDataCache.put("revision_one_key_login_check_env_success", true);
                    }

                    @Override
                    public void onCheckOneKeyLoginFailed(int pluginCode, int sdkCode, String msg) {
                        LogUtil.p("【改版登录】进入历史页时，检测一键登录环境失败 statusCode=" + pluginCode);
                    }
                });
            }
        });
    }

    private void dismissRevisionDialog() {
        ThreadProxy.getInstance().runOnMainThread(() -> {
            if (revisionLoginDialog != null) {
                revisionLoginDialog.dismissDialog();
            }
            // 设置为空，下次登录再重新创建新的弹窗
            revisionLoginDialog = null;
        });
    }

    /**
     * Clears the privacy and protocol checkbox state so each login starts unchecked, then fetches
     * the login properties. Both success and failure go through handleGetLoginPropertiesResult, so
     * a network failure still reaches a login screen, with null properties.
     */
    public void login() {
        OneKeyLoginController.clearPrivacyState();
        RevisionProtocolLayout.clearCheckBoxState();
        LogUtil.p("【改版登录】调用登录接口");
        showLoadingDialog("准备中···");
        NativeLoginTask.getInstance().getLoginProperties(new OkHttpCallBack<LoginPropertiesRespData>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                hideLoadingDialog();
                handleGetLoginPropertiesResult(null);
            }

            @Override
            public void onResponse(LoginPropertiesRespData response) {
                hideLoadingDialog();
                handleGetLoginPropertiesResult(response);
            }
        });
    }

    /**
     * 处理接口返回结果，并把结果在主线程回调出去
     *
     * @param respData 返回结果
     */
    private void handleGetLoginPropertiesResult(LoginPropertiesRespData respData) {
        // A response whose result code is not success, or whose result code cannot be read, is
        // treated like a failed request: respData becomes null.
        try {
            if (respData != null) {
                if (!respData.getResultCode().isSuccess()) {
                    respData = null;
                }
            }
        } catch (Exception e) {
            LogUtil.w("处理登录配置结果异常", e);
            BuglyUtil.postCatchedException(e);
            // 数据解析错误，需要将 respData 置空
            respData = null;
        }

        // This runs on the callback's thread before chooseLoginWay is posted, so the entry list
        // and real-name text are already cached when any dialog is shown.
        handleLoginProperties(respData);

        // 在主线程选择登录方式
        final LoginPropertiesRespData finalRespData = respData;
        // chooseLoginWay reads the history list and may show dialogs, so it is posted to the main
        // thread.
        ThreadProxy.getInstance().runOnMainThread(() -> {
            chooseLoginWay(finalRespData);
        });
    }

    /**
     * 处理登录配置数据
     */
    private void handleLoginProperties(LoginPropertiesRespData respData) {
        // 处理第三方登录入口逻辑
        handleThirdEntry(respData);
        // 处理实名认证文本数据
        handleRichText(respData);
    }

    /**
     * 处理第三方登录入口逻辑
     */
    private void handleThirdEntry(LoginPropertiesRespData respData) {
        ArrayList<RevisionThirdEntryEnum> list = new ArrayList<>();
        // Third-party entries need both the backend flag (thirdLogin == 1) and the client-side
        // support switch. With null properties the list stays empty and the cached entries are
        // removed below.
        boolean isThirdEntryBackEnable = respData != null && respData.getThirdLogin() == 1;
        boolean isThirdEntryFrontEnable = BtParamUtil.isSupportThirdPartLogin(activity);
        boolean isThirdPartLogin = isThirdEntryBackEnable && isThirdEntryFrontEnable;

        LogUtil.p("【改版登录】第三方登录开关为" + isThirdPartLogin
                + "，后端开关" + isThirdEntryBackEnable
                + "，客户端开关" + isThirdEntryFrontEnable);

        if (isThirdPartLogin) {
            if (respData == null || respData.getThirdLogins() == null || respData.getThirdLogins().length <= 0) {
                // 空数据不需要考虑
            } else {
                // 根据后端返回，依次设置各个登录入口按钮
                int[] initArr = respData.getThirdLogins();
                // Duplicate type codes are collapsed through a LinkedHashSet. The rewritten entries
                // keep the order in which the backend first sent each type.
                Set<Integer> set = new LinkedHashSet<>();
                // index ends equal to set.size(), and only that prefix of initArr is read
                // afterwards; the tail keeps its old values. Example: [2, 1, 2, 4] gives set {2,
                // 1, 4}, initArr becomes [2, 1, 4, 4], and the loop checks 2, 1, 4, adding QQ, WX,
                // then TAP when their client switches are on.
                int index = 0;
                for (int item : initArr) {
                    set.add(item);
                }
                // 去重后的类型写回数组前部
                for (Integer item : set) {
                    initArr[index] = item;
                    index++;
                }

                // 依次处理所有第三方登录的入口
                for (int i = 0; i < set.size(); i++) {
                    // Each type code adds its entry only if the matching client-side switch is
                    // enabled. Type 5 is accepted silently, and unknown codes are only logged.
                    int type = initArr[i];
                    if (type == 1) {
                        if (BtParamUtil.isWxLoginEnable(activity)) {
                            list.add(RevisionThirdEntryEnum.WX);
                        }
                    } else if (type == 2) {
                        if (BtParamUtil.isQQLoginEnable(activity)) {
                            list.add(RevisionThirdEntryEnum.QQ);
                        }
                    } else if (type == 3) {
                        if (BtParamUtil.isWbLoginEnable(activity)) {
                            list.add(RevisionThirdEntryEnum.WB);
                        }
                    } else if (type == 4) {
                        if (BtParamUtil.isSupportTaptapSDK(activity)) {
                            list.add(RevisionThirdEntryEnum.TAP);
                        }
                    } else if (type == 5) {
                        // 该类型不添加入口
                    } else if (type == 15) {
                        if (BtParamUtil.isHykbEnable(activity)) {
                            list.add(RevisionThirdEntryEnum.HYKB);
                            // HYKB is the only entry whose helper is initialized here, at the
                            // moment its entry is added.
                            HykbHelper.INSTANCE.init(activity);
                        }
                    } else {
                        LogUtil.w("数据错误，没有能匹配的三方登录类型，type=" + type);
                    }
                }
            }
        }

        // 天梯账号登录入口，取决于后端返回的 showPwdLogin
        if (respData != null && respData.getShowPwdLogin() == 1) {
            // Appended after all third-party entries, so TIANTI is the last element at this point.
            list.add(RevisionThirdEntryEnum.TIANTI);
        }

        // 同时存在天梯登录和 TAP 入口时，保证天梯登录排在 TAP 之前
        if (list.size() >= 2 && list.contains(RevisionThirdEntryEnum.TAP) && list.contains(RevisionThirdEntryEnum.TIANTI)) {
            // TIANTI was appended last, so indexTap is always the smaller index when both exist.
            // The swap exchanges the two positions rather than moving TIANTI alone. Example: [WX,
            // TAP, QQ, TIANTI] becomes [WX, TIANTI, QQ, TAP].
            int indexTap = list.indexOf(RevisionThirdEntryEnum.TAP);
            int indexTianti = list.indexOf(RevisionThirdEntryEnum.TIANTI);
            if (indexTap < indexTianti) {
                Collections.swap(list, indexTap, indexTianti);
            }
        }

        // 每次都替换缓存
        if (list.size() > 0) {
            // Removing the key when the list is empty keeps a previous login's entries from
            // lingering.
            LoginDataCache.put("revision_cache_third_entry_list", list);
        } else {
            LoginDataCache.remove("revision_cache_third_entry_list");
        }

        LogUtil.p("【改版登录】其他账号登录入口：" + list.toString());
    }

    private void handleRichText(LoginPropertiesRespData respData) {
        // With null properties, the previously cached real-name text is left as it was.
        if (respData != null) {
            RichTextData richTextData = respData.getRealNameText();
            LoginDataCache.put("revision_cache_real_name_text", richTextData);
            LogUtil.p("【改版登录】实名富文本：" + new Gson().toJson(richTextData));
        }
    }

    /**
     * 选择登录方式，正常流程
     */
    private void chooseLoginWay(LoginPropertiesRespData respData) {
        // 依次匹配登录方式：如果有登录历史记录且未主动退出，则进行自动登录；
        // 否则，如果条件具备，自动启动一键登录；
        // 否则，就调起登录历史页；
        ArrayList<RecentUserInfo> list = RecentUserInfoSpUtil.getRecentUserInfoList();
        // Cached even when null. A null entry makes isOneKeyLoginAvailable false and makes
        // prepareOneKeyLogin fail with -3 until the next properties fetch.
        LoginDataCache.put("revision_one_key_login_info", respData);
        // With history present, the logout flag decides between the history dialog and silent
        // auto-login with the first entry. setDiskCacheUserInfo clears that flag after a
        // successful non-cloud login.
        if (list != null && list.size() > 0) {
            // 有登录历史时缓存历史数据
            LoginDataCache.put("revision_cache_recent_user_info", list);
            // 先根据 logoutFlag 判断是否用户主动退出了账号，如果退出账号了，是不需要执行自动登录的
            if (AccountSpUtil.getLogoutFlag()) {
                showRevisionDialog(true);
                NativeLoginTrackHelper.showLoginView(true);
            } else {
                // 取列表中第一个账号自动登录
                RecentUserInfo recentUserInfo = list.get(0);
                handleAutoLogin(recentUserInfo);
            }
        } else {
            LoginDataCache.remove("revision_cache_recent_user_info");
            // 没有历史记录的情况下，优先进行一键登录的环境检测，如果符合则直接走一键登录的流程
            if (isOneKeyLoginAvailable()) {
                // The loading dialog covers the asynchronous environment check. Both outcomes hide
                // it before starting one-key login or falling back to the history dialog without a
                // second check.
                showLoadingDialog("");
                prepareOneKeyLogin(new OneKeyLoginController.OnOneKeyLoginEnvListener() {
                    @Override
                    public void onCheckOneKeyLoginSuccess() {
                        hideLoadingDialog();
                        LogUtil.p("【改版登录】调起一键登录页面");
                        LoginDataCache.put("revision_one_key_login_check_env_success", true);
                        startOneKeyLoginBeforeDialog();
                    }

                    @Override
                    public void onCheckOneKeyLoginFailed(int pluginCode, int sdkCode, String msg) {
                        hideLoadingDialog();
                        // 一键登录的环境检测失败，就按照历史页降级处理
                        showRevisionDialog(false);
                    }
                });

                // Tracked right after the check is started, not after it finishes.
                NativeLoginTrackHelper.showLoginView(false);
            } else {
                showRevisionDialog(true);
                NativeLoginTrackHelper.showLoginView(false);
            }
        }
    }

    /**
     * 显示一键登录之前，先启动一键登录的流程
     */
    private void startOneKeyLoginBeforeDialog() {
        // A failed attempt shows the toast from doOneKeyLoginFailed and then the history dialog
        // without re-checking the environment. Success enters the common success chain.
        oneKeyLogin(new OneKeyLoginListener() {
            @Override
            public void onLoginFailed(Integer code, String msg) {
                doOneKeyLoginFailed(code, msg);
                showRevisionDialog(false);
            }

            @Override
            public void onLoginSuccess(LoginRespData loginRespData) {
                handleLoginSuccessData(loginRespData);
            }

            @Override
            public void onShowOneKeyLoginDialog() {
                NativeLoginTrackHelper.showOneKeyLoginPage("defaultLogin");
            }
        });
    }

    /**
     * The null check on code comes first, so the later comparisons never unbox a null Integer, and
     * codes 700000 and 700001 show nothing. Example: code 1001 with an empty msg gives
     * 【登录失败】(1001)，请尝试其他登录方式, while a non-empty msg gives 【登录失败】msg(1001).
     */
    public void doOneKeyLoginFailed(Integer code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        // 错误码为空或为 700000、700001 时不提示
        if (code == null || 700000 == code || 700001 == code) {
        } else {
            StringBuilder default_unknown_msg = new StringBuilder("【登录失败】");
            if (TextUtils.isEmpty(msg)) {
                default_unknown_msg.append(msg).append("(").append(code).append(")，请尝试其他登录方式");
            } else {
                default_unknown_msg.append(msg).append("(").append(code).append(")");
            }
            LogUtil.p(default_unknown_msg.toString());
            ToastUtil.showMessageForShort(default_unknown_msg.toString());
        }
    }

    /**
     * 一键登录
     */
    public void oneKeyLogin(OneKeyLoginListener listener) {
        // 注意，这里只负责登录，如果本地登录失败，需要自行取消加载弹窗，以及给出相应的提示
        OneKeyLoginController.getInstance().startLogin(new OneKeyLoginController.OnOneKeyLoginResultListener() {
            @Override
            public void onOneKeyLoginResult(OneKeyLoginResult result) {
                LogUtil.p("onOneKeyLoginResult = " + result);
                String token = result.getLoginToken();
                // Status 0 means the one-key SDK produced a token, which is then submitted to the
                // backend. Any other status is passed on with the result's code and tips message,
                // and no loading dialog was shown for it.
                if (result.getStatusCode() == 0) {
                    // 一键登录成功，向后台提交最终登录数据
                    showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_login_ing")));
                    LogUtil.p("【改版登录】提交一键登录数据，" + result);
                    NativeLoginTrackHelper.submitLoginType("一键登录");
                    OneKeyLoginTask.oneKeyLogin(token, new OkHttpCallBack<LoginRespData>() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            // 网络请求失败，报异常
                            hideLoadingDialog();
                            listener.onLoginFailed(errorCode, errorMsg);
                        }

                        @Override
                        public void onResponse(LoginRespData response) {
                            hideLoadingDialog();
                            // Three failure shapes reach the listener: a backend result code that
                            // is not success, with its own code and message; a missing response or
                            // result code, as -100 with a null message; and an exception while
                            // reading it, as -100 with the message from ResponseDataUtil.
                            try {
                                if (response != null && response.getResultCode() != null) {
                                    BaseResultCode code = response.getResultCode();
                                    if (code.isSuccess()) {
                                        listener.onLoginSuccess(response);
                                    } else {
                                        listener.onLoginFailed(code.getCode(), code.getMsg());
                                    }
                                } else {
                                    // 数据解析错误，命名为此错误码
                                    listener.onLoginFailed(-100, null);
                                }
                            } catch (Exception e) {
                                // 数据解析错误，命名为此错误码
                                listener.onLoginFailed(-100, ResponseDataUtil.getNetworkFailMsg(-100, null));
                            }
                        }
                    });
                } else {
                    listener.onLoginFailed(result.getCode(), result.getTipsMsg());
                }
            }

            @Override
            public void onShowOneKeyLoginDialog() {
                // Forwarded so the caller can act when the one-key page appears, as
                // startOneKeyLoginBeforeDialog does for tracking.
                listener.onShowOneKeyLoginDialog();
            }
        });
    }

    private void handleAutoLogin(RecentUserInfo recentUserInfo) {
        NativeLoginTrackHelper.autoLogin();
        startAutoLoginTask(recentUserInfo);
    }

    /**
     * 自动登录
     */
    private void startAutoLoginTask(RecentUserInfo item) {
        // The loading dialog is hidden on both outcomes before the result is handled.
        showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_login_ing")));
        RevisionAutoLoginTask.autoLogin(item.getAccount(), item.getIdentity(), new RevisionAutoLoginTask.RevisionAutoLoginCallback() {
            @Override
            public void onFailed(int code, String msg) {
                // token 过期时，单独缓存该账号
                if (msg.contains(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_warning_token_overdue")))) {
                    LoginDataCache.put("revision_cache_auto_login_overdue_info", item);
                } else {
                    LoginDataCache.remove("revision_cache_auto_login_overdue_info");
                }
                hideLoadingDialog();
                // isAutoLogin true makes handleLoginFailedData reopen the history dialog after the
                // toast.
                handleLoginFailedData(code, msg, true);
            }

            @Override
            public void onSuccess(LoginRespData data) {
                hideLoadingDialog();
                handleLoginSuccessData(data);
            }
        });
    }

    /**
     * 短信界面，切换到一键登录，要考虑：1、是否具备条件；2、失败流程的回调
     */
    public void startOneKeyLoginFromSms(OneKeyLoginListener listener) {
        // Reports -2 when one-key login is unavailable and -3 when the environment check fails, so
        // the caller can tell the two cases apart.
        if (!isOneKeyLoginAvailable()) {
            listener.onLoginFailed(-2, null);
        } else {
            showLoadingDialog("");

            prepareOneKeyLogin(new OneKeyLoginController.OnOneKeyLoginEnvListener() {
                @Override
                public void onCheckOneKeyLoginSuccess() {
                    // 环境检测成功后，直接拉起一键登录
                    hideLoadingDialog();
                    LoginDataCache.put("revision_one_key_login_check_env_success", true);
                    // As on the default path, the check-success flag is recorded before login
                    // starts.
                    oneKeyLogin(listener);
                }

                @Override
                public void onCheckOneKeyLoginFailed(int pluginCode, int sdkCode, String msg) {
                    // 环境检测失败后，隐藏弹窗并回调失败
                    hideLoadingDialog();
                    LogUtil.p("【改版登录】短信页一键登录环境检测失败 statusCode=" + pluginCode);
                    listener.onLoginFailed(-3, msg);
                }
            });
        }
    }

    /**
     * 准备调起一键登录，这里需要重新初始化并进行环境检测
     */
    private void prepareOneKeyLogin(OneKeyLoginController.OnOneKeyLoginEnvListener listener) {
        // Reads the properties cached by chooseLoginWay. Without them, or without an auth key, the
        // listener fails at once with -3, -3 and the bt_one_key_login_env_unsupported string.
        LoginPropertiesRespData respData = (LoginPropertiesRespData) LoginDataCache.get("revision_one_key_login_info");
        if (respData == null || TextUtils.isEmpty(respData.getOneKeyAuth())) {
            listener.onCheckOneKeyLoginFailed(-3, -3,
                    ContextUtil2.getInstance().getContext().getString(ResourceUtil.getStringId(activity, "bt_one_key_login_env_unsupported")));
            LogUtil.w("【改版登录】prepareOneKeyLogin 缓存数据异常，respData=" + respData);
            return;
        }

        String thirdKey = respData.getOneKeyAuth();
        LogUtil.p("【改版登录】检测是否具备一键登录的环境");
        // initSdk must receive the decoded key before checkEnv runs, and it is repeated on every
        // attempt.
        OneKeyLoginController.getInstance().initSdk(CodecUtil.decodeString(thirdKey));
        OneKeyLoginController.getInstance().checkEnv(listener);
    }

    public interface OneKeyLoginListener {
        void onLoginFailed(Integer code, String msg);

        void onLoginSuccess(LoginRespData loginRespData);

        void onShowOneKeyLoginDialog();
    }

    /**
     * Builds the user from a third-party response. Both overloads wrap the activation type and
     * need-activate flag the same way and share the three-argument path.
     */
    public void handleLoginSuccessData(ThirdPartLoginRespData data) {
        // 构建好 BtUserInfo 后，直接写入到 SP 里
        BtUserInfo btUserInfoDisk = UserInfoDataUtil.buildUserInfoFromThird(data);
        LoginActivateInfo activeInfo = new LoginActivateInfo(data.getActivationType(), data.isNeedActivate());
        handleLoginSuccessData(btUserInfoDisk, activeInfo, data.getDeviceBindVerifyInfo());
    }

    public void handleLoginSuccessData(LoginRespData data) {
        // 构建好 BtUserInfo 后，直接写入到 SP 里
        BtUserInfo btUserInfoDisk = UserInfoDataUtil.buildUserInfoFromTianti(data);
        LoginActivateInfo activeInfo = new LoginActivateInfo(data.getActivationType(), data.isNeedActivate());
        handleLoginSuccessData(btUserInfoDisk, activeInfo, data.getDeviceBindVerifyInfo());
    }

    /**
     * The order matters: the disk and memory caches are filled before checkRealName, because the
     * gates read currentUserInfo, currentDeviceVerifyInfo and currentActivateInfo.
     */
    public void handleLoginSuccessData(BtUserInfo btUserInfoDisk, LoginActivateInfo activeInfo, LoginDeviceVerifyInfo deviceVerifyInfo) {
        LogUtil.p("【本地登录】处理登录接口 响应成功");
        setDiskCacheUserInfo(btUserInfoDisk);
        // 用于内存缓存，用于在激活和设备校验中使用
        setMemoryCacheUserInfo(btUserInfoDisk, activeInfo, deviceVerifyInfo);

        checkRealName();
    }

    public void setDiskCacheUserInfo(BtUserInfo btUserInfoDisk) {
        // btUserInfoDisk must not be null, since toString is called on it directly.
        LogUtil.p("【本地登录】缓存登录数据，" + btUserInfoDisk.toString());
        // 将登录成功获得的登录信息写入到 SP
        LoginDataCache.put("revision_cache_user_info", btUserInfoDisk);
        BtUserInfoSpUtil.setBtUserInfo(btUserInfoDisk);

        // 云游戏环境下不更新登录历史列表
        if (!BTDouyinSdkController.isRunningCloud()) {
            // 登录成功后要置该标志位为 false
            AccountSpUtil.setLogoutFlag(false);
            // 同步更新登录历史记录列表
            ArrayList<RecentUserInfo> userInfoListDisk = RecentUserInfoSpUtil.updateListFromLoginSuccess(btUserInfoDisk);
            // Outside the cloud environment, clearing the logout flag above makes the next login()
            // auto-login. The updated history list is cached and refreshed in a dialog that is
            // still open. In the cloud, neither the flag nor the history changes.
            LoginDataCache.put("revision_cache_recent_user_info", userInfoListDisk);
            if (revisionLoginDialog != null) {
                revisionLoginDialog.refreshRecordList();
            }
        }
    }

    private void setMemoryCacheUserInfo(BtUserInfo btUserInfoDisk, LoginActivateInfo activeInfo, LoginDeviceVerifyInfo deviceVerifyInfo) {
        // 用于内存缓存，用于在激活和设备校验中使用
        setCurrentUserInfo(btUserInfoDisk);
        setCurrentActivateInfo(activeInfo);
        setCurrentDeviceVerifyInfo(deviceVerifyInfo);
    }

    public void handleLoginFailedData(int code, String msg, boolean isAutoLogin) {
        // 自动登录失败时，提供弹窗让用户输入或进行选择
        LogUtil.p("【改版登录】处理登录接口 响应失败，isAutoLogin=" + isAutoLogin);

        // Unlike doOneKeyLoginFailed, every code is shown here, in a long toast of the form
        // 【登录失败】msg(code).
        StringBuilder errorDesc = new StringBuilder("【登录失败】");
        errorDesc.append(msg).append("(").append(code).append(")");
        LogUtil.p(errorDesc.toString());
        ToastUtil.showMessageForLong(errorDesc.toString());

        if (isAutoLogin) {
            // Only auto-login failures reopen the history dialog; other callers get only the
            // toast.
            showRevisionDialog(true);
            NativeLoginTrackHelper.showLoginView(true);
        }
    }

    /**
     * 先判断是否实名，再进行设备校验和激活判断
     */
    private void checkRealName() {
        BtUserInfo userInfo = getCurrentUserInfo();
        // Visitors, already-verified users and users not required to verify go on to device
        // verification. Only the remaining case opens the REAL_NAME page, and the chain then stops
        // until checkDeviceInfo is called.
        if (userInfo.isVistor || userInfo.realNameStatus || !userInfo.needRealName) {
            // 游客、已实名、不需要实名认证的情况，需要走设备验证的流程
            checkDeviceInfo();
        } else {
            // 不是游客、未实名、需要实名的，需要去实名
            ThreadProxy.getInstance().runOnMainThread(() -> {
                initRevisionDialog();
                revisionLoginDialog.showDialog("REAL_NAME");
            });
        }
    }

    /**
     * 设备校验
     */
    public void checkDeviceInfo() {
        LoginDeviceVerifyInfo verifyInfo = getCurrentDeviceVerifyInfo();
        int verifyInfoCode = verifyInfo.getCode();
        LogUtil.p("【本地登录】进入设备校验流程，verifyInfoCode = " + verifyInfoCode);
        // Codes -1 and 0 pass straight to activation. Any other code shows the backend's error
        // message in the tip layout, and the chain stops there.
        if (verifyInfoCode == -1 || verifyInfoCode == 0) {
            // 无需校验，直接执行后续流程
            checkActivateState();
        } else {
            // 其他状态展示校验弹窗
            ThreadProxy.getInstance().runOnMainThread(() -> {
                initRevisionDialog();
                revisionLoginDialog.showTipLayoutWithMsg(verifyInfo.getErrorMsg());
            });
        }
    }

    /**
     * 检测激活状态
     */
    private void checkActivateState() {
        LoginActivateInfo activateInfo = getCurrentActivateInfo();
        LogUtil.p("【本地登录】进入激活流程，needActivate=" + activateInfo.toString());
        // A needed activation opens the ACTIVATE_CODE page; otherwise login completes here.
        if (activateInfo.isNeedActivate()) {
            ThreadProxy.getInstance().runOnMainThread(() -> {
                initRevisionDialog();
                revisionLoginDialog.showDialog("ACTIVATE_CODE");
            });
        } else {
            callbackLoginSuccessListener();
        }
    }

    private void showWelcomeView() {
        // Built from the current user, so setCurrentUserInfo must already have run.
        new RevisionWelcomeView(activity, getCurrentUserInfo()).show();
    }

    public void callbackLoginSuccessListener() {
        LogUtil.p("【本地登录】回调登录成功结果：" + getCurrentUserInfo().toString());
        // The dismissal is posted to the main thread and nulls the dialog, so it may finish after
        // the listener is notified, and the next login builds a fresh dialog.
        dismissRevisionDialog();
        showWelcomeView();
        nativeLoginListener.onSuccess(getCurrentUserInfo());
    }

    /**
     * onResume and onPause forward to the dialog only when it exists, and their flag gates the
     * resize callback.
     */
    public void onResume(Activity activity) {
        isPaused = false;
        if (revisionLoginDialog != null) {
            revisionLoginDialog.onResume();
        }
    }

    public void onPause(Activity activity) {
        isPaused = true;
        if (revisionLoginDialog != null) {
            revisionLoginDialog.onPause();
        }
    }

    /**
     * Dismissing also nulls the dialog, but the singleton and its captured activity remain.
     */
    public void onDestroy(Activity activity) {
        dismissRevisionDialog();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // 这里可以根据更新的屏幕配置，进行弹窗的大小调整，防止出现显示混乱的问题
        invokeHandler.filterMultiInvoke(callback);
    }
}
