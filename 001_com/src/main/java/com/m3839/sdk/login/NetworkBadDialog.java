package com.m3839.sdk.login;

import android.app.Activity;

import com.m3839.sdk.common.dialog.TipDialog;

/**
 * Tells that the HYKB service cannot be reached; its one button ends the game (the listener is set
 * by the caller).
 */
public final class NetworkBadDialog extends TipDialog {
    public final void show(Activity activity, int statusCode) {
        setTitle("网络异常")
                .setContent("网络连接失败，请检查网络后重试（" + statusCode + "）")
                .setConfirm("退出游戏")
                .show(activity);
    }
}
