/*
 * Input fields for a canary request: channel, game, user, role and device identifiers plus two
 * long timestamps. Nothing is validated, and the two long times stay 0 if never assigned.
 */
package com.garvobex.onesdk.frame.eneity.canary;

public class CanaryConfigReqInput {

    /**
     * 渠道id
     */
    public String channelId;

    /**
     * 第三方渠道id
     */
    public String cochannelId;

    public String moment;

    /**
     * 游戏id
     */
    public String gameId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 系统版本号
     */
    public String sysVersion;

    /**
     * 平台id
     */
    public String platformId;

    /**
     * IMEI
     */
    public String imei;

    /**
     * 第一次激活app时间
     */
    public long firstLaunchTime;

    /**
     * 角色id
     */
    public String roleId;

    /**
     * 创角时间
     */
    public long roleCTime;

    /**
     * sdk类型
     */
    public String sdkType;

}
