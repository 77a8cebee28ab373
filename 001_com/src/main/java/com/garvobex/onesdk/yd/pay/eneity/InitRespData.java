/*
 * Response holder for initialisation that exposes a security key and a result code through plain
 * getters and setters.
 */
package com.garvobex.onesdk.yd.pay.eneity;

/**
 * InitRespData
 */

public class InitRespData {
    String securitykey;
    resultCode resultCode;

    public String getSecuritykey() {
        return securitykey;
    }

    public void setSecuritykey(String securitykey) {
        this.securitykey = securitykey;
    }

    public resultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(resultCode resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing InitRespData.
     */
    public class resultCode {
        public int code;
        public String msg;
        public boolean success;
    }
}
