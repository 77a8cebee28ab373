/*
 * Holds the server reply that handleCheckTaptapTestResult reads: resultCode first, then
 * accessDenied, then inTest. Both booleans default to false, so a successful reply that lacks them
 * is handled as an account outside the test.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.taptap.entity;

import com.garvobex.onesdk.yd.account.nativelogin.entity.BaseResultCode;

/**
 * 校验taptap是否处于测试阶段的响应数据
 */
public class TaptapTestRespData {

    private String securitykey;

    /**
     * When this is null, handleCheckTaptapTestResult treats the reply as an error.
     */
    private BaseResultCode resultCode;

    // taptap账号是否处于测试阶段
    private boolean inTest;
    // taptap授权是否过期
    private boolean accessDenied;

    public String getSecuritykey() {
        return securitykey;
    }

    public void setSecuritykey(String securitykey) {
        this.securitykey = securitykey;
    }

    public BaseResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(BaseResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isInTest() {
        return inTest;
    }

    public void setInTest(boolean inTest) {
        this.inTest = inTest;
    }

    public boolean isAccessDenied() {
        return accessDenied;
    }

    public void setAccessDenied(boolean accessDenied) {
        this.accessDenied = accessDenied;
    }
}
