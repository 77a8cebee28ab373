/*
 * Mutable record of one recently logged-in user, built through the no-arg constructor and setters.
 * Account, identity, type, id, third-party flag, nickname and login time have getters. The openId,
 * token and isVistor fields can only be written here. toString lists every field except identity
 * and token, so its text leaves out those two.
 */
package com.garvobex.onesdk.yd.account.nativelogin.entity;

/**
 * 最近登录的用户，以 JSON 列表保存在 SP（web_cache/sp_recent_users）中
 */
public class RecentUserInfo {

    private String account;
    private String identity;
    /**
     * 与 BtUserInfo.userType 相同的类型
     */
    private int type;
    private long jalsaniaId;
    private boolean thirdParty;
    private String nickname;
    /**
     * 登录时间戳，单位 ms
     */
    private long loginTime;
    private String openId;
    private String token;
    private boolean isVistor;

    /**
     * Leaves numbers at 0, booleans false and strings null until the setters run.
     */
    public RecentUserInfo() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getJalsaniaId() {
        return jalsaniaId;
    }

    public void setJalsaniaId(long jalsaniaId) {
        this.jalsaniaId = jalsaniaId;
    }

    public boolean isThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(boolean thirdParty) {
        this.thirdParty = thirdParty;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getLoginTime() {
        return loginTime;
    }

    /**
     * A value given in seconds instead of milliseconds would be 1000 times too small.
     */
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The token is stored but left out of toString, so printed output of this object does not
     * contain it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The setter name drops the "is" prefix. With no getter, this flag is read only by toString.
     */
    public void setVistor(boolean vistor) {
        isVistor = vistor;
    }

    @Override
    public String toString() {
        return "RecentUserInfo{" +
                "account='" + account + '\'' +
                ", type=" + type +
                ", jalsaniaId=" + jalsaniaId +
                ", thirdParty=" + thirdParty +
                ", nickname='" + nickname + '\'' +
                ", loginTime=" + loginTime +
                ", openId='" + openId + '\'' +
                ", isVistor=" + isVistor +
                '}';
    }
}
