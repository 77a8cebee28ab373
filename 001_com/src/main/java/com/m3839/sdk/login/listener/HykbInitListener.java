package com.m3839.sdk.login.listener;

/**
 * Errors of the SDK after init (exit game, account taken by another device), reported by the
 * login dialogs through HykbLogin.getInitListener().
 */
public interface HykbInitListener {
    void onInitError(int code, String msg);
}
