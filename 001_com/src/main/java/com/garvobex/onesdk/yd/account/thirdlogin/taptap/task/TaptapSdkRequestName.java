package com.garvobex.onesdk.yd.account.thirdlogin.taptap.task;

/**
 * taptap请求服务名称
 */
public class TaptapSdkRequestName {

    /**
     * 查询Taptap账号是否在测试阶段
     */
    public static final String TAPTAP_IN_TEST = "/thirdPart/userStatus/taptap";
}
