package com.garvobex.onesdk.yd.account.nativelogin.listener;

import com.garvobex.onesdk.yd.account.eneity.BtUserInfo;

/**
 * 原生登录
 *
 */
public interface NativeLoginListener {
    /**
     * 登录成功
     */
    void onSuccess(BtUserInfo btUserInfo);

    /**
     * 登录失败
     */
    void onFailed();

    /**
     * 登录取消
     */
    void onCancel();

}
