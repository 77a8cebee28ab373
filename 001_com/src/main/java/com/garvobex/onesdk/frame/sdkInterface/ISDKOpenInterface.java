/*
 * Public SDK surface for game code. It combines the role, payment, account, lifecycle, utility,
 * risk, policy, Logan, TapTap and key-event interfaces. It adds its own calls for the init check,
 * exit, browser and community pages, customer service, token access, permission reporting, device
 * and sensor data, and QR codes.
 */
package com.garvobex.onesdk.frame.sdkInterface;

import android.app.Activity;

import com.garvobex.onesdk.frame.community.CommunityLifecycle;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.utils.AbsPermissionCheckUtil;

/*
 *  BT SDK开放接口
 */
public interface ISDKOpenInterface extends IGameRole, ISDKPay, IAccount, IActivityLifecycle, IUtil, IRisk, IPolicy, ILogan, ITapTap, IViewLifecycle {
    /**
     * BT SDK初始化：为官方包和第三方包提供统一的检查方法
     *
     * @return
     */
    int checkSdkInit();


    int getCochannelId();

    /**
     * SDK退出
     */
    void sdkExit();

    /**
     * Redeclared from IActivityLifecycle; it is the same single method, listed here as part of the
     * open API.
     */
    @Override
    void sdkDestroy();

    /**
     * 网页访问
     */
    @Deprecated
    void showWebBrowser(final Activity activity, final String webUrl, final boolean portrait);

    /**
     * 是否为审核版本
     */
    boolean isAppReviewing();

    /**
     * Also redeclared from IActivityLifecycle, not a separate method.
     */
    @Override
    void setcurrentmCtx(Activity activity);

    /**
     * 设置分包id
     *
     * @param zoneId
     */
    void setZoneId(String zoneId);

    /**
     * Deprecated, so compilers warn any caller still using it.
     */
    @Deprecated
    void setRestartFlag(boolean flag);


    /**
     * 游戏包名
     */
    String getGamePackageName();

    String getDevJson();

    /**
     * 打开浏览器
     * URL: 目标网页url
     * inApp: true应用内部打开,false 系统浏览器打开
     */
    void openBrowser(String url, boolean inApp);

    /**
     * 打开浏览器
     * URL: 目标网页url
     * inApp: true应用内部打开,false 系统浏览器打开
     * fullscreen 是否以全屏的形式打开
     */
    void openBrowserV2(String url, boolean inApp, boolean fullScreen);

    String getZcToken();

    boolean isValidZcToken();


    /**
     * 打开指定的社区页，可在参数中携带页面地址
     */
    void openCommunity(String pageUrl);

    void setCommunityLifecycle(CommunityLifecycle communityLifecycle);


    void openIntelligentCustomer();

    void openAiCustomerService(String loginNickName, String jsonString);

    /**
     * 是否显示用户中心按钮
     *
     * @return
     */
    boolean isShowUserCenterButton();


    void beforeGameStop(GameRoleInfo roleInfo);


    /**
     * 权限检测之后传入 权限检测工具类的 报告
     *
     * @param report
     */
    void checkCallPermission(AbsPermissionCheckUtil report);

    /**
     * Takes the hint text to display as a plain string.
     */
    void openPermissionHint(String msg);

    /**
     * 获取设备采集信息
     */
    String getDeviceProperties();

    String getSensorProperties();

    void generateQrcode();

    void openQrcodeScan();

    long getActivityCreateTimeStamp();
}
