package com.m3839.sdk.login;

import com.m3839.sdk.common.bean.CommonRespCodeBean;

/**
 * Result of LoginController.startLogin.
 */
public interface LoginListener {
    void onSuccess(LoginResponse data);

    void onFailure(CommonRespCodeBean bean);

    /**
     * Init had already succeeded, so no call was made.
     */
    void onReady();
}
