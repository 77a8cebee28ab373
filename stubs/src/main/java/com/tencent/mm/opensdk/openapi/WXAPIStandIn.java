/* Stand-in for the WeChat open SDK: WeChat is not installed and requests are refused, unless a test sets it installed; requests sent while installed are recorded; a response a test hands in is delivered by the next handleIntent. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIStandIn implements IWXAPI {

    private static boolean installed;
    private static BaseResp nextResponse;

    /** The requests WeChat got (sent while installed), oldest first. */
    public static final java.util.List<BaseReq> sentRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Test hook: whether WeChat counts as installed. */
    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    /** Test hook: the response the next handleIntent delivers (null: none). */
    public static void setNextResponse(BaseResp resp) {
        nextResponse = resp;
    }

    @Override
    public boolean registerApp(String appId) {
        return installed;
    }

    @Override
    public boolean isWXAppInstalled() {
        return installed;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (installed) {
            sentRequests.add(req);
        }
        return installed;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        BaseResp resp = nextResponse;
        if (intent == null || handler == null || resp == null) {
            return false;
        }
        nextResponse = null;
        handler.onResp(resp);
        return true;
    }
}
