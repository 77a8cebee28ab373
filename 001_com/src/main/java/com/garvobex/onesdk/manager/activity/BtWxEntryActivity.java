/*
 * Receives WeChat callbacks for the app: onCreate and onNewIntent pass the incoming intent to an
 * IWXAPI built from the "btWeixinAppId" manifest value, which then calls onReq or onResp on this
 * activity. Requests to get or show a message relaunch the app's launch activity and close this
 * one, while responses are only logged. A login result is read straight from the intent extras in
 * onCreate. That happens only when handleIntent accepted the intent and the shared-preference
 * action "sp_weixin_action" is "LOGIN", and the outcome goes to WechatLoginController.
 */
package com.garvobex.onesdk.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.yd.account.thirdlogin.wechat.WechatLoginController;
import com.google.gson.Gson;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class BtWxEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent uses it, so it relies on onCreate having run first.
     */
    private IWXAPI iwxapi;
    /**
     * Inherited WechatHandlerActivity callback: logs the message as JSON and starts the app's
     * launch activity, without finishing this one.
     */
    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null) {
            Gson gson = new Gson();
            String gsonStr = GsonInstrumentation.toJson(gson, wxMediaMessage);
            LogUtil.p(gsonStr);

            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);

        }
    }

    /**
     * Acts only when the media object is a WXAppExtendObject, showing its extInfo text in a short
     * toast; any other message is ignored.
     */
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null && wxMediaMessage.mediaObject instanceof WXAppExtendObject) {
            Gson gson = new Gson();
            String gsonStr = GsonInstrumentation.toJson(gson, wxMediaMessage);
            LogUtil.p(gsonStr);
            WXAppExtendObject obj = (WXAppExtendObject) wxMediaMessage.mediaObject;

            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String weiXinAppId = ManifestUtil.getMetaData(this, "btWeixinAppId");
        iwxapi = WXAPIFactory.createWXAPI(this, weiXinAppId);
        // 将该app注册到微信
        iwxapi.registerApp(weiXinAppId);
        boolean handledByWx = false;
        try {
            // handleIntent reports whether the WeChat API accepted the intent; an exception is
            // logged and leaves handledByWx false, so no login result is processed.
            handledByWx = iwxapi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            LogUtil.w("处理微信Intent异常", e);
        }
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            LogUtil.p(bundle.toString());
            if (handledByWx) {
                handleWXLoginBundle(bundle);
            } else {
                LogUtil.d("intent was not accepted by weixin api, not gonna handle login callback.");
            }
        } else {
            // With no extras there is no login response to read, so the stored pending action is
            // cleared.
            SharedPreferencesUtil.remove(this, "sp_weixin", "sp_weixin_action");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // setIntent makes later getIntent calls return this intent; unlike onCreate, no login
            // bundle is read here.
            setIntent(intent);
            iwxapi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq == null)
            return;
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                handleWXGetMessageReq(baseReq);
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                handleWXShowMessageReq(baseReq);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null) {
            String sb = "errorCode=" + baseResp.errCode +
                    ",errStr=" + baseResp.errStr +
                    ",transaction=" + baseResp.transaction +
                    ",openId=" + baseResp.openId +
                    ",type=" + baseResp.getType() +
                    ",checkArgs=" + baseResp.checkArgs();
            LogUtil.p(sb);
        }

    }

    private void handleWXGetMessageReq(BaseReq baseReq) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // SINGLE_TOP with CLEAR_TOP reuses a running launch activity and removes activities above
        // it instead of stacking a new copy; finish then closes this relay activity.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
        finish();
    }

    private void handleWXShowMessageReq(BaseReq showReq) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (showReq instanceof ShowMessageFromWX.Req) {
            ShowMessageFromWX.Req wxShowMsgReq = (ShowMessageFromWX.Req) showReq;
            // The message's messageExt, when present, is passed on as the "wxExtInfo" extra of the
            // launch intent.
            String ext = wxShowMsgReq.message.messageExt;
            if (ext != null) {
                launchIntent.putExtra("wxExtInfo", ext);
            }
        }
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
        finish();
    }

    private void handleWXLoginBundle(Bundle bundle){
        String lastWeChatAction = SharedPreferencesUtil.getString(this,
                "sp_weixin", "sp_weixin_action");
        if("LOGIN".equals(lastWeChatAction)){
            // Cancel is checked before the state, so it is reported as (null, true) whatever the
            // state is, and the early return leaves the stored action in place.
            int errCode = bundle.getInt("_wxapi_baseresp_errcode");
            if(errCode==BaseResp.ErrCode.ERR_USER_CANCEL){
                notifyWeiXinLoginResult(null, true);
                return;
            }
            String state = bundle.getString("_wxapi_sendauth_resp_state");
            // Only responses whose state equals "BtOneSDK" are reported: ERR_OK passes the auth
            // code, ERR_AUTH_DENIED passes null with isUserCancel false, and any other error code
            // reports nothing. For example, errCode ERR_OK with state "BtOneSDK" calls
            // notifyWeiXinLoginResult(code, false).
            if("BtOneSDK".equals(state)){
                String code = bundle.getString("_wxapi_sendauth_resp_token");
                if(errCode==BaseResp.ErrCode.ERR_OK){
                    notifyWeiXinLoginResult(code, false);
                }else if(errCode==BaseResp.ErrCode.ERR_AUTH_DENIED){
                    notifyWeiXinLoginResult(null, false);
                }
            }
            // Clearing the action after any non-cancel LOGIN response stops a later callback from
            // being handled as the same login.
            SharedPreferencesUtil.remove(this, "sp_weixin", "sp_weixin_action");
        }else{
            LogUtil.d("last weixin action is " + lastWeChatAction + ", not gonna handle login callback.");
        }
    }

    private void notifyWeiXinLoginResult(String code, boolean isUserCancel){
        WechatLoginController.getInstance().notifyWeiXinLoginResult(code, isUserCancel);
    }
}
