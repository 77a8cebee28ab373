package com.garvobex.onesdk.frame.eneity.sdk;

/** 对接渠道接口的风控参数 */
public class RiskParam {

    /* 用户类型:
                游客-0
                天梯-1
                微信-2
                QQ-3
                微博-4
    */
    public int platformUserType = 99;

    /* 用户ID */
    public String platformUserId;

    /** 账号是否已实名认证 */
    public boolean isRealName = true;

    /** 账号是否成年 */
    public boolean isAdult = true;

    /** 账号年龄 */
    public int age = 18;

    /** 游戏时长 */
    public int playerDuration = 0;
}
