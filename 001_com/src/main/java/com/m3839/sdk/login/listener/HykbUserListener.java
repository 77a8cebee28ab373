/*
 * Login events for the game; LoginManager calls onLoginSucceed and onLoginFailed, including code
 * 2006 for an unfinished authorization.
 */
package com.m3839.sdk.login.listener;

import com.m3839.sdk.login.bean.HykbUser;

public interface HykbUserListener {
    void onLoginSucceed(HykbUser user);

    void onLoginFailed(int code, String message);

    void onSwitchUser(HykbUser user);
}
