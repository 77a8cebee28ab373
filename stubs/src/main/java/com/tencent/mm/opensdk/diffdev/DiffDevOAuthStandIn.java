/* Stand-in for the WeChat open SDK: a QR-code sign-in ends at once as cancelled, unless a test hands in the outcome. */
package com.tencent.mm.opensdk.diffdev;

public class DiffDevOAuthStandIn implements IDiffDevOAuth {

    private static OAuthErrCode nextErrCode;
    private static String nextAuthCode;

    /** Test hook: the outcome the next auth reports (null errCode: cancel). */
    public static void setNextResult(OAuthErrCode errCode, String authCode) {
        nextErrCode = errCode;
        nextAuthCode = authCode;
    }

    @Override
    public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature, OAuthListener listener) {
        OAuthErrCode errCode = nextErrCode != null ? nextErrCode : OAuthErrCode.WechatAuth_Err_Cancel;
        String authCode = nextErrCode != null ? nextAuthCode : null;
        nextErrCode = null;
        nextAuthCode = null;
        listener.onAuthFinish(errCode, authCode);
        return true;
    }

    @Override
    public boolean stopAuth() {
        return true;
    }

    @Override
    public void removeAllListeners() {
    }

    @Override
    public void detach() {
    }
}
