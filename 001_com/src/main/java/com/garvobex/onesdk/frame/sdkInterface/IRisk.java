/*
 * Risk-control interface for real-name verification and guest account upgrade. It returns each
 * status, reports whether each entry point should be shown, and starts each flow. It also sets a
 * listener per flow.
 */
package com.garvobex.onesdk.frame.sdkInterface;

import com.garvobex.onesdk.frame.listener.OnGuestUpgradeListener;
import com.garvobex.onesdk.frame.listener.OnRealNameAuthListener;

/**
 * 风控实名认证
 */


public interface IRisk {

    /**
     * 获得游客升级账号状态
     * @return
     */
    boolean getGovAuthStatus();

    /**
     * 获得实名认证状态
     * @return
     */
    boolean getUserRealNameStatus();

    /**
     * 游客升级账号
     */
    void gotoGuestUpgradeAccount();

    /**
     * 实名认证
     */
    void gotoRealNameAuth();

    /**
     * 是否需要显示游客升级账号入口
     */
    boolean isShowGuestUpgradeAccount();

    /**
     * 是否需要显示实名认证入口
     */
    boolean isShowRealNameAuth();


    void setGuestUpgradeListener(OnGuestUpgradeListener mGuestUpgradeListener);

    void setRealNameAuthListener(OnRealNameAuthListener mRealNameAuthListener);

}
