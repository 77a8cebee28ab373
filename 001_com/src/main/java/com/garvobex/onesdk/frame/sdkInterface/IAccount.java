package com.garvobex.onesdk.frame.sdkInterface;

/**
 * 账号接口：登录、登出、用户中心
 */
public interface IAccount {

    /**
     * 登录；结果经 OnSDKListener.onLoginResult 返回
     */
    void login();

    /**
     * 登出；结果经 OnSDKListener.onLogoutResult 返回
     */
    void logout();

    /**
     * 打开用户中心
     */
    void showUserCenter();
}
