/*
 * Holds two user-type codes and one intent key string as compile-time constants.
 */
package com.garvobex.onesdk.frame.eneity.base;

public class SdkConstant {

    // 用户类型-未登录
    public static final int PLATFORM_USER_TYPE_DEFAULT = 99;
    // 用户类型-游客
    public static final int PLATFORM_USER_TYPE_GUEST = 0;

    public static final String INTENT_FROM_PERMISSION_HELPER = "intent_from_permission_helper";
}
