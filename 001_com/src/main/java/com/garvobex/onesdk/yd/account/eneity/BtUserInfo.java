/*
 * Serializable account record for the logged-in user, holding the login-source type, account,
 * token, real-name verification flags and the flag for the bind-phone guide. Its toString turns
 * the numeric user type and real-name result into readable labels through two private helpers, so
 * log output shows both the number and what it means.
 */
package com.garvobex.onesdk.yd.account.eneity;

import java.io.Serializable;

public class BtUserInfo implements Serializable {

    /**
     * Login-source codes stored in userType. The values jump from 5 to 15, and outputUserType maps
     * each known code to a label and any other code to the unknown-source label.
     */
    public static final int USER_TYPE_GUEST = 0;
    public static final int USER_TYPE_TIANTI = 1;
    public static final int USER_TYPE_WECHAT = 2;
    public static final int USER_TYPE_QQ = 3;
    public static final int USER_TYPE_WEIBO = 4;
    public static final int USER_TYPE_TAPTAP = 5;
    public static final int USER_TYPE_HYKB = 15;

    /**
     * 认证中
     */
    public static final int GOV_AUTH_ING = 1;

    /**
     * 账号类型
     */
    public int userType;

    /**
     * 用户账号
     */
    public String account;

    /**
     * 与账号对应的编号
     */
    public String jalsaniaId;

    /**
     * 游戏 ID
     */
    public String gameId;

    /**
     * 渠道 ID
     */
    public String channelId;

    /**
     * 扩展数据
     */
    public String ext;

    public String openId;

    public long updatetime;

    /**
     * 是否需要实名认证
     */
    public boolean needRealName;

    /**
     * 游客实名认证
     */
    public boolean realNameStatus;

    /**
     * 玩家实名认证结果
     * 0 - 已认证
     * 1 - 认证中
     * 2 - 未认证
     */
    public int realNameResult;

    public String token;

    public String identity;

    /**
     * 是否需要弹引导绑定手机号
     */
    public boolean bindMobileGuide;

    public boolean isVistor;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * Leaves out openId, ext and updatetime. userType and realNameResult are printed through the
     * label helpers instead of as raw ints.
     */
    @Override
    public String toString() {
        return "BtUserInfo:" +
                " userType=" + outputUserType() +
                ", account=" + account +
                ", jalsaniaId=" + jalsaniaId +
                ", gameId=" + gameId +
                ", channelId=" + channelId +
                ", needRealName=" + needRealName +
                ", realNameStatus=" + realNameStatus +
                ", realNameResult=" + outputRealNameResult() +
                ", token=" + token +
                ", identity=" + identity +
                ", bindMobileGuide=" + bindMobileGuide +
                ", isVistor=" + isVistor +
                ", nickname=" + nickname;
    }

    /**
     * Builds "code-label". For example, userType 3 gives "3-" followed by the QQ label, and
     * userType 9 falls to the default branch and gives "9-" followed by the unknown-source label.
     */
    private String outputUserType() {
        String s = userType + "-";
        switch (userType) {
            case USER_TYPE_GUEST:
                s += "游客账号";
                break;
            case USER_TYPE_TIANTI:
                s += "天梯账号";
                break;
            case USER_TYPE_WECHAT:
                s += "微信账号";
                break;
            case USER_TYPE_QQ:
                s += "QQ账号";
                break;
            case USER_TYPE_WEIBO:
                s += "微博账号";
                break;
            case USER_TYPE_TAPTAP:
                s += "TapTap账号";
                break;
            case USER_TYPE_HYKB:
                s += "好游快爆账号";
                break;
            default:
                s += "未知来源账号";
                break;
        }
        return s;
    }

    /**
     * Unlike outputUserType, a known code gives only its label, with no number in front. An
     * unknown code such as 7 falls to the default branch and gives just "7".
     */
    private String outputRealNameResult() {
        String s = "";
        switch (realNameResult) {
            case 0:
                s += "已认证";
                break;
            case 1:
                s += "认证中";
                break;
            case 2:
                s += "未认证";
                break;
            default:
                s += realNameResult;
                break;
        }
        return s;
    }
}
