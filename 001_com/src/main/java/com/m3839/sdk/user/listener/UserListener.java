package com.m3839.sdk.user.listener;

/**
 * Events of the account check started by UserManager.start.
 */
public interface UserListener {
    /**
     * The user confirmed the "signed in on another device" dialog; the game ends next.
     */
    void onGameExit();

    /**
     * The account has been signed in on another device.
     */
    void onUserStatusError();
}
