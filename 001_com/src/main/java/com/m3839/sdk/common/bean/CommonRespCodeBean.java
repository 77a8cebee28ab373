/*
 * Immutable code and message pair. The factory methods give the fixed SDK codes 2001 to 2005:
 * parameter error, network error, exit game, account signed in on another device, and server under
 * maintenance.
 */
package com.m3839.sdk.common.bean;

/**
 * Result code and message sent to the SDK listeners.
 */
public final class CommonRespCodeBean {
    private final int code;
    private final String msg;

    public CommonRespCodeBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Each factory call builds a new instance, so compare results by getCode, not by identity.
     */
    public static CommonRespCodeBean errorParam() {
        return new CommonRespCodeBean(2001, "参数错误");
    }

    public static CommonRespCodeBean errorNetwork() {
        return new CommonRespCodeBean(2002, "网络异常，请检查网络设置");
    }

    public static CommonRespCodeBean errorExitGame() {
        return new CommonRespCodeBean(2003, "退出游戏");
    }

    public static CommonRespCodeBean errorLoginRobbed() {
        return new CommonRespCodeBean(2004, "账号已在其他设备登录");
    }

    public static CommonRespCodeBean errorInitMaintenance() {
        return new CommonRespCodeBean(2005, "服务器维护中");
    }
}
