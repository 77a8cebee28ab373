/*
 * Runs a third-party login for the native login screen: thirdLoginByNative hands a shared result
 * listener to the chosen channel controller, and that listener hops to the main thread. A
 * successful channel result is then exchanged through NativeThirdLoginTask for the SDK's own login
 * response. A single instance holds the caller's listener, the current Activity, its loading
 * dialog and the last chosen channel name, so each new login call replaces the state the previous
 * one set.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController;
import com.garvobex.onesdk.yd.account.nativelogin.track.NativeLoginTrackHelper;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.entity.ThirdPartLoginRespData;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.enumm.RevisionThirdEntryEnum;
import com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.task.NativeThirdLoginTask;
import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;
import com.garvobex.onesdk.yd.account.thirdlogin.hykb.HykbHelper;
import com.garvobex.onesdk.yd.account.thirdlogin.listener.ThirdPartLoginListener;
import com.garvobex.onesdk.yd.account.thirdlogin.qq.QQLoginController;
import com.garvobex.onesdk.yd.account.thirdlogin.taptap.TaptapLoginController;
import com.garvobex.onesdk.yd.account.thirdlogin.wechat.WechatLoginController;
import com.garvobex.onesdk.yd.account.thirdlogin.weibo.WeiboLoginController;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * 本地第三方登录
 */
public class NativeThirdLoginManager {

    private OnNativeThirdLoginListener mListener;
    private Activity activity;
    private SDKDialog loadingDialog;
    private String loginTypeName; // 第三方登录 名称字符串

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile NativeThirdLoginManager instance;

    public static NativeThirdLoginManager getInstance() {
        if (instance == null) {
            synchronized (NativeThirdLoginManager.class) {
                if (instance == null) {
                    instance = new NativeThirdLoginManager();
                }
            }
        }
        return instance;
    }

    private NativeThirdLoginManager() {
        // The Activity and dialog are captured on the first getInstance call and replaced in
        // thirdLoginByNative when another Activity has become current.
        this.activity = ContextBaseUtil.getInstance().getActivity();
        this.loadingDialog = new SDKDialog(activity);
    }

    /**
     * 第三方登录
     * 微信、QQ、微博、Taptap、好游快爆 登录
     */
    public void thirdLoginByNative(int loginType, OnNativeThirdLoginListener listener) {
        // Only the most recent caller's listener gets results; an earlier login still in flight
        // reports to this one.
        this.mListener = listener;
        Activity current = ContextBaseUtil.getInstance().getActivity();
        // A null current Activity keeps the old one, so the dialog is rebuilt only when a
        // different, non-null Activity is on top.
        if (current != null && current != activity) {
            activity = current;
            loadingDialog = new SDKDialog(activity);
        }
        // Each branch registers the same thirdPartLoginListener before calling login, so the
        // channel has a listener by the time it can report.
        if (loginType == RevisionThirdEntryEnum.WX.type) {
            loginTypeName = "微信登录";
            WechatLoginController.getInstance().setListener(thirdPartLoginListener);
            WechatLoginController.getInstance().login();
        } else if (loginType == RevisionThirdEntryEnum.QQ.type) {
            loginTypeName = "QQ登录";
            QQLoginController.getInstance().setListener(thirdPartLoginListener);
            QQLoginController.getInstance().login();
        } else if (loginType == RevisionThirdEntryEnum.WB.type) {
            loginTypeName = "微博登录";
            WeiboLoginController.getInstance().setListener(thirdPartLoginListener);
            WeiboLoginController.getInstance().login();
        } else if (loginType == RevisionThirdEntryEnum.TAP.type) {
            loginTypeName = "Taptap登录";
            TaptapLoginController.getInstance().setListener(thirdPartLoginListener);
            TaptapLoginController.getInstance().login();
        } else if (loginType == RevisionThirdEntryEnum.HYKB.type) {
            loginTypeName = "好游快爆登录";
            HykbHelper.INSTANCE.setLoginListener(thirdPartLoginListener);
            HykbHelper.INSTANCE.login(activity);
        } else {
            // Unknown codes, including TIANTI's -1, stop here with no tracking and leave
            // loginTypeName at its previous value, though mListener has already been replaced.
            LogUtil.e("数据异常！");
            return;
        }

        // 登录按钮公共埋点
        if (!TextUtils.isEmpty(loginTypeName)) {
            LogUtil.p("【本地登录】点击【" + loginTypeName + "】按钮");
            NativeLoginTrackHelper.selectLoginType(loginTypeName);
        }
    }

    /**
     * 第三方登录结果回调，切到主线程处理
     */
    private final ThirdPartLoginListener thirdPartLoginListener = thirdPartLoginResult ->
            ThreadProxy.getInstance().runOnMainThread(() -> handleThirdPartLoginResult(thirdPartLoginResult));

    /**
     * 处理第三方登录结果
     */
    private void handleThirdPartLoginResult(ThirdPartLogin login) {
        // errorCode -1 means failure and -2 means cancellation; both are passed on with code -99
        // and a message built from the result's own type name. Any other value counts as success,
        // and success tracking uses loginTypeName from the latest thirdLoginByNative call rather
        // than the result's channel.
        if (login.errorCode == -1) {
            // 登录失败
            handleLoginFailedData(-99, login.getTypeName() + "登录失败");
        } else if (login.errorCode == -2) {
            // 取消登录
            handleLoginFailedData(-99, login.getTypeName() + "登录取消");
        } else {
            // 提交登录类型
            NativeLoginTrackHelper.submitLoginType(loginTypeName);
            // 第三方登录成功，调用 SDK自己的 业务登录
            loginByThirdPartAccount(login);
        }
    }

    /**
     * 第三方登录 获取 我方 ===> "token"
     */
    private void loginByThirdPartAccount(final ThirdPartLogin thirdLoginData) {
        // Shows the text from the string resource bt_revision_login_ing before the server call;
        // both callbacks hide it again before doing anything else.
        showLoadingDialog(activity.getString(ResourceUtil.getStringId(activity, "bt_revision_login_ing")));
        NativeThirdLoginTask.loginByThirdPart(thirdLoginData, new NativeThirdLoginTask.OnLoginThirdPartCallback() {
            @Override
            public void onFailed(int code, String msg) {
                hideLoadingDialog();
                // Server codes 505 and 504 mean the third-party account must be bound, so the raw
                // channel data goes to the listener instead of the shared failure handling. If the
                // listener does not override onNeedBindAccount, the default does nothing and no
                // error is shown.
                if (code == 505 || code == 504) {
                    // 需要绑定账号
                    if (mListener != null) {
                        mListener.onNeedBindAccount(thirdLoginData);
                    }
                } else {
                    handleLoginFailedData(code, msg);
                }
            }

            @Override
            public void onSuccess(ThirdPartLoginRespData thirdPartLoginResp) {
                hideLoadingDialog();
                // With no listener set, the response is dropped once the dialog is hidden.
                if (mListener != null) {
                    mListener.onLoginByThirdResult(thirdPartLoginResp);
                }
            }
        });
    }

    /**
     * 登录失败的公共处理逻辑
     *
     * @param code          错误码
     * @param msg           错误码对应的错误信息
     */
    private void handleLoginFailedData(int code, String msg) {
        // Every third-party failure goes to RevisionLoginController with its code and message and
        // the third argument fixed to false.
        RevisionLoginController.getInstance().handleLoginFailedData(code, msg, false);
    }

    /**
     * 显示loading弹窗
     * @param tipsStr loading文案
     */
    private void showLoadingDialog(String tipsStr) {
        // The lambda reads loadingDialog when it runs on the main thread, so it shows whichever
        // dialog is current at that point.
        ThreadProxy.getInstance().runOnMainThread(() -> loadingDialog.showDialog(tipsStr));
    }

    /**
     * 隐藏loading
     */
    private void hideLoadingDialog() {
        // The method reference binds loadingDialog when hideLoadingDialog is called, so it
        // dismisses the dialog current at that moment even if the field changes before the task
        // runs.
        ThreadProxy.getInstance().runOnMainThread(loadingDialog::dismiss);
    }

    /**
     * Only onLoginByThirdResult must be implemented; bind-account cases are ignored unless
     * onNeedBindAccount is overridden.
     */
    public interface OnNativeThirdLoginListener {
        /**
         * 第三方登录结果回调
         * @param loginResp  我方服务接口返回的结果
         */
        void onLoginByThirdResult(ThirdPartLoginRespData loginResp);

        /**
         * 第三方登录，需要绑定账号
         * @param login 第三方登录渠道返回的数据
         */
        default void onNeedBindAccount(ThirdPartLogin login) {}
    }

}
