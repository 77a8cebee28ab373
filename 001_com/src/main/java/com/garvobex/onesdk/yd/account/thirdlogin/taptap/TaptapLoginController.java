/*
 * Runs a TapTap login through the TapTap SDK and turns the outcome into a ThirdPartLogin that is
 * delivered to the registered listener. On success it caches the token fields in
 * TaptapLoginSpUtil, and on failure or cancel it clears that cache. checkAccountInTest later reads
 * the cached Args, sends them to the server through TaptapLoginTask, and handles the reply on the
 * main thread, sometimes through a dialog. The listener is cleared after each result, so callers
 * must call setListener before every login. The class is a lazily created singleton.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.taptap;

import android.app.Activity;

import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.ui.BtAlertDialog;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.ContextUtil2;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;
import com.garvobex.onesdk.yd.account.thirdlogin.listener.ThirdPartLoginListener;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.entity.TaptapTestRespData;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.task.TaptapLoginTask;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.utils.TaptapLoginSpUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginEventUtil;
import com.garvobex.onesdk.yd.account.utils.RecentUserInfoSpUtil;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

/**
 * Taptap登录相关控制类。
 */
public class TaptapLoginController {

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread cannot
     * see a reference to an instance that is only partly built.
     */
    private static volatile TaptapLoginController instance;

    /**
     * One-shot listener: handleLoginResult notifies it once and then sets it back to null, so a
     * result with no new registration reaches only the event statistics.
     */
    private ThirdPartLoginListener taptapLoginListener;

    private TaptapLoginController() {

    }

    public static TaptapLoginController getInstance() {

        // The outer check avoids taking the lock once the instance exists. The inner check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (TaptapLoginController.class) {
                if (instance == null) {
                    instance = new TaptapLoginController();
                }
            }
        }

        return instance;
    }

    /**
     * 设置taptap登录监听器。
     */
    public void setListener(ThirdPartLoginListener taptapLoginListener) {

        this.taptapLoginListener = taptapLoginListener;
    }

    /**
     * 调起taptap登录。
     */
    public void login() {

        // When runningOnYun is true, a toast is shown and the login is reported as a cancel (both
        // arguments null, so errorCode -2). The early return also skips loginStart, so only a
        // result event is recorded.
        if (LebianManager.runningOnYun(ContextBaseUtil.getInstance().getContext())) {
            ToastUtil.showMessageForShort("\u4e91\u5fae\u7aef\u4e0d\u652f\u6301TapTap\u767b\u5f55\uff0c\u8bf7\u5c1d\u8bd5\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f");
            handleLoginResult(null, null);
            return;
        }

        // A session the SDK already holds is reused with no UI. handleLoginResult then runs
        // synchronously here, so its result event is recorded before the loginStart event below.
        // In the interactive branch, the callback normally arrives after loginStart.
        TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();

        if (currentAccount != null) {
            // 已经登录过
            handleLoginResult(currentAccount, null);

        } else {
            // 从未登录或已经取消授权后，重新登录
            final String[] scopes = new String[]{
                    "public_profile"
            };

            // The three callbacks map onto the two arguments of handleLoginResult: success passes
            // the account, failure passes the exception, and cancel passes neither.
            TapTapLogin.loginWithScopes(ContextBaseUtil.getInstance().getActivity(), scopes, new TapTapCallback<TapTapAccount>() {
                @Override
                public void onSuccess(final TapTapAccount account) {
                    // 登录成功的回调
                    handleLoginResult(account, null);
                }

                @Override
                public void onFail(final TapTapException exception) {
                    // 登录失败的回调
                    handleLoginResult(null, exception);
                }

                @Override
                public void onCancel() {
                    // 取消登录的回调
                    handleLoginResult(null, null);
                }
            });
        }

        // 调起taptap登录，开始统计
        ThirdPartLoginEventUtil.loginStart(getLoginPlatform());
    }

    /**
     * 处理登录结果
     */
    private void handleLoginResult(TapTapAccount account, final Throwable throwable) {

        ThirdPartLogin thirdPartLogin = new ThirdPartLogin();
        thirdPartLogin.type = 4;

        // Three outcomes are possible. With an account, errorCode is 0 and args are filled. With
        // only a throwable, errorCode is -1 and msg is the exception message. With neither,
        // errorCode is -2. In the last two cases args stays unset.
        if (account != null) {
            AccessToken token = account.getAccessToken();
            Args args = new Args();
            // Fixed slot layout: arg1 holds the key id, arg3 the token type, arg4 the MAC key,
            // arg5 the MAC algorithm and arg6 the client id from manifest meta-data.
            // TaptapLoginTask reads the same slots by position, so any reassignment must be
            // mirrored there.
            args.arg1 = token.getKid();
            args.arg3 = token.getTokenType();
            args.arg4 = token.getMacKey();
            args.arg5 = token.getMacAlgorithm();
            args.arg6 = ManifestUtil.getMetaData(ContextBaseUtil.getInstance().getContext(), "btTaptapClientId");
            // arg7 is set only when the bind-account flag is on; otherwise it stays unset and is
            // not written as "false".
            if (BtParamUtil.isTapTapBindAccount(ContextUtil2.getInstance().getContext())) {
                args.arg7 = "true";
            }

            String logStr = "args = " + args;
            LogUtil.p(logStr);

            // 登录成功后将taptap登录信息缓存
            TaptapLoginSpUtil.setData(args);

            // The same Args object is both written to preferences and handed to the listener.
            thirdPartLogin.args = args;
            thirdPartLogin.msg = "\u767b\u5f55\u6210\u529f";
            thirdPartLogin.errorCode = 0;

            StringBuilder sb = new StringBuilder();
            sb.append("name=").append(account.getName()).append(", avatar=").append(account.getAvatar())//
                    .append(", openid=").append(account.getOpenId()).append(", unionid=").append(account.getUnionId())//
                    .append(", email=").append(account.getEmail());
            LogUtil.p(sb.toString());

        } else {

            if (throwable != null) {
                // 失败
                thirdPartLogin.msg = throwable.getMessage();
                thirdPartLogin.errorCode = -1;

            } else {
                // 取消
                thirdPartLogin.msg = "\u767b\u5f55\u53d6\u6d88";
                thirdPartLogin.errorCode = -2;
            }

            // 登录失败或取消，清空taptap登录信息缓存
            TaptapLoginSpUtil.removeData();
        }

        if (taptapLoginListener != null) {
            taptapLoginListener.notifyLoginResult(thirdPartLogin);
            // The listener is cleared only after it has been notified, so a listener registered
            // inside notifyLoginResult would be wiped by this line.
            setListener(null);
        }

        // 统计登录结果
        ThirdPartLoginEventUtil.loginCallback(getLoginPlatform(), thirdPartLogin.errorCode + "",//
                thirdPartLogin.msg);
    }

    /**
     * 注销taptap登录
     */
    public void logout() {

        // Only the SDK session is ended here. The Args cached by TaptapLoginSpUtil stay until a
        // later failed or cancelled login calls removeData.
        TapTapLogin.logout();
    }

    /**
     * 检测当前taptap账号是否是测试账号
     */
    public void checkAccountInTest(BtUserInfo userInfo, TaptapTestListener listener) {

        // This depends on Args cached by an earlier successful login. With no cache, onCheckNoTest
        // runs at once on the calling thread, and no request is made.
        Args taptapConfig = TaptapLoginSpUtil.getData();
        if (taptapConfig == null) {
            listener.onCheckNoTest("Taptap\u8d26\u53f7\u6570\u636e\u4e3a\u7a7a");
            return;
        }

        // Both the failure and the response outcomes are re-posted through ThreadProxy, so every
        // listener call and dialog in this flow runs on the main thread.
        TaptapLoginTask.checkTaptapInTest(taptapConfig, new OkHttpCallBack<TaptapTestRespData>() {
            @Override
            public void onFailure(int errCode, String msg) {

                ThreadProxy.getInstance().runOnMainThread(()->{
                    listener.onCheckNoTest("\u68c0\u6d4bTaptap\u6d4b\u8bd5\u8d44\u683c\u63a5\u53e3\uff0c\u8bf7\u6c42\u5931\u8d25");
                });
            }

            @Override
            public void onResponse(TaptapTestRespData data) {

                ThreadProxy.getInstance().runOnMainThread(()->{
                    handleCheckTaptapTestResult(data, userInfo, listener);
                });
            }
        });
    }

    /**
     * 处理检测测试资格的结果
     */
    private void handleCheckTaptapTestResult(TaptapTestRespData data, BtUserInfo userInfo, TaptapTestListener listener) {

        // A null reply, a missing result code, or a non-success code all end in onCheckNoTest,
        // before any flag is read.
        if (data == null || data.getResultCode() == null || !data.getResultCode().isSuccess()) {

            listener.onCheckNoTest("\u68c0\u6d4bTaptap\u6d4b\u8bd5\u8d44\u683c\u63a5\u53e3\uff0c\u8fd4\u56de\u4fe1\u606f\u9519\u8bef");
            return;
        }

        Activity activity = ContextBaseUtil.getInstance().getActivity();

        // accessDenied is checked before inTest, so a reply with both flags true is treated as a
        // denied token. Recent-user data is cleared at once, but the listener hears about it only
        // when the confirm button is tapped.
        if (data.isAccessDenied()) {
            // token失效
            RecentUserInfoSpUtil.clear();
            BtAlertDialog.showDialog(activity, //
                    activity.getString(ResourceUtil.getStringId(activity, "bt_check_taptap_test_dialog_title")),//
                    activity.getString(ResourceUtil.getStringId(activity, "bt_check_taptap_test_dialog_token_denied")),//
                    null, null, //
                    activity.getString(ResourceUtil.getStringId(activity, "bt_check_taptap_test_dialog_confirm")), //
                    null, null, //
                    v -> {

                        // The dialog is hidden before the listener runs, so a listener that opens
                        // new UI does not have this dialog on top of it.
                        BtAlertDialog.hideDialog();

                        listener.onCheckTokenDenied();

                    }, null, false, false, null);

        } else {
            // When inTest is true, the listener is called directly with the original userInfo and
            // no dialog is shown. Otherwise a dialog is shown and onCheckNoTest waits for the
            // confirm tap.
            if (data.isInTest()) {
                // taptap处于测试中
                listener.onCheckInTest(userInfo);

            } else {
                // taptap不在测试中
                BtAlertDialog.showDialog(activity, //
                        activity.getString(ResourceUtil.getStringId(activity, "bt_check_taptap_test_dialog_title")),//
                        activity.getString(ResourceUtil.getStringId(activity, "bt_check_taptap_test_dialog_quality_denied")),//
                        null, null, //
                        activity.getString(ResourceUtil.getStringId(activity, "bt_check_taptap_test_dialog_confirm")), //
                        null, null, //
                        v -> {

                            BtAlertDialog.hideDialog();

                            listener.onCheckNoTest("\u5f53\u524dTaptap\u8d26\u53f7\u6ca1\u6709\u6d4b\u8bd5\u8d44\u683c");
                        }, null, false, false, null);
            }
        }
    }

    /**
     * 获取taptap登录的平台号
     */
    private String getLoginPlatform() {

        // loginStart and loginCallback both use this value, which keeps the start and result
        // events under the same platform key.
        return "5";
    }

    /**
     * Each checkAccountInTest path ends in one of these three methods. On the two dialog paths the
     * call is delayed until the user confirms.
     */
    public interface TaptapTestListener {

        void onCheckInTest(BtUserInfo userInfo);

        void onCheckNoTest(String msg);

        void onCheckTokenDenied();
    }
}
