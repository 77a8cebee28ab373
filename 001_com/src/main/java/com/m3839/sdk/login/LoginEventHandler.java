/*
 * Callbacks for the init call's outcomes: success, failure with code and message, a maintenance
 * notice, and an unreachable network.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.ErrorBean;

/**
 * LoginPresenter reports the init call here.
 */
public interface LoginEventHandler {
    void onLoginSuccess(LoginResponse data);

    void onLoginError(int errorCode, String errorMsg);

    void showMaintenanceDialog(LoginResponse data);

    void showNetworkBadDialog(ErrorBean bean);
}
