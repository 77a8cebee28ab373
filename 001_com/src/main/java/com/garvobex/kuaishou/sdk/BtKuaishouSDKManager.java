/*
 * Relays app lifecycle, registration, payment, in-game and retention events to the TurboAgent SDK,
 * with one static method per event. Each method writes a verbose log line, then calls the matching
 * TurboAgent method. All but the page hooks then post an OnMethodInvokeEvent on OnePluginBus,
 * labelled with a fixed Chinese event name and carrying the same key=value text that was logged.
 * The only shared state is the static init flag. If init has not run, onResume and onPause return
 * without reporting anything.
 */
package com.garvobex.kuaishou.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent;
import com.garvobex.onesdk.event.login.RegisterEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import java.math.BigDecimal;

public class BtKuaishouSDKManager {
    public static final String LOG_TAG = "BtKuaishouSDK";
    /**
     * Only onResume and onPause read this flag, and nothing resets it to false once init has set
     * it.
     */
    private static boolean isInitSuccess = false;

    /**
     * The tag is repeated inside the text, so a line reads "[BtKuaishouSDK] msg : onResume".
     */
    private static void printLog(String msg) {
        Log.v(LOG_TAG, "[" + LOG_TAG + "] msg : " + msg);
    }

    /**
     * Every bus event carries the same fixed source label; only the method label and the message
     * vary.
     */
    private static void postEvent(String method, String message) {
        OnePluginBus.INSTANCE.post(new OnMethodInvokeEvent("快手", method, message));
    }

    /**
     * 初始化快手SDK
     *
     * @param context     context
     * @param appId       appid
     * @param appName     app名称
     * @param appChannel  app渠道
     * @param enableDebug 是否开启调试
     */
    public static void init(Context context, String appId, String appName, String appChannel, boolean enableDebug) {
        // The same text is logged and later posted, e.g.
        // "AppId=1,AppName=demo,AppChannel=c1,EnableDebug=false".
        String initParam = "AppId=" + appId + ",AppName=" + appName + ",AppChannel=" + appChannel + ",EnableDebug=" + enableDebug;
        printLog("init " + initParam);
        TurboAgent.init(TurboConfig.TurboConfigBuilder.create(context)
                .setAppId(appId)
                .setAppName(appName)
                .setAppChannel(appChannel)
                .setEnableDebug(enableDebug)
                .build()
        );

        // Set only after TurboAgent.init returns, so an init that throws leaves the page hooks
        // disabled. Set before the post, so a failing post does not undo it.
        isInitSuccess = true;
        postEvent("初始化", initParam);
    }


    /**
     * 数据上传
     * 激活数据
     */
    public static void AppActive() {
        // No init check is made here, so the call goes to TurboAgent whatever the flag holds.
        printLog("AppActive");
        TurboAgent.onAppActive();
        postEvent("活跃", "");

    }

    public static void onResume(Activity activity) {
        // A resume that arrives before init finishes is dropped, not queued.
        if (!isInitSuccess) {
            return;
        }
        printLog("onResume");
        // Page hooks post no bus event, only the log line and the TurboAgent call.
        TurboAgent.onPageResume(activity);
    }

    public static void onPause(Activity activity) {
        if (!isInitSuccess) {
            return;
        }
        printLog("onPause");
        TurboAgent.onPagePause(activity);
    }


    /**
     * 注册数据
     */
    public static void onRegister(RegisterEvent registerEvent) {
        // registerEvent must be non-null. Its fields only feed the log and bus text, since
        // TurboAgent.onRegister takes no arguments.
        String param = "registerType=" + registerEvent.getUserTypeName() +
                ",eventTraceId=" + registerEvent.getEventTraceId() +
                ",behaviorCode=" + registerEvent.getBehaviorCode() +
                ",mediaId=" + registerEvent.getMediaId() +
                ",userId=" + registerEvent.getUserId();
        printLog("onRegister param = " + param);
        TurboAgent.onRegister();
        postEvent("注册", param);
    }

    /**
     * 广告监测 - 新增角色
     *
     * @param roleName 角色名
     */
    public static void onGameCreateRole(String roleName) {
        String param = "RoleName=" + roleName;
        printLog("onGameCreateRole, " + param);
        // roleName reaches TurboAgent unchanged, and a null one is logged as "RoleName=null".
        TurboAgent.onGameCreateRole(roleName);
        postEvent("创建角色", param);
    }

    /**
     * 广告监测 - 角色升级
     *
     * @param roleLevel 角色等级
     */
    public static void onGameUpgradeRole(int roleLevel) {
        String param = "Level=" + roleLevel;
        printLog("onGameUpgradeRole, " + param);
        TurboAgent.onGameUpgradeRole(roleLevel);
        postEvent("角色升级", param);
    }

    /**
     * 付费行为
     *
     * @param price 金额（分）
     */
    public static void onPay(String productName, String productId, String purchaseWay, String payOrderId, double price, int mediaId, String eventTraceId, String behaviorCode) {
        //分转元
        double money = new BigDecimal(String.valueOf(price)).movePointLeft(2).doubleValue();
        // money already holds price moved two decimal places left through its decimal string, e.g.
        // 648.0 -> "648.0" -> 6.480 -> 6.48. The message carries both, with the raw cents under
        // adjustValue.
        String param = "productName=" + productName
                + ",productId=" + productId
                + ",purchaseWay=" + purchaseWay
                + ",orderId=" + payOrderId
                + ",mediaId=" + mediaId
                + ",eventTraceId=" + eventTraceId
                + ",behaviorCode=" + behaviorCode
                + ",money=" + money
                + ",adjustValue=" + price;

        printLog("onPay, " + param);
        // Only the converted yuan amount reaches TurboAgent. The product, order, media and trace
        // fields go only to the log and the bus.
        TurboAgent.onPay(money);
        postEvent("付费", param);

    }

    /**
     * 观看激励视频
     */

    public static void onGameWatchRewardVideo() {
        printLog("onGameWatchRewardVideo");
        TurboAgent.onGameWatchRewardVideo();
        postEvent("观看激励视频", "");
    }

    /**
     * 游戏消费
     *
     * @param money 游戏内消费金额
     */
    public static void onGameConsumption(double money) {
        // Unlike onPay, this amount is passed through without any unit conversion.
        String param = "Money=" + money;
        printLog("onGameConsumption " + param);
        TurboAgent.onGameConsumption(money);
        postEvent("游戏消费", param);
    }

    /**
     * 广告监测 -> 首日观看广告
     */

    public static void onWatchAppAd() {
        printLog("onWatchAppAd");
        TurboAgent.onWatchAppAd();
        postEvent("首日观看广告", "");
    }

    /**
     * 广告监测 -> 通过游戏关键卡点
     */

    public static void onPassKeyGameCard() {
        printLog("onPassKeyGameCard");
        TurboAgent.onPassKeyGameCard();
        postEvent("通过游戏关键卡点", "");
    }

    /**
     * 广告监测 -> VIP等级升级
     *
     * @param vipLevel 角色VIP等级
     */
    public static void onVipLevelUp(int vipLevel) {
        String param = "VipLevel=" + vipLevel;
        printLog("onVipLevelUp, " + param);
        TurboAgent.onVipLevelUp(vipLevel);
        postEvent("VIP等级升级", param);
    }

    /**
     * 次日留存
     */

    public static void onNextDayStay() {
        printLog("onNextDayStay");
        TurboAgent.onNextDayStay();
        postEvent("次日留存", "");
    }

    /**
     * Retention hooks check no elapsed time themselves; the caller decides which day to report,
     * and each call sends one event.
     */
    public static void on2dayStay() {
        printLog("on2dayStay");
        TurboAgent.on2dayStay();
        postEvent("2日留存", "");
    }

    public static void on3dayStay() {
        printLog("on3dayStay");
        TurboAgent.on3dayStay();
        postEvent("3日留存", "");
    }

    public static void on4dayStay() {
        printLog("on4dayStay");
        TurboAgent.on4dayStay();
        postEvent("4日留存", "");
    }

    public static void on5dayStay() {
        printLog("on5dayStay");
        TurboAgent.on5dayStay();
        postEvent("5日留存", "");
    }

    public static void on6dayStay() {
        printLog("on6dayStay");
        TurboAgent.on6dayStay();
        postEvent("6日留存", "");
    }

    public static void onWeekStay() {
        printLog("onWeekStay");
        TurboAgent.onWeekStay();
        // onWeekStay is posted under the 7-day label.
        postEvent("7日留存", "");
    }

    public static void on14dayStay() {
        printLog("on14dayStay");
        TurboAgent.on14dayStay();
        postEvent("14日留存", "");
    }

    public static void on30dayStay() {
        printLog("on30dayStay");
        TurboAgent.on30dayStay();
        postEvent("30日留存", "");
    }

    public static void on24thStay() {
        printLog("on24thStay");
        // Despite the method name, this calls on24hStay and posts under the 24-hour label.
        TurboAgent.on24hStay();
        postEvent("24小时留存", "");
    }
}
