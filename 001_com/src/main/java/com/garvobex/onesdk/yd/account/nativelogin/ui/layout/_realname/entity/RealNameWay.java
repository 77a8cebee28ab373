/*
 * Has no fields; toString returns only the class name and empty braces.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity;

/**
 * 实名认证方式，登录响应中原样保存
 */
public class RealNameWay {

    @Override
    public String toString() {
        return "RealNameWay{}";
    }
}
