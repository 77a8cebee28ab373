/*
 * Holds one user's profile as plain public fields (ids, names, user type, real-name and age state,
 * platform and extension Args). getUserTypeName turns the numeric user type into a display label,
 * and toString includes that label in its one-line dump of every field.
 */
package com.garvobex.onesdk.frame.eneity.sdk;

import com.garvobex.onesdk.frame.eneity.base.Args;

/**
 * 用户信息
 */
public class OneUserInfo {

    /**
     * Values of userType; getUserTypeName maps each of these to a display label.
     */
    public static final int USER_TYPE_GUEST = 0;//游客账号
    public static final int USER_TYPE_TIANTI = 1;//天梯账号
    public static final int USER_TYPE_WECHAT = 2;//微信
    public static final int USER_TYPE_QQ = 3;//qq
    public static final int USER_TYPE_WEIBO = 4;//微博

    /**防沉迷状态 */
    public boolean realNameStatus;
    /**防沉迷结果 */
    public int realNameResult;

    public static final int GOV_AUTH_FINISHED = 0;//国家认证成功
    public static final int GOV_AUTH_ING = 1;//国家认证中

    /**OneSDK用户 ID */
    public int oneId;

    /**oneSDK用户身份的唯一标识 */
    public String userId;

    /**天梯用户名 */
    public String userName;

    /**
     * 用户的 openId
     * */
    public String openId;

    /**天梯昵称 */
    public String nickName;

    /**当前用户是否第一次加入当前游戏 */
    public boolean firstJoin;

    /**创建时间 */
    public String createTime;

    /**拓展参数 */
    public Args extArgs;

    /**
     * 用户类型：0 表示游客，1 表示天梯，2 表示微信，3 表示 qq，4 表示微博
     */
    public int userType;

    /**是否为成年人 */
    public boolean adult;

    /**玩家年龄 */
    public int age;

    /**天梯应用渠道号 */
    public String btRegAdId;

    /**当前用户的平台标识 */
    public int platformId;

    /**
     * Starts from the 天梯账号 label, so USER_TYPE_TIANTI (1) and any unlisted value, e.g. 99, fall
     * through the switch and keep it; only 0, 2, 3 and 4 replace it.
     */
    public String getUserTypeName() {
        String typeName = "天梯账号";
        switch (userType) {
            case USER_TYPE_GUEST:
                typeName = "游客账号";
                break;
            case USER_TYPE_WECHAT:
                typeName = "微信账号";
                break;
            case USER_TYPE_QQ:
                typeName = "QQ账号";
                break;
            case USER_TYPE_WEIBO:
                typeName = "微博账号";
                break;
        }
        return typeName;
    }

    @Override
    public String toString() {
        // Prints userType together with its label, e.g. userType=2(微信账号). A null extArgs prints as
        // empty text, while null string fields print as null through ordinary concatenation.
        return "OneUserInfo: oneId="
                + oneId
                + ", userId="
                + userId
                + ", openId="
                + openId
                + ", userName="
                + userName
                + ", nickName="
                + nickName
                + ", createTime="
                + createTime
                + ", userType="
                + userType
                + "("
                + getUserTypeName()
                + ")"
                + ", realNameStatus="
                + realNameStatus
                + ", realNameResult="
                + realNameResult
                + ", adult="
                + adult
                + ", age="
                + age
                + ", firstJoin ="
                + firstJoin
                + ", platformId="
                + platformId
                + ", extArgs="
                + (extArgs != null? extArgs.toString():"");
    }
}
