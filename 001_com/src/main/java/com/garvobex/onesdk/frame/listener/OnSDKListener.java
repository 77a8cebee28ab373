/*
 * JalsaniaSDKManager reports init, login, logout, pay and exit outcomes here, with 0 for success
 * and the failing code otherwise.
 */
package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.sdk.LoginResultInfo;

/**
 * 游戏侧回调：初始化、登录、登出、支付、退出的结果。code 为 0 表示成功。
 */
public interface OnSDKListener {

    void onInitResult(int code, String msg);

    void onLoginResult(LoginResultInfo loginResultInfo);

    void onLogoutResult(int code);

    /**
     * orderId 为 OneSDK 订单号，失败时可能为 null
     */
    void onPayResult(int code, String orderId, String msg);

    void onExitResult(int code);
}
