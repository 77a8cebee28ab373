/*
 * Holds one lazily created Weibo API handle that Weibo login and share both use. The constructor
 * reads the scope and app id from manifest meta-data. It builds an AuthInfo with the fixed
 * redirect URL and registers the app only when login or share is enabled and an app id is present;
 * otherwise iwbapi stays null, so callers of getIwbapi must check for null. The first getInstance
 * call uses whatever Activity ContextBaseUtil holds at that moment.
 */
package com.garvobex.onesdk.common.weibo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

/**
 * 微博SDK助手：专属给与微博的实例基础服务，保证实例的单例模式等
 * 注意：微博分享/微博登录 共用此对象
 *
 */

public class WeiBoSdkHelper {

    @SuppressLint("StaticFieldLeak")
    private static volatile WeiBoSdkHelper instance = null;

    /**
     * SDK 实例
     */
    private IWBAPI iwbapi;

    /**
     * 读取微博登录相关环境变量
     */
    private final String redirectUrl = "https://api.weibo.com/oauth2/default.html";
    private String loginScope; // 权限
    private String weiboAppId; // 应用ID


    /**
     * Acquire the instance
     */
    public static WeiBoSdkHelper getInstance() {
        // Double-checked locking: volatile on the field makes the fully built instance visible to
        // other threads, and the second check stops two threads from both constructing.
        if (null == instance) {
            synchronized (WeiBoSdkHelper.class) {
                if (null == instance) {
                    instance = new WeiBoSdkHelper(ContextBaseUtil.getInstance().getActivity());
                }
            }
        }
        return instance;
    }

    private WeiBoSdkHelper(Activity activity) {
        // 读取微博登录相关环境变量
        loginScope = ManifestUtil.getMetaData(activity, "btWeiboLoginScope", "");
        if (!TextUtils.isEmpty(loginScope)) {
            loginScope = loginScope.replace("，", ","); // 全角逗号转半角
        }

        weiboAppId = ManifestUtil.getMetaData(activity, "btWeiboAppId");
        // 授权开关控制是否初始化
        boolean isLoginWbEnabled = BtParamUtil.isWbLoginEnable(activity);
        boolean isWbShareEnabled = BtParamUtil.isWbShareEnable(activity);
        if (isLoginWbEnabled || isWbShareEnabled) {
            try {
                if (!TextUtils.isEmpty(weiboAppId)) {
                    // The Java literal is the regex \\, which matches one literal backslash, so
                    // every backslash is dropped before trimming, e.g. "\123 " becomes "123".
                    weiboAppId = weiboAppId.replaceAll("\\\\", "").trim(); // 去除反斜杠
                    AuthInfo authInfo = new AuthInfo(activity, weiboAppId, redirectUrl, loginScope);

                    // 创建并注册微博 API
                    iwbapi = WBAPIFactory.createWBAPI(activity);
                    iwbapi.registerApp(activity, authInfo);
                    // The debug flag is read only here, so later changes to it do not reach the
                    // Weibo logger.
                    iwbapi.setLoggerEnable(DebugUtil.getInstance().isLogFlag()); //调试信息
                }
            } catch (Exception | Error e) {
                // Errors are caught as well, so a linkage error such as a missing Weibo SDK class
                // is logged instead of ending the app.
                LogUtil.w("WeiboLoginController 实例化异常", e);
            }
        }

    }


    public IWBAPI getIwbapi() {
        return iwbapi;
    }

    public String getLoginScope() {
        return loginScope;
    }

    public String getWeiboAppId() {
        return weiboAppId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
