/*
 * Gson target for Tencent login JSON shaped like the sample above; the field names must match the
 * JSON keys, and expires_in is kept as a string.
 */
package com.garvobex.onesdk.yd.account.thirdlogin.qq.entity;

/**
 * {
 * "ret":0,
 * "pay_token":"<PAY_TOKEN>",
 * "pf":"<PF>",
 * "expires_in":"7776000",
 * "openid":"<OPENID>",
 * "pfkey":"<PFKEY>",
 * "msg":"",
 * "access_token":"<ACCESS_TOKEN>"
 * }
 */

public class QQLoginResult {

    public int ret;

    public String msg;

    public String pay_token;

    public String access_token;

    public String expires_in;

    public String openid;

    public String pfkey;

    public String pf;

}
