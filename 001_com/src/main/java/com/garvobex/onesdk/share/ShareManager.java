/*
 * Declares the share target platforms as an enum nested inside an otherwise empty holder class.
 */
package com.garvobex.onesdk.share;

/**
 * 分享管理：分享平台类型
 */
public class ShareManager {

    /**
     * 分享目标平台（ShareUtil.isPlatformClientValid 按平台再以包名检测客户端）
     */
    public enum SharePlatform {
        SinaWeibo,
        QQ,
        QQZone,
        WechatFriend,
        WechatMoment,
        KUAISHOU,
        DouYin,
        XHS
    }
}
