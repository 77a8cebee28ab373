/*
 * Read-only holder for four identity fields of a user. It has only getters, and toString prints
 * all four fields.
 */
package com.garvobex.onesdk.yd.account.eneity.btlogin;

/**
 * 用户身份信息（/userProfile/user 返回的 userProof）；state 为 1 表示账号注销中
 */
public class BtUserProof {
    /**
     * No setter or constructor assigns these fields, so they keep the Java defaults 0 and false
     * unless something outside this class fills them.
     */
    private long jalsaniaId;
    private int userType;
    private boolean isVistor;
    private int state;

    public long getJalsaniaId() {
        return jalsaniaId;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isVistor() {
        return isVistor;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return "BtUserProof{" +
                "jalsaniaId=" + jalsaniaId +
                ", userType=" + userType +
                ", isVistor=" + isVistor +
                ", state=" + state +
                '}';
    }
}
