/*
 * Plain holder for three real-name values, each with a getter and setter: whether real name is
 * needed, whether it passed, and an integer result. Both booleans default to false and the result
 * defaults to zero.
 */
package com.garvobex.onesdk.yd.account.nativelogin.ui.layout._realname.entity;

public class RealNameV2Data {

    // 是否需要实名
    private boolean needRealName = false;
    // 实名认证状态
    private boolean realNameStatus = false;
    private int realNameResult;

    public boolean isNeedRealName() {
        return needRealName;
    }

    public void setNeedRealName(boolean needRealName) {
        this.needRealName = needRealName;
    }

    public boolean isRealNameStatus() {
        return realNameStatus;
    }

    public void setRealNameStatus(boolean realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public int getRealNameResult() {
        return realNameResult;
    }

    public void setRealNameResult(int realNameResult) {
        this.realNameResult = realNameResult;
    }
}
