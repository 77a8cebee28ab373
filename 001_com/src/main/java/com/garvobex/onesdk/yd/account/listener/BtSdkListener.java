/*
 * A callback contract that reports init, login, logout, pay and exit results as integer codes;
 * login also carries user info and a message.
 */
package com.garvobex.onesdk.yd.account.listener;

import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;

public interface BtSdkListener {

    void onInit(int code);

    void onLogin(BtUserInfo userInfo, int code, String message);

    void onLogout(int code);

    void onPay(int code);

    void onExit(int code);
}
