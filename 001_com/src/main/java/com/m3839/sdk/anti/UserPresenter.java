package com.m3839.sdk.anti;

/**
 * Passes the account check results of its model to the listener.
 */
public final class UserPresenter implements HeartbeatService {
    public final UserModel model = new UserModel();
    private final UserStatusListener listener;

    public UserPresenter(UserStatusListener listener) {
        this.listener = listener;
    }

    public void onCheckUserResult(boolean ok) {
        listener.onCheckUserResult(ok);
    }

    public void onCheckUserFailed(int code, String msg) {
        listener.onCheckUserFailed(code, msg);
    }
}
