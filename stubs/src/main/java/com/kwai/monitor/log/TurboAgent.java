/* Stand-in for the Kuaishou TurboAgent ad-tracking SDK: records the calls it gets in a list a test can read. */
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TurboAgent {
    /** Every call, as "name[arg, ...]", oldest first. */
    public static final List<String> calls = new ArrayList<>();

    /**
     * Every TurboAgent method only appends its name and arguments to calls. Where the Kuaishou SDK
     * reports the event, nothing is sent or checked here, and the list is never cleared by the
     * stub itself, so a test must clear it between runs.
     */
    private static void record(String name, Object... args) {
        calls.add(name + Arrays.asList(args));
    }

    public static void init(TurboConfig config) {
        record("init", config.appId, config.appName, config.appChannel, config.enableDebug);
    }

    public static void onPageResume(Activity activity) {
        record("onPageResume", activity.getClass().getName());
    }

    public static void onPagePause(Activity activity) {
        record("onPagePause", activity.getClass().getName());
    }

    public static void onGameCreateRole(String roleName) {
        record("onGameCreateRole", roleName);
    }

    public static void onGameUpgradeRole(int level) {
        record("onGameUpgradeRole", level);
    }

    public static void onPay(double money) {
        record("onPay", money);
    }

    public static void onGameConsumption(double money) {
        record("onGameConsumption", money);
    }

    public static void onVipLevelUp(int level) {
        record("onVipLevelUp", level);
    }

    public static void onAppActive() {
        record("onAppActive");
    }

    public static void onRegister() {
        record("onRegister");
    }

    public static void onGameWatchRewardVideo() {
        record("onGameWatchRewardVideo");
    }

    public static void onWatchAppAd() {
        record("onWatchAppAd");
    }

    public static void onPassKeyGameCard() {
        record("onPassKeyGameCard");
    }

    public static void onNextDayStay() {
        record("onNextDayStay");
    }

    public static void on2dayStay() {
        record("on2dayStay");
    }

    public static void on3dayStay() {
        record("on3dayStay");
    }

    public static void on4dayStay() {
        record("on4dayStay");
    }

    public static void on5dayStay() {
        record("on5dayStay");
    }

    public static void on6dayStay() {
        record("on6dayStay");
    }

    public static void onWeekStay() {
        record("onWeekStay");
    }

    public static void on14dayStay() {
        record("on14dayStay");
    }

    public static void on30dayStay() {
        record("on30dayStay");
    }

    public static void on24hStay() {
        record("on24hStay");
    }
}
