/*
 * Holds the canary id string for the login revision and the two version numbers that select its on
 * and off states.
 */
package com.garvobex.onesdk.frame.eneity.canary;

/**
 * Canary灰度ID常量
 */
public class CanaryConstant {

    public static final String REVISION_LOGIN_ID = "sdk.login2205";

    public static final String[] CANARY_ID_ARRAY = {
    };

    /**
     * 0 表示开启新版
     */
    public static final int REVISION_LOGIN_VER_ON = 0;
    /**
     * 1 表示关闭新版
     */
    public static final int REVISION_LOGIN_VER_OFF = 1;

}
