/*
 * Relay activity for WeChat Pay results: it passes its intent to an IWXAPI built from the
 * "btWeixinAppId" manifest value. When the pay response arrives in onResp, it turns the error code
 * into a PayResult, hands it to BtSdkManager and finishes. Each lifecycle override is wrapped in
 * matching ActivityInfo trace calls around the super call.
 */
package com.garvobex.onesdk.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.yd.BtSdkManager;
import com.garvobex.onesdk.yd.pay.model.PayResult;
import com.openrum.sdk.agent.engine.external.ActivityInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付中转activity，微信支付回调使用
 */
public class BtWxPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String className = this.getClass().getName();
        // The trace is opened before super.onCreate and closed after handleIntent, so it spans the
        // whole setup including the WeChat hand-off.
        ActivityInfo.startTraceActivity(className);
        super.onCreate(savedInstanceState);
        View view = getContentView();
        setContentView(view);

        String appId = ManifestUtil.getMetaData(this, "btWeixinAppId");
        api = WXAPIFactory.createWXAPI(this, appId);
        api.handleIntent(getIntent(), this);
        ActivityInfo.endTraceActivity(className);
    }

    /**
     * A plain white LinearLayout with no children, giving the relay a blank screen while it is
     * open.
     */
    private View getContentView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        return layout;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent keeps getIntent current; the new intent is handed to the same api created
            // in onCreate.
            setIntent(intent);
            api.handleIntent(intent, this);
        }
    }

    /**
     * Requests from WeChat are ignored; this activity only acts on pay responses.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp == null)
            return;
        // Only pay responses are reported and close the activity; responses of other types leave
        // it open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            notifyPayResult(baseResp);
            finish();
        }
    }

    private void notifyPayResult(BaseResp baseResp) {
        LogUtil.p("微信支付结果：" + baseResp.toString());
        String message;
        int code;
        boolean payResult = false;
        // ERR_OK gives success with code 0, ERR_USER_CANCEL gives -35, and any other error code
        // falls to the default with -36. For example, an ERR_AUTH_DENIED response yields
        // PayResult(false, failure message, -36, 3).
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                message = "微信支付成功";
                code = 0;
                payResult = true;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                message = "微信支付取消";
                code = -35;
                break;
            default:
                message = "微信支付失败";
                code = -36;
                break;
        }
        // The last constructor argument is the same 3 for every outcome; only success sets the
        // first argument to true.
        PayResult result = new PayResult(payResult, message, code, 3);
        BtSdkManager.getInstance().btPayResult(result);
    }

    @Override
    public void onPause() {
        String className = this.getClass().getName();
        ActivityInfo.pauseActivity(className);
        super.onPause();
        ActivityInfo.endPauseActivity(className);
    }

    @Override
    public void finish() {
        // The finish trace is recorded after super.finish, so it also runs when onResp closes the
        // activity.
        super.finish();

        String className = this.getClass().getName();
        ActivityInfo.finishActivity(className);
    }

    @Override
    public void onRestart() {
        String className = this.getClass().getName();
        ActivityInfo.onReStartTrace(className);
        super.onRestart();
        ActivityInfo.endReStartTrace(className);
    }

    @Override
    public void onResume() {
        String className = this.getClass().getName();
        ActivityInfo.resumeActivity(className);
        super.onResume();
        ActivityInfo.endResumeTrace(className);
    }

    @Override
    public void onStart() {
        String className = this.getClass().getName();
        ActivityInfo.onStartTrace(className);
        super.onStart();
        ActivityInfo.endStartTrace(className);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
