package com.m3839.sdk.login.listener;

/**
 * Init result handed to HykbLogin.init. Errors reported later to HykbInitListener also arrive at
 * onFailed.
 */
public interface HykbV2InitListener {
    void onSucceed();

    void onFailed(int code, String message);
}
