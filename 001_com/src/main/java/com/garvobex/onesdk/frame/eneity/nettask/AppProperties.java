/*
 * Login policy settings from the server, kept as raw strings and exposed through getters that
 * parse them as ints. Each getter falls back to a fixed default when its string is empty or is not
 * a number, and logs a warning in the second case, so callers always get an int. There are two
 * field sets: the original fields and the V2 fields that sit next to loginMode.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.LogUtil;

public class AppProperties {
    /**
     * Read in order by isNativeLogin, getWebLoginFailedMax, getWebLoginFailedDuration and
     * getNativeLoginDuration.
     */
    private String isNativeLogin;
    private String tryNativeLoginCount;
    private String tryNativeLoginTime;
    private String holdNativeLoginTime;

    /**
     * Numeric forms of loginMode, where 0 is native and 1 is web, matching the strings the two
     * isServerLoginMode2 checks compare against.
     */
    public static final int LOGIN_MODE_V2_NATIVE = 0;
    public static final int LOGIN_MODE_V2_WEB = 1;

    private String loginMode;
    /**
     * Read in order by getNativeLoginFailedMax, getNativeLoginFailedDuration and
     * getWebLoginDuration.
     */
    private String tryNativeLoginCountV2;
    private String tryNativeLoginTimeV2;
    private String holdNativeLoginTimeV2;

    private static final int DEFAULT_LOGIN_WAY_V1 = 0; //默认登录方式

    /**
     * Native defaults: 5 failures allowed within 300 s, with the login held for 1800 s.
     */
    private static final int DEFAULT_NATIVE_LOGIN_FAILED_MAX = 5;//自登录失败次数阈值
    private static final int DEFAULT_NATIVE_LOGIN_FAILED_TRY_DURATION = 60 * 5;// 自登录失败时长，单位：s
    private static final int DEFAULT_NATIVE_LOGIN_HOLD_TIME = 60 * 30;//自登录保持时长，单位：s

    /**
     * Web defaults: 3 failures within 360 s, with the login held for 1800 s.
     */
    private static final int DEFAULT_WEB_LOGIN_FAILED_MAX = 3;// web登录失败次数阈值
    private static final int DEFAULT_TRY_WEB_LOGIN_FAILED_DURATION = 60 * 6;// web登录失败时长，单位：s
    private static final int DEFAULT_WEB_LOGIN_HOLD_DURATION = 60 * 30;//web登录保持时长，单位：s

    /**
     * Uses an exact string match, so " 0" or "00" gives false here, even though getLoginMode
     * parses "00" as 0.
     */
    public boolean isServerLoginMode2Native() {
        if (TextUtils.isEmpty(this.loginMode)) {
            return false;
        }
        return loginMode.equals("0");
    }

    public boolean isServerLoginMode2Web() {
        if (TextUtils.isEmpty(this.loginMode)) {
            return false;
        }
        return loginMode.equals("1");
    }

    /**
     * For example, "1" returns 1, "web" logs a warning and returns the default 0, and null or
     * empty returns 0 without logging.
     */
    public int getLoginMode() {
        if (!TextUtils.isEmpty(this.loginMode)) {
            try {
                return Integer.parseInt(this.loginMode);
            } catch (Exception e) {
                LogUtil.w("解析loginMode异常", e);
            }
        }
        return DEFAULT_LOGIN_WAY_V1;
    }

    /**
     * Integer.parseInt does the parsing, so a value outside int range such as "3000000000" also
     * falls back to 5.
     */
    public int getNativeLoginFailedMax() {
        if (!TextUtils.isEmpty(this.tryNativeLoginCountV2)) {
            try {
                return Integer.parseInt(this.tryNativeLoginCountV2);
            } catch (Exception e) {
                LogUtil.w("解析tryNativeLoginCountV2异常", e);
            }
        }
        return DEFAULT_NATIVE_LOGIN_FAILED_MAX;
    }

    public int getNativeLoginFailedDuration() {
        if (!TextUtils.isEmpty(this.tryNativeLoginTimeV2)) {
            try {
                return Integer.parseInt(this.tryNativeLoginTimeV2);
            } catch (Exception e) {
                LogUtil.w("解析tryNativeLoginTimeV2异常", e);
            }
        }
        return DEFAULT_NATIVE_LOGIN_FAILED_TRY_DURATION;
    }

    public int getWebLoginDuration() {
        if (!TextUtils.isEmpty(this.holdNativeLoginTimeV2)) {
            try {
                return Integer.parseInt(this.holdNativeLoginTimeV2);
            } catch (Exception e) {
                LogUtil.w("解析holdNativeLoginTimeV2异常", e);
            }
        }
        return DEFAULT_WEB_LOGIN_HOLD_DURATION;
    }

    /**
     * Unlike the other getters, its fallback is an inline 0 rather than a named default.
     */
    public int isNativeLogin() {
        if (!TextUtils.isEmpty(isNativeLogin)) {
            try {
                return Integer.parseInt(isNativeLogin);
            } catch (Exception e) {
                LogUtil.w("解析isNativeLogin异常", e);
            }
        }
        return 0;
    }

    public int getWebLoginFailedMax() {
        if (!TextUtils.isEmpty(this.tryNativeLoginCount)) {
            try {
                return Integer.parseInt(this.tryNativeLoginCount);
            } catch (Exception e) {
                LogUtil.w("解析tryNativeLoginCount异常", e);
            }
        }
        return DEFAULT_WEB_LOGIN_FAILED_MAX;
    }

    public int getWebLoginFailedDuration() {
        if (!TextUtils.isEmpty(this.tryNativeLoginTime)) {
            try {
                return Integer.parseInt(this.tryNativeLoginTime);
            } catch (Exception e) {
                LogUtil.w("解析tryNativeLoginTime异常", e);
            }
        }
        return DEFAULT_TRY_WEB_LOGIN_FAILED_DURATION;
    }

    public int getNativeLoginDuration() {
        if (!TextUtils.isEmpty(this.holdNativeLoginTime)) {
            try {
                return Integer.parseInt(this.holdNativeLoginTime);
            } catch (Exception e) {
                LogUtil.w("解析holdNativeLoginTime异常", e);
            }
        }
        return DEFAULT_NATIVE_LOGIN_HOLD_TIME;
    }

    /**
     * Labels each parsed getter value with the field it came from, so defaults show up wherever
     * the server sent nothing usable.
     */
    @Override
    public String toString() {
        return "AppProperties{" +
                "loginMode='" + getLoginMode() + '\'' +
                ", tryNativeLoginCountV2='" + getNativeLoginFailedMax() + '\'' +
                ", tryNativeLoginTimeV2='" + getNativeLoginFailedDuration() + '\'' +
                ", holdNativeLoginTimeV2='" + getWebLoginDuration() + '\'' +
                ", isNativeLogin='" + isNativeLogin() + '\'' +
                ", tryNativeLoginCount='" + getWebLoginFailedMax() + '\'' +
                ", tryNativeLoginTime='" + getWebLoginFailedDuration() + '\'' +
                ", holdNativeLoginTime='" + getNativeLoginDuration() + '\'' +
                '}';
    }

    /**
     * Prints the raw server strings without parsing them, so missing values show as null.
     */
    public String toStringFromServer() {
        return "AppProperties{" +
                "isNativeLogin='" + isNativeLogin + '\'' +
                ", tryNativeLoginCount='" + tryNativeLoginCount + '\'' +
                ", tryNativeLoginTime='" + tryNativeLoginTime + '\'' +
                ", holdNativeLoginTime='" + holdNativeLoginTime + '\'' +
                ", loginMode='" + loginMode + '\'' +
                ", tryNativeLoginCountV2='" + tryNativeLoginCountV2 + '\'' +
                ", tryNativeLoginTimeV2='" + tryNativeLoginTimeV2 + '\'' +
                ", holdNativeLoginTimeV2='" + holdNativeLoginTimeV2 + '\'' +
                '}';
    }
}
