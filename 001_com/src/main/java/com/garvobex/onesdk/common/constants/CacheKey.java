/*
 * String keys for cached user id, open id, trace id and registration ad id values.
 */
package com.garvobex.onesdk.common.constants;

public class CacheKey {
    public static final String USER_ID = "userId";
    public static final String OPEN_ID = "openId";
    public static final String TRACE_ID = "traceid";

    public static final String USER_BT_REG_AD_ID = "btRegAdId";
}
