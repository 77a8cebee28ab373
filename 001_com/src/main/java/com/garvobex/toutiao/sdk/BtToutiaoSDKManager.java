/*
 * Wraps the AppLog analytics and BDConvert conversion libraries for a game. init must run first,
 * because it configures and starts AppLog. After that, register, purchase, createRole and
 * upgradeLevel each report one game event through GameReportHelper. Each reporting method logs the
 * call, sends the event, calls AppLog.flush, and then posts an OnMethodInvokeEvent tagged 头条 on
 * OnePluginBus with a key=value summary; purchase does this only for successful payments. The
 * getChannel, getVersion and getExtra methods read packaging data from HumeSDK.
 */
package com.garvobex.toutiao.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;

import java.math.BigDecimal;

public class BtToutiaoSDKManager {
    public final static String LOG_TAG = "BtToutiaoSDK";

    /**
     * Output is written at verbose level and looks like "[BtToutiaoSDK] label: msg".
     */
    private static void printLog(String label, String msg) {
        Log.v(LOG_TAG, "[" + LOG_TAG + "] " + label + ": " + msg);
    }

    /**
     * Mirrors each reported call onto the shared plugin bus, with the SDK name fixed to 头条 and the
     * method name and value supplied by the caller.
     */
    private static void postEvent(String eventName, String eventValue) {
        OnePluginBus.INSTANCE.post(new OnMethodInvokeEvent("头条", eventName, eventValue));
    }

    public static void init(final Activity context, String appId, String channelId, boolean enableLog) {
        // The same string serves as log text and as the bus event value, for example
        // "appId=123,channelId=test".
        String settings = "appId=" + appId + "," + "channelId=" + channelId;
        printLog("AppLog.init", "context=" + context.toString() + ", " + settings);

        final InitConfig initConfig = new InitConfig(appId, channelId);
        initConfig.setUriConfig(0);
        initConfig.setEnablePlay(true);

        // When enableLog is set, AppLog's internal messages are routed through printLog under the
        // label debugLog; otherwise no logger is installed.
        if (enableLog) {
            initConfig.setLogger(new ILogger() {
                @Override
                public void log(final String msg, final Throwable tr) {
                    printLog("debugLog", msg);
                }
            });
        }
        initConfig.setMacEnable(false);
        initConfig.setAndroidIdEnabled(true);
        initConfig.setImeiEnable(false);
        initConfig.setAutoTrackEnabled(true);
        initConfig.setLogEnable(enableLog);
        initConfig.setUriConfig(0);
        initConfig.setEnablePlay(true);


        // BDConvert is handed the AppLog singleton before AppLog.init runs, so both work against
        // the same AppLog instance.
        BDConvert.getInstance().init(context, AppLog.getInstance());

        // 关闭日志时开启加密压缩
        AppLog.setEncryptAndCompress(!enableLog);
        // 初始化SDK
        AppLog.init(context.getApplicationContext(), initConfig, context);

        AppLog.flush();

        postEvent("初始化", settings);
    }


    /**
     * Kept as empty methods, so calling them has no effect.
     */
    @Deprecated
    public static void onResume(Context context) {
    }

    @Deprecated
    public static void onPause(Context context) {
    }

    public static void register(String registerType) {
        String eventValue = "registerType=" + registerType;

        printLog("GameReportHelper.onEventRegister", eventValue);

        //注册埋点
        GameReportHelper.onEventRegister(registerType, true);

        AppLog.flush();

        postEvent("注册", eventValue);
    }

    public static void purchase(String productName, String productId, String purchaseWay, boolean isSuccess, double money) {
        // When isSuccess is false, nothing is logged, reported, flushed or posted.
        if (isSuccess) {
            String eventValue = "productName=" + productName + "," + "productId=" + productId + "," + "purchaseWay=" + purchaseWay + "," + "money=" + money;

            // The amount is sent as whole currency units, truncated toward zero (money 6.99 gives
            // 6), with count 1, content type 商品 and currency ¥. The bus value still carries the
            // original double.
            printLog("GameReportHelper.onEventPurchase", eventValue);
            //充值埋点
            GameReportHelper.onEventPurchase("商品", productName, productId, 1, purchaseWay, "¥", true, new BigDecimal(money).intValue());

            AppLog.flush();

            postEvent("付费", eventValue);
        }
    }

    public static void createRole(String roleId) {
        String eventValue = "roleId=" + roleId;

        printLog("GameReportHelper.onEventCreateGameRole", eventValue);

        //创角埋点
        GameReportHelper.onEventCreateGameRole(roleId);

        AppLog.flush();

        postEvent("创建角色", eventValue);
    }

    public static void upgradeLevel(int roleLevel) {
        String eventValue = "level=" + roleLevel;

        printLog("GameReportHelper.onEventUpdateLevel", eventValue);

        //升级埋点
        GameReportHelper.onEventUpdateLevel(roleLevel);

        AppLog.flush();

        postEvent("角色升级", eventValue);
    }

    /**
     * 头条分包渠道号（ToutiaoReflectUtil 以 getChannel(Context) 反射调用）
     */
    public static String getChannel(Context context) {
        return HumeSDK.getChannel(context);
    }

    /**
     * The context argument is ignored, because HumeSDK.getVersion takes none.
     */
    public static String getVersion(Context context) {
        return HumeSDK.getVersion();
    }

    public static String getExtra(Context context) {
        return HumeSDK.getExtra(context);
    }
}
