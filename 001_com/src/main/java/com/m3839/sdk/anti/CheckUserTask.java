package com.m3839.sdk.anti;

import com.m3839.sdk.common.http.HttpCallback;

import org.json.JSONObject;

/**
 * Answer of one account check: status "ok" means the account is fine; any other status means it
 * is signed in elsewhere.
 */
public final class CheckUserTask implements HttpCallback {
    private final UserPresenter presenter;

    public CheckUserTask(UserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(JSONObject data) {
        presenter.onCheckUserResult("ok".equals(data.optString("status")));
    }

    @Override
    public void onFailure(int code, String msg) {
        presenter.onCheckUserFailed(code, msg);
    }
}
