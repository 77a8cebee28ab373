/*
 * Carries the outcome of one third-party login attempt: terminal, provider type, result code,
 * message, key and data, plus optional Args. Login code hands it to a ThirdPartLoginListener, and
 * toString includes a readable provider label from getTypeName for logging.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.entity;

import com.garvobex.onesdk.frame.eneity.base.Args;

public class ThirdPartLogin {

    /**
     * Defaults to 0. TERMINAL_ANDROID is a compile-time constant, so declaring it on the next line
     * does not leave this field unset.
     */
    public int terminal = TERMINAL_ANDROID;
    public static final int TERMINAL_ANDROID = 0;

    public int type;
    public static final int TYPE_TIANTI = -1;
    public static final int TYPE_WEIXIN = 1;
    public static final int TYPE_QQ = 2;
    public static final int TYPE_WEIBO = 3;
    public static final int TYPE_TAPTAP = 4;
    public static final int TYPE_APPLE = 5;
    public static final int TYPE_HYKB = 15;

    /**
     * Status values the QQ controller reports for success, failure and user cancel.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_CANCEL = -2;

    public int errorCode;
    public String msg;

    public String key;

    public String data;

    public Args args;


    @Override
    public String toString() {
        return "ThirdPartLogin{" +
                "terminal=" + terminal +
                ", type=" + type + "[" + getTypeName() + "]" +
                ", errorCode=" + errorCode +
                ", msg='" + msg + '\'' +
                ", key='" + key + '\'' +
                ", data='" + data + '\'' +
                ", args=" + (args != null ? args.toString() : "") +
                '}';
    }

    /**
     * Only five type codes get their own label. TYPE_TIANTI, TYPE_APPLE and any unknown value fall
     * to the generic label; for example, type 5 returns the default string.
     */
    public String getTypeName() {
        switch (type) {
            case TYPE_WEIXIN:
                return "微信账号";
            case TYPE_QQ:
                return "QQ账号";
            case TYPE_WEIBO:
                return "微博账号";
            case TYPE_TAPTAP:
                return "Taptap账号";
            case TYPE_HYKB:
                return "好游快爆账号";
            default:
                return "账号";
        }
    }
}
