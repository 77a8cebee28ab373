/*
 * Acts as the one facade the game calls. Each lifecycle callback forwards to sdkRequest first and
 * only then posts its event on OnePluginBus, so plugins see a step after the SDK has handled it.
 * getInstance builds the single instance by reflection from a fixed class name, so this class
 * never references the subclass directly. sdkRequest must be set before any method here runs,
 * since each one calls it without a null check.
 */
package com.garvobex.onesdk.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.garvobex.logan.sdk.listener.BtLoganGlobalListener;
import com.garvobex.onesdk.event.lifecycle.OnActivityResultEvent;
import com.garvobex.onesdk.event.lifecycle.OnCreateEvent;
import com.garvobex.onesdk.event.lifecycle.OnDestroyEvent;
import com.garvobex.onesdk.event.lifecycle.OnNewInstanceEvent;
import com.garvobex.onesdk.event.lifecycle.OnPauseEvent;
import com.garvobex.onesdk.event.lifecycle.OnRestartEvent;
import com.garvobex.onesdk.event.lifecycle.OnResumeEvent;
import com.garvobex.onesdk.event.lifecycle.OnStartEvent;
import com.garvobex.onesdk.event.lifecycle.OnStopEvent;
import com.garvobex.onesdk.frame.community.CommunityLifecycle;
import com.garvobex.onesdk.frame.eneity.sdk.GameRoleInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.sdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.listener.OnGuestUpgradeListener;
import com.garvobex.onesdk.frame.listener.OnPrivacyViewListener;
import com.garvobex.onesdk.frame.listener.OnRealNameAuthListener;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.garvobex.onesdk.frame.listener.TapTapListener;
import com.garvobex.onesdk.frame.sdkInterface.ISDKInterface;
import com.garvobex.onesdk.frame.sdkInterface.ISDKOpenInterface;
import com.garvobex.onesdk.frame.utils.AbsPermissionCheckUtil;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;

import java.lang.reflect.Constructor;

/**
 * SDK 总入口：游戏的每个调用交给 sdkRequest，Activity 生命周期同时以事件发到插件总线。
 * 实例由子类 com.garvobex.onesdk.manager.BtOneSDKManager 提供，子类在构造时设置 sdkRequest。
 */
public class IBtOneSdkAllManager implements ISDKOpenInterface {

    /**
     * Fully qualified name resolved at runtime by getInstance; moving or renaming that class makes
     * creation fail with IllegalStateException.
     */
    private static final String MANAGER_CLASS = "com.garvobex.onesdk.manager.BtOneSDKManager";

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile IBtOneSdkAllManager instance;

    /**
     * Current game activity; null until setcurrentmCtx.
     */
    protected Activity mCtx;
    /**
     * Protected so the subclass can assign it; a call made while it is null throws
     * NullPointerException.
     */
    protected ISDKInterface sdkRequest;

    /**
     * Callable before any Activity exists (attachBaseContext). The subclass constructor is private,
     * so it is created by reflection.
     */
    public static IBtOneSdkAllManager getInstance() {
        // The first check, outside the lock, keeps later calls cheap; the second check, inside it,
        // stops two threads from both creating an instance.
        if (instance == null) {
            synchronized (IBtOneSdkAllManager.class) {
                if (instance == null) {
                    try {
                        // Needs a no-argument constructor; setAccessible lets a private one be
                        // called.
                        Constructor<?> constructor = Class.forName(MANAGER_CLASS).getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = (IBtOneSdkAllManager) constructor.newInstance();
                    } catch (ReflectiveOperationException e) {
                        // A missing class or constructor, or a constructor that throws, becomes an
                        // unchecked IllegalStateException. instance then stays null, so the next
                        // call tries again.
                        throw new IllegalStateException("cannot create " + MANAGER_CLASS, e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * SDK 初始化，结果经 listener.onInitResult 返回
     */
    public void sdkInited(SDKInitInfo sdkInitInfo, OnSDKListener listener) {
        // Unlike the lifecycle methods, init posts no bus event.
        sdkRequest.sdkInited(sdkInitInfo, listener);
    }

    /*********************** 生命周期 ***********************/

    @Override
    public void setcurrentmCtx(Activity activity) {
        // Plugins learn of activity creation only through this call. mCtx is updated and
        // sdkRequest informed before OnCreateEvent is posted.
        mCtx = activity;
        sdkRequest.setcurrentmCtx(activity);
        OnePluginBus.INSTANCE.post(new OnCreateEvent(activity));
    }

    @Override
    public Context attachBaseContext(Context newBase) {
        // Returns whatever context sdkRequest gives back; no event is posted for this step.
        return sdkRequest.attachBaseContext(newBase);
    }

    @Override
    public void onStart(Activity activity) {
        // Each lifecycle method from here through onActivityResult forwards first and posts
        // second, so bus subscribers run after sdkRequest has returned.
        sdkRequest.onStart(activity);
        OnePluginBus.INSTANCE.post(new OnStartEvent(activity));
    }

    @Override
    public void onRestart(Activity activity) {
        sdkRequest.onRestart(activity);
        OnePluginBus.INSTANCE.post(new OnRestartEvent(activity));
    }

    @Override
    public void onResume(Activity activity) {
        sdkRequest.onResume(activity);
        OnePluginBus.INSTANCE.post(new OnResumeEvent(activity));
    }

    @Override
    public void onPause(Activity activity) {
        sdkRequest.onPause(activity);
        OnePluginBus.INSTANCE.post(new OnPauseEvent(activity));
    }

    @Override
    public void onStop(Activity activity) {
        sdkRequest.onStop(activity);
        OnePluginBus.INSTANCE.post(new OnStopEvent(activity));
    }

    @Override
    public void onDestroy(Activity activity) {
        sdkRequest.onDestroy(activity);
        OnePluginBus.INSTANCE.post(new OnDestroyEvent(activity));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        sdkRequest.onNewIntent(activity, intent);
        // OnNewInstanceEvent carries only the activity; the new Intent does not reach the bus.
        OnePluginBus.INSTANCE.post(new OnNewInstanceEvent(activity));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        sdkRequest.onActivityResult(activity, requestCode, resultCode, data);
        // The result event carries the activity and all three result values, so plugins can match
        // their own requestCode.
        OnePluginBus.INSTANCE.post(new OnActivityResultEvent(activity, requestCode, resultCode, data));
    }

    @Override
    public void sdkDestroy() {
        // SDK teardown and the callbacks from here through onKeyUp post no bus event; they reach
        // sdkRequest alone.
        sdkRequest.sdkDestroy();
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        sdkRequest.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onBackPressed(Activity activity) {
        sdkRequest.onBackPressed(activity);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        sdkRequest.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        sdkRequest.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        sdkRequest.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        sdkRequest.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The boolean from sdkRequest is returned unchanged, so the game learns whether the key
        // was consumed.
        return sdkRequest.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return sdkRequest.onKeyUp(keyCode, event);
    }

    /*********************** 账号、支付、角色 ***********************/

    @Override
    public void login() {
        // These account, payment and role calls return void, so the game cannot learn their
        // outcome from this class directly.
        sdkRequest.login();
    }

    @Override
    public void logout() {
        sdkRequest.logout();
    }

    @Override
    public void showUserCenter() {
        sdkRequest.showUserCenter();
    }

    @Override
    public void pay(SDKPaymentInfo sdkPaymentInfo, GameRoleInfo gameRoleInfo) {
        // Both objects are passed on as given; this class does not check amounts or role fields.
        sdkRequest.pay(sdkPaymentInfo, gameRoleInfo);
    }

    @Override
    public void createRole(GameRoleInfo roleInfo) {
        sdkRequest.createRole(roleInfo);
    }

    @Override
    public void enterGame(GameRoleInfo roleInfo) {
        sdkRequest.enterGame(roleInfo);
    }

    @Override
    public void upgradeRole(GameRoleInfo roleInfo) {
        sdkRequest.upgradeRole(roleInfo);
    }

    @Override
    public void beforeGameStop(GameRoleInfo roleInfo) {
        sdkRequest.beforeGameStop(roleInfo);
    }

    /*********************** 开放接口 ***********************/

    @Override
    public int checkSdkInit() {
        // Returns sdkRequest's init status code as is; its meaning comes from that implementation.
        return sdkRequest.checkSdkInit();
    }

    @Override
    public int getCochannelId() {
        return sdkRequest.getCochannelId();
    }

    @Override
    public void sdkExit() {
        sdkRequest.sdkExit();
    }

    @Override
    @Deprecated
    public void showWebBrowser(Activity activity, String webUrl, boolean portrait) {
        // Deprecated but still forwarded unchanged with the caller's activity, unlike openBrowser,
        // which takes no activity.
        sdkRequest.showWebBrowser(activity, webUrl, portrait);
    }

    @Override
    public boolean isAppReviewing() {
        return sdkRequest.isAppReviewing();
    }

    @Override
    public void setZoneId(String zoneId) {
        // The raw string is passed on; any parsing is left to sdkRequest.
        sdkRequest.setZoneId(zoneId);
    }

    @Override
    @Deprecated
    public void setRestartFlag(boolean flag) {
        sdkRequest.setRestartFlag(flag);
    }

    @Override
    public String getGamePackageName() {
        // The package name comes from sdkRequest; nothing is read from mCtx here.
        return sdkRequest.getGamePackageName();
    }

    @Override
    public String getDevJson() {
        return sdkRequest.getDevJson();
    }

    @Override
    public void openBrowser(String url, boolean inApp) {
        // openBrowserV2 below takes the same two arguments plus fullScreen.
        sdkRequest.openBrowser(url, inApp);
    }

    @Override
    public void openBrowserV2(String url, boolean inApp, boolean fullScreen) {
        sdkRequest.openBrowserV2(url, inApp, fullScreen);
    }

    @Override
    public String getZcToken() {
        // The token and its validity are separate calls; this class does not check a token it
        // returns.
        return sdkRequest.getZcToken();
    }

    @Override
    public boolean isValidZcToken() {
        return sdkRequest.isValidZcToken();
    }

    @Override
    public void openCommunity(String pageUrl) {
        sdkRequest.openCommunity(pageUrl);
    }

    @Override
    public void setCommunityLifecycle(CommunityLifecycle communityLifecycle) {
        // The lifecycle object is handed to sdkRequest; this class keeps no reference to it.
        sdkRequest.setCommunityLifecycle(communityLifecycle);
    }

    @Override
    public void openIntelligentCustomer() {
        sdkRequest.openIntelligentCustomer();
    }

    @Override
    public void openAiCustomerService(String loginNickName, String jsonString) {
        sdkRequest.openAiCustomerService(loginNickName, jsonString);
    }

    @Override
    public boolean isShowUserCenterButton() {
        return sdkRequest.isShowUserCenterButton();
    }

    @Override
    public void checkCallPermission(AbsPermissionCheckUtil report) {
        // The caller's check object is passed through unchanged.
        sdkRequest.checkCallPermission(report);
    }

    @Override
    public void openPermissionHint(String msg) {
        sdkRequest.openPermissionHint(msg);
    }

    @Override
    public String getDeviceProperties() {
        return sdkRequest.getDeviceProperties();
    }

    @Override
    public String getSensorProperties() {
        return sdkRequest.getSensorProperties();
    }

    @Override
    public void generateQrcode() {
        // generateQrcode and openQrcodeScan return void; no result comes back through this class.
        sdkRequest.generateQrcode();
    }

    @Override
    public void openQrcodeScan() {
        sdkRequest.openQrcodeScan();
    }

    @Override
    public long getActivityCreateTimeStamp() {
        // The timestamp comes from sdkRequest; this class records none, even in setcurrentmCtx.
        return sdkRequest.getActivityCreateTimeStamp();
    }

    /*********************** IUtil ***********************/

    @Override
    public boolean isFromMobileApp(String packageName) {
        // The utility, risk, policy and log calls and the last group below are plain
        // pass-throughs: no event is posted and no state is kept in this class.
        return sdkRequest.isFromMobileApp(packageName);
    }

    @Override
    public boolean openMobileApp(String scheme, String packageName) {
        return sdkRequest.openMobileApp(scheme, packageName);
    }

    @Override
    public long getChannelId() {
        return sdkRequest.getChannelId();
    }

    @Override
    public String getAppCode() {
        return sdkRequest.getAppCode();
    }

    @Override
    public boolean joinQQGroup(String key, boolean show) {
        return sdkRequest.joinQQGroup(key, show);
    }

    /*********************** IRisk ***********************/

    @Override
    public boolean getGovAuthStatus() {
        // Status getters return sdkRequest's answer directly; nothing is cached, so each call asks
        // again.
        return sdkRequest.getGovAuthStatus();
    }

    @Override
    public boolean getUserRealNameStatus() {
        return sdkRequest.getUserRealNameStatus();
    }

    @Override
    public void gotoGuestUpgradeAccount() {
        sdkRequest.gotoGuestUpgradeAccount();
    }

    @Override
    public void gotoRealNameAuth() {
        sdkRequest.gotoRealNameAuth();
    }

    @Override
    public boolean isShowGuestUpgradeAccount() {
        // This class does not require the isShow checks before gotoGuestUpgradeAccount or
        // gotoRealNameAuth; any such order is up to sdkRequest.
        return sdkRequest.isShowGuestUpgradeAccount();
    }

    @Override
    public boolean isShowRealNameAuth() {
        return sdkRequest.isShowRealNameAuth();
    }

    @Override
    public void setGuestUpgradeListener(OnGuestUpgradeListener mGuestUpgradeListener) {
        // Listeners go straight to sdkRequest; no list is held here, so what a second registration
        // does depends on sdkRequest.
        sdkRequest.setGuestUpgradeListener(mGuestUpgradeListener);
    }

    @Override
    public void setRealNameAuthListener(OnRealNameAuthListener mRealNameAuthListener) {
        sdkRequest.setRealNameAuthListener(mRealNameAuthListener);
    }

    /*********************** IPolicy ***********************/

    @Override
    public void showPrivacyView() {
        sdkRequest.showPrivacyView();
    }

    @Override
    public void showProtocolView() {
        sdkRequest.showProtocolView();
    }

    @Override
    public String getPrivacyName() {
        return sdkRequest.getPrivacyName();
    }

    @Override
    public String getProtocolName() {
        return sdkRequest.getProtocolName();
    }

    @Override
    public void registerViewListener(OnPrivacyViewListener listener) {
        sdkRequest.registerViewListener(listener);
    }

    /*********************** ILogan ***********************/

    @Override
    public void registerLoganListener(BtLoganGlobalListener listener) {
        // The listener is handed to sdkRequest; its callbacks do not pass through this class.
        sdkRequest.registerLoganListener(listener);
    }

    @Override
    public void loganUpload(boolean callback) {
        sdkRequest.loganUpload(callback);
    }

    @Override
    public void loganLogUnity(String logs) {
        sdkRequest.loganLogUnity(logs);
    }

    /*********************** ITapTap ***********************/

    @Override
    public void registerTapTapUpdateListener(TapTapListener tapTapListener) {
        sdkRequest.registerTapTapUpdateListener(tapTapListener);
    }

    @Override
    public boolean isSupportTapTap() {
        return sdkRequest.isSupportTapTap();
    }

    @Override
    public void updateFromTapTap() {
        sdkRequest.updateFromTapTap();
    }

    @Override
    public void openReviewInTapTap(String appId) {
        // The appId is passed unchanged; like every method here, this call needs sdkRequest to be
        // set.
        sdkRequest.openReviewInTapTap(appId);
    }
}
