/*
 * Integer codes naming the running environment; the values 2, 3 and 6 are not contiguous.
 */
package com.garvobex.onesdk.common.constants;

public class EnvConfig {

    /**
     * 测试环境 含 渠道投放测试
     */
    public static final int RUNNING_ZC_TEST = 6;

    /**
     * 正式
     */
    public static final int RUNNING_RELEASE = 3;

    /**
     * 测试
     */
    public static final int RUNNING_DEBUG = 2;
}
