package local.signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalsania.wrap.OneSDKWrap;

import local.host.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** What the game and the player do around the login dialog: open it, find and tap its views. */
final class Player {
    private Player() {
    }

    /** The game's manifest settings of this run (the TapTap and HYKB switches are off in the shared manifest). */
    static Bundle metaData() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
    }

    /**
     * The SDK's login singletons keep the activity and the dialogs of the test that made them, and
     * Robolectric gives each test a new window manager, so such a dialog cannot be shown twice in a
     * later test: each test starts without them, as a new process would.
     */
    static void forgetLoginSingletons() {
        Class<?>[] singletons = {
                com.garvobex.onesdk.yd.account.nativelogin.manager.RevisionLoginController.class,
                com.garvobex.onesdk.yd.account.nativelogin.ui.layout._thirdlogin.manager.NativeThirdLoginManager.class,
                com.garvobex.onesdk.yd.account.onekeylogin.OneKeyLoginController.class,
                com.garvobex.onesdk.yd.account.thirdlogin.wechat.WechatLoginController.class,
                com.garvobex.onesdk.yd.account.thirdlogin.qq.QQLoginController.class,
                com.garvobex.onesdk.yd.account.thirdlogin.weibo.WeiboLoginController.class,
                com.garvobex.onesdk.common.weibo.WeiBoSdkHelper.class};
        try {
            for (Class<?> singleton : singletons) {
                java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The game starts, asks for login; the player ticks the agreement and opens "Other accounts". */
    static Activity openOtherAccounts() {
        forgetLoginSingletons();
        Activity game = Host.startGame();
        OneSDKWrap.login("{}");
        if (!Host.idleUntil(() -> Host.view("revision_other_account_tv") != null)) {
            throw new AssertionError("no login dialog");
        }
        tap("revision_protocol_cb");
        tap("revision_other_account_tv");
        return game;
    }

    /** The game's login result, once it came. */
    static org.json.JSONObject gameLogin() {
        if (!Host.idleUntil(() -> Host.unity("key_sdk_login") != null)) {
            throw new AssertionError("no login result reached the game");
        }
        return Host.unity("key_sdk_login");
    }

    /** WeChat hands its sign-in answer (a code) to the game's WXEntryActivity. */
    static void wechatAnswers(String code) {
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = code;
        resp.state = "BtOneSDK";
        com.tencent.mm.opensdk.openapi.WXAPIStandIn.setNextResponse(resp);
        android.content.Intent answer = new android.content.Intent()
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_sendauth_resp_state", "BtOneSDK")
                .putExtra("_wxapi_sendauth_resp_token", code);
        org.robolectric.Robolectric.buildActivity(com.jalsania.color.bt.wxapi.WXEntryActivity.class, answer).setup();
        Host.idle();
    }

    /** The bind-phone page: the player asks for the SMS code, types it and binds. */
    static void bindPhone(String phone) {
        bindPhone(phone, null);
    }

    /** As {@link #bindPhone(String)}, typing this code instead of the one sent (null: the one sent). */
    static void bindPhone(String phone, String typed) {
        if (!Host.idleUntil(() -> Host.view("revision_login_bind_phone_number_et") != null)) {
            throw new AssertionError("no bind-phone page");
        }
        type("revision_login_bind_phone_number_et", phone);
        tap("revision_login_bind_get_sms_code_tv");
        if (!Host.idleUntil(() -> local.backend.BackendServer.smsCode(phone) != null)) {
            throw new AssertionError("no SMS code sent");
        }
        type("revision_login_bind_sms_code_et", typed != null ? typed : local.backend.BackendServer.smsCode(phone));
        tap("revision_login_bind_sms_btn");
    }

    static void type(String idName, String text) {
        ((android.widget.TextView) Host.view(idName)).setText(text);
    }

    /** The player taps the entry with this label on the "Other accounts" page. */
    static void choose(String label) {
        View entry = Host.text(label);
        if (entry == null) {
            // the player swipes the row of entries to its end
            androidx.recyclerview.widget.RecyclerView row =
                    (androidx.recyclerview.widget.RecyclerView) Host.view("revision_phone_sms_login_third_rv");
            row.scrollToPosition(row.getAdapter().getItemCount() - 1);
            Host.idle();
            entry = Host.text(label);
        }
        if (entry == null) {
            throw new AssertionError("no entry " + label);
        }
        entry.performClick();
        Host.idle();
    }

    static void tap(String idName) {
        View v = Host.view(idName);
        if (v == null) {
            throw new AssertionError("no view " + idName);
        }
        v.performClick();
        Host.idle();
    }
}
