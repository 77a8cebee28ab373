/*
 * Callback through which a login controller hands one finished ThirdPartLogin result back to its
 * caller.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.listener;

import com.garvobex.onesdk.yd.account.thirdlogin.entity.ThirdPartLogin;

/**
 *
 * 第三方登录监听接口
 */

public interface ThirdPartLoginListener {

    void notifyLoginResult(ThirdPartLogin thirdPartLogin);

}
