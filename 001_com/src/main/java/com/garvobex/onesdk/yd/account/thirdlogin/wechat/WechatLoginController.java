/*
 * Runs WeChat sign-in from a lazily created singleton and reports the outcome to a listener set
 * beforehand. login() takes one of three paths. On cloud it sends a synchronous customize request
 * on a worker thread and reads back the code. With the WeChat app installed it sends a SendAuth
 * request through IWXAPI. Otherwise it fetches a server signature and runs the IDiffDevOAuth
 * QR-code flow, showing the image in QRCodeDialog. Results reach the public
 * notifyWeiXinLoginResult, which builds a ThirdPartLogin with errorCode 0, -1 or -2, clears the
 * listener and sends tracking events. So setListener must precede each login.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.wechat;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garvobex.onesdk.common.lebian.Event;
import com.garvobex.onesdk.common.lebian.LebianManager;
import com.garvobex.onesdk.common.sdkInterface.OkHttpCallBack;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.PromptMsgUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.listener.ThirdPartLoginListener;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginDataUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.utils.ThirdPartLoginEventUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.wechat.entity.WeixinSignature;
import com.garvobex.onesdk.yd.account.thirdlogin.wechat.task.WechatTask;
import com.garvobex.onesdk.yd.account.thirdlogin.wechat.ui.QRCodeDialog;
import com.garvobex.sdk.base.thread.ThreadProxy;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.PackageUtil;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.garvobex.sdk.base.util.ToastUtil;
import com.excean.lysdk.client.request.CustomizeRequest;
import com.excean.lysdk.client.task.CustomizeTask;
import com.openrum.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.openrum.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginController {

    // 微信登录二维码弹框
    private QRCodeDialog qrCodeDialog;
    /**
     * The Activity used for dialogs, the customize task and the stored action flag. login replaces
     * it when ContextBaseUtil reports a different non-null Activity.
     */
    private Activity currentActivity;
    private ThirdPartLoginListener wechatLoginListener;
    /**
     * It is volatile so the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private volatile static WechatLoginController instance;

    /**
     * The loading dialog shown while the signature is fetched. It is recreated together with
     * currentActivity.
     */
    private SDKDialog sdkDialog;
    /**
     * Fixed in the constructor. It chooses the cloud path in login and the platform string "1" in
     * tracking.
     */
    private volatile boolean runningOnYun = false;

    /**
     * 用于忽略5秒以内重复收到的 onAuthFinish 回调
     */
    private long lastNotifyTime = 0;

    /**
     * 懒汉加单例锁
     */
    public static WechatLoginController getInstance() {
        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (WechatLoginController.class) {
                if (instance == null) {
                    instance = new WechatLoginController();
                }
            }
        }
        return instance;
    }

    /**
     * Read from manifest meta-data. It is used for API registration, the QR-code auth and the
     * cloud request.
     */
    private String weixinAppId;
    /**
     * weixinApi and oauth both stay null on cloud, when BtParamUtil disables WeChat login, or when
     * creation throws. On the non-cloud path login then reports failure at once.
     */
    private IWXAPI weixinApi;
    private IDiffDevOAuth oauth;

    /**
     * The Activity is captured when the singleton is first created, and refreshed by login when the
     * current Activity has changed.
     */
    private WechatLoginController() {
        //初始化变量
        currentActivity = ContextBaseUtil.getInstance().getActivity();
        sdkDialog = new SDKDialog(currentActivity);
        weixinAppId = ManifestUtil.getMetaData(currentActivity, "btWeixinAppId");
        runningOnYun = LebianManager.runningOnYun(currentActivity);
        boolean isWxLoginEnable = BtParamUtil.isWxLoginEnable(currentActivity);
        //云游戏时不需要
        if(!runningOnYun&&isWxLoginEnable){
            // Any Throwable is logged and swallowed so construction completes. The SDK fields then
            // stay null.
            try {
                // 实例化微信对象
                weixinApi = WXAPIFactory.createWXAPI(currentActivity, weixinAppId, true);
                weixinApi.registerApp(weixinAppId);
                // 微信二维码登录
                oauth = DiffDevOAuthFactory.getDiffDevOAuth();
            } catch(Throwable e) {
                LogUtil.w("WechatLoginController 实例化异常", e);
            }
        }

    }

    /**
     * 设置登录结果回调
     *
     * @param wechatLoginListener 回调接口实例
     */
    public void setListener(ThirdPartLoginListener wechatLoginListener) {
        // notifyWeiXinLoginResult clears this to null after each result, so it must be set again
        // before every login.
        this.wechatLoginListener = wechatLoginListener;
    }

    /**
     * 发起微信登录
     */
    public void login() {
        Activity activity = ContextBaseUtil.getInstance().getActivity();
        // Rebinding to a newer Activity also drops the old QR dialog, so the next one is built on
        // the current window.
        if (activity != null && activity != currentActivity) {
            currentActivity = activity;
            sdkDialog = new SDKDialog(activity);
            qrCodeDialog = null;
        }
        if(runningOnYun) {
            ThirdPartLoginEventUtil.yunLoginStart(getLoginPlatform(runningOnYun));
            lebianWeiduanLogin();
        } else {
            // Reported as a failure (-1), not as a cancel.
            if (weixinApi == null || oauth == null) {
                this.notifyWeiXinLoginResult(null, false);
                return;
            }
            // Records LOGIN under sp_weixin/sp_weixin_action before either WeChat path starts.
            SharedPreferencesUtil.setString(currentActivity, "sp_weixin", "sp_weixin_action", "LOGIN");
            // The installed app gets the SendAuth request. Without it, the flow falls back to a QR
            // code shown in a dialog.
            if (isWeChatAppInstall()) {
                doWeixinAuth2Login();
            } else {
                getWeixinQrCodeSignature();
            }
        }
        // Sent on every branch that does not return early. On the cloud path the worker thread has
        // already been handed off, so this may follow the result.
        ThirdPartLoginEventUtil.loginStart(getLoginPlatform(runningOnYun));
    }

    private void lebianWeiduanLogin() {
        // The synchronous customize request blocks, so it runs on a separate thread handed to
        // AsynchronousInstrumentation.threadStart. notifyWeiXinLoginResult is then called from
        // that worker thread, not the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                SendAuth.Req req = buildWxLoginReq();
                CustomizeTask task = new CustomizeTask(currentActivity);
                CustomizeRequest request = new CustomizeRequest();
                request.putString("eventId", Event.WX_LOGIN.id);
                request.putString("wxScope", req.scope);
                request.putString("wxState", req.state);
                request.putString("wxAppId", weixinAppId);
                // If wxLoginCancel is absent it reads false, and a missing code reads null.
                // notifyWeiXinLoginResult treats that combination as a failure.
                Bundle data = task.sendSyncCustomizeRequest(request).data();
                boolean isCancel = data.getBoolean("wxLoginCancel");
                String code = data.getString("wxLoginCode");
                notifyWeiXinLoginResult(code, isCancel);
            }
        });
        AsynchronousInstrumentation.threadStart(thread);
    }

    // 授权登录
    private void doWeixinAuth2Login() {
        if (weixinApi != null) {
            // A false return means the request was not sent and is reported as failure. On true,
            // the result arrives outside this method.
            if (!weixinApi.sendReq(buildWxLoginReq())) {
                notifyWeiXinLoginResult(null, false);
            }
        }
    }

    private SendAuth.Req buildWxLoginReq() {
        SendAuth.Req req = new SendAuth.Req();
        // The app path and the cloud path send the same scope and state. The QR path passes its
        // own scope to oauth.auth.
        req.scope = "snsapi_userinfo";
        req.state = "BtOneSDK";
        return req;
    }

    /**
     * 微信扫码登录: 获取微信二维码签名参数
     */
    private void getWeixinQrCodeSignature() {
        //请稍等
        sdkDialog.showDialog(currentActivity.getString(ResourceUtil.getStringId(currentActivity, "bt_loading_toast")));
        // Both callbacks hop to the main thread because they dismiss dialogs and show toasts.
        WechatTask.getWxSignature(new OkHttpCallBack<WeixinSignature>() {
            @Override
            public void onFailure(final int failCode, final String descr) {
                String tempDesc = descr;
                // 网络连接失败且未开启日志时，使用配置的提示文案
                if (failCode == -100
                        && !DebugUtil.getInstance().isLogFlag()) {
                    tempDesc = PromptMsgUtil.getPromptMsg(ContextBaseUtil.getInstance().getContext(), "native_get_weixin_signature_network_connection_fail",3);
                }
                final String desc = tempDesc;
                ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleWxQrCodeSignatureFailed(failCode, desc);
                    }
                });
            }

            @Override
            public void onResponse(final WeixinSignature weixinSignature) {
                ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleWxSignatureResponseResult(weixinSignature);
                    }
                });
            }
        });
    }

    private void handleWxSignatureResponseResult(final WeixinSignature weixinSignature) {
        // A missing response, a missing result or a null oauth falls back to code -99 with a
        // generic message. A non-200 result supplies its own code and text, but a 200 result with
        // null oauth still gets -99.
        if (weixinSignature == null || weixinSignature.result == null || weixinSignature.result.getResultCode() != 200 || oauth == null) {
            int resultCode = -99;
            String resultDescr = "微信扫码登录失败，请检查网络稍后再试。";
            if (weixinSignature != null && weixinSignature.result != null && weixinSignature.result.getResultCode() != 200) {
                resultCode = weixinSignature.result.getResultCode();
                resultDescr = weixinSignature.result.getResultDescr();
            }
            handleWxQrCodeSignatureFailed(resultCode, resultDescr);
        } else {
            // 微信扫码登录: 获取签名成功
            LogUtil.d(weixinSignature.toString());
            handleWxQrCodeSignatureSuccess(weixinSignature);
        }
    }

    private void handleWxQrCodeSignatureFailed(int resultCode, String resultDescr) {
        StringBuilder result = new StringBuilder();
        result.append("【登录失败】");
        result.append(resultDescr);
        // -99 marks the local fallback, so only server or network codes are appended. For example,
        // code 500 with text X gives 【登录失败】X(500).
        if (resultCode != -99) {
            result.append("(");
            result.append(resultCode);
            result.append(")");
        }
        LogUtil.d(result.toString());
        sdkDialog.dismiss();
        // The failure then reaches the listener as errorCode -2 and tracking as "-2".
        ToastUtil.showMessageForShort(result.toString());
        // 暂时以取消登录来判断
        notifyWeiXinLoginResult(null, true);
    }

    private void handleWxQrCodeSignatureSuccess(final WeixinSignature weixinSignature) {
        // Stops any earlier QR auth that is still running, then starts a new one with the
        // server-issued nonce, timestamp and signature.
        oauth.stopAuth();
        oauth.auth(weixinAppId, "snsapi_userinfo", weixinSignature.noncestr, weixinSignature.timestamp, weixinSignature.signature, new OAuthListener() {

            // 微信二维码返回且准备展示
            @Override
            public void onAuthGotQrcode(String status, byte[] imgBuf) {
                ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the loading dialog for the QR image once it arrives.
                        sdkDialog.dismiss();
                        onGetQRCodeBitmap(imgBuf);
                    }
                });
            }

            // 二维码已扫描
            @Override
            public void onQrcodeScanned() {
                ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("onQrcodeScanned");
                        sdkDialog.dismiss();
                        // qrCodeDialog is created in onGetQRCodeBitmap, so this step relies on the
                        // image callback having run first.
                        qrCodeDialog.dismiss();
                    }
                });
            }

            // 二维码登录结果返回
            @Override
            public void onAuthFinish(final OAuthErrCode errCode, final String authCode) {
                // elapsedRealtime is monotonic, so wall-clock changes cannot reopen the window.
                // The first callback passes because lastNotifyTime starts at 0. For example, a
                // repeat 3000 ms later is only logged, while one 6000 ms later is handled.
                long now = SystemClock.elapsedRealtime();
                if (now - lastNotifyTime > 5000) {
                    lastNotifyTime = now;
                    ThreadProxy.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            sdkDialog.dismiss();
                            onAuthQRCodeResult(errCode, authCode);
                        }
                    });
                } else {
                    // 重复回调, 忽略
                    LogUtil.d("5秒之内收到重复回调onAuthFinish：errCode=" + errCode.getCode() + ",authCode=" + authCode);
                }
            }
        });
    }

    private void onGetQRCodeBitmap(byte[] imgBuf) {
        LogUtil.d("获取微信登录二维码成功，展示二维码");
        // Reused across QR attempts on the same Activity. login sets it to null when the Activity
        // changes.
        if (qrCodeDialog == null) {
            qrCodeDialog = new QRCodeDialog(currentActivity);
        }
        qrCodeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 用户取消，暂时以取消登录来做判断
                notifyWeiXinLoginResult(null, true);
            }
        });
        // Decodes the callback's image bytes over their full length.
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeByteArray(imgBuf, 0, imgBuf.length);
        qrCodeDialog.show(bitmap);
    }

    private void onAuthQRCodeResult(OAuthErrCode errCode, String authCode) {
        // Only WechatAuth_Err_Cancel counts as a user cancel. Any other code is reported as a
        // failure unless authCode is non-empty.
        boolean isThirdCallback = false;
        String msg = null;
        switch (errCode) {
            case WechatAuth_Err_OK:
                msg = "登录成功，code=" + authCode;
                break;
            case WechatAuth_Err_NormalErr:
                msg = "登录失败，一般错误";
                break;
            case WechatAuth_Err_NetworkErr:
                msg = "登录失败，网络错误";
                break;
            case WechatAuth_Err_JsonDecodeErr:
                msg = "json解码失败";
                break;
            case WechatAuth_Err_Cancel:
                msg = "用户取消";
                isThirdCallback = true;
                break;
            case WechatAuth_Err_Timeout:
                msg = "登录失败，超时错误";
                break;
        }
        // msg is only logged. The listener sees just authCode and the cancel flag.
        LogUtil.d("onAuthQRCodeResult:errCode=" + errCode + ",msg=" + msg + ",authCode=" + authCode);
        notifyWeiXinLoginResult(authCode, isThirdCallback);
    }

    public void notifyWeiXinLoginResult(String code, boolean isThirdCallback) {

        String reason = "成功";
        // With no listener, no result is delivered, but the tracking below still runs.
        if (wechatLoginListener != null) {
            // A non-empty code wins over the cancel flag. For example, code "abc" with true still
            // yields errorCode 0.
            if (!TextUtils.isEmpty(code)) {
                // 微信授权获取的code，成功
                reason = "成功";
                wechatLoginListener.notifyLoginResult(ThirdPartLoginDataUtil.getLoginResultData(getLoginType(), 0, "成功", null, code));
            } else {
                // 失败或取消
                if (isThirdCallback) {
                    reason = "取消";
                } else {
                    reason = "失败";
                }

                // Maps a cancel to -2 and a failure to -1, matching the strings from
                // getLoginResult.
                int errorCode = 0;
                if (isThirdCallback) {
                    errorCode = -2;
                } else {
                    errorCode = -1;
                }
                wechatLoginListener.notifyLoginResult(ThirdPartLoginDataUtil.getLoginResultData(getLoginType(), errorCode, reason, null, null));
            }
            // Because the listener is cleared, a later duplicate notification only logs an error
            // and tracks, instead of calling back twice.
            setListener(null);
        } else {
            LogUtil.e("weixinListener赋值出错，请检查代码");
        }
        // 微信登录回调统计
        ThirdPartLoginEventUtil.loginCallback(getLoginPlatform(runningOnYun), getLoginResult(code, isThirdCallback), reason);
        // The cloud-specific callback event is sent only on success.
        if(runningOnYun&&!TextUtils.isEmpty(code))
        ThirdPartLoginEventUtil.yunLoginCallback(getLoginPlatform(runningOnYun));
    }

    /**
     * 移除二维码登录的监听并释放授权资源
     */
    public void onDestroy() {
        // removeAllListeners drops the QR-flow OAuthListener before detach. weixinApi is not
        // touched here.
        if (oauth != null) {
            oauth.removeAllListeners();
            oauth.detach();
        }
    }

    /**
     * 检查微信客户端是否安装
     */
    private boolean isWeChatAppInstall() {
        if (weixinApi == null) {
            return false;
        }
        // Falls back to a package check when the SDK reports no app. It returns false outright
        // while weixinApi is null, for example on cloud.
        if (weixinApi != null && weixinApi.isWXAppInstalled()) {
            return true;
        }
        return PackageUtil.isWeixinClientInstalled();
    }

    /**
     * Cloud reports "1". Otherwise it reports "1" with the app installed and "2" for the QR path,
     * using the same test login uses to pick a path.
     */
    private String getLoginPlatform(boolean isRunningOnYun) {
        if (isRunningOnYun) {
            return "1";
        }
        String loginPlatform= "2";
        if (isWeChatAppInstall()) {
            loginPlatform = "1";
        }
        return loginPlatform;
    }

    /**
     * Uses the same precedence as notifyWeiXinLoginResult: a non-empty code gives "0", otherwise a
     * cancel gives "-2", otherwise "-1".
     */
    private String getLoginResult(String code, boolean isThirdCallback) {
        String result = "0";
        if (!TextUtils.isEmpty(code)) {
            // 微信授权获取的code，成功
            result = "0";
        } else if (isThirdCallback) {
            result = "-2";
        } else {
            result = "-1";
        }
        return result;
    }

    /**
     * A fixed login type of 1 is written into every ThirdPartLogin result built here.
     */
    private int getLoginType() {
        return 1;
    }
}
