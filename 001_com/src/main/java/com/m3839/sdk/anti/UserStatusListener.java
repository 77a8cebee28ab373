package com.m3839.sdk.anti;

import com.m3839.sdk.common.bean.ErrorBean;

/**
 * Receives the results of the account check.
 */
public interface UserStatusListener {
    boolean isFinishing();

    void showNetworkBadDialog(ErrorBean bean);

    /**
     * true: the account is fine; false: it is signed in on another device.
     */
    void onCheckUserResult(boolean ok);

    void onCheckUserFailed(int code, String msg);
}
