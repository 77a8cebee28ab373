/*
 * Signs in through WeChat, QQ and Weibo from the "Other accounts" page. Each test checks the body
 * of the last /thirdPartLogin/login request, whose type field differs per app, and the game's
 * key_sdk_login result. Each app is primed with its answer before its entry is tapped. WeChat
 * answers through its entry activity, while QQ and Weibo answer through the game activity's
 * onActivityResult. The last test covers the QR-code path with WeChat missing and the player
 * cancelling.
 */
package local.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.openapi.WBAPIStandIn;
import com.tencent.mm.opensdk.openapi.WXAPIStandIn;
import com.tencent.tauth.Tencent;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** WeChat, QQ and Weibo sign-in from the login dialog's "Other accounts" page to the game's login result. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WechatQqWeiboTest {

    /**
     * Reads the latest /thirdPartLogin/login body and asserts its type, which these tests expect
     * as 1 for WeChat, 2 for QQ and 3 for Weibo, before returning it for further checks.
     */
    private static JsonObject signedInWith(int type) {
        JsonObject sent = BackendServer.lastRequest("/thirdPartLogin/login").json();
        assertEquals(type, sent.get("type").getAsInt());
        return sent;
    }

    @Test
    public void wechatAnswerThroughItsEntryActivityReachesTheGame() throws Exception {
        Player.openOtherAccounts();
        // Marked installed, so the WeChat entry goes to the app and not to the QR-code sign-in the
        // last test uses.
        WXAPIStandIn.setInstalled(true);
        Player.choose("WeChat");
        Player.wechatAnswers("wx-code-1");
        JSONObject login = Player.gameLogin();
        assertEquals(0, login.getInt("statusCode"));
        assertEquals("wx-code-1", signedInWith(1).get("code").getAsString());
    }

    @Test
    public void qqAnswerThroughTheGameActivityReachesTheGame() throws Exception {
        Activity game = Player.openOtherAccounts();
        // Tencent returns this object when the QQ entry is tapped; its openid and access_token are
        // sent on as openId and token.
        Tencent.setNextLoginResult(new JSONObject().put("openid", "qq-open-1")
                .put("access_token", "qq-token-1").put("expires_in", "7776000"));
        Player.choose("QQ");
        // QQ answers the game activity (Constants.REQUEST_LOGIN)
        Shadows.shadowOf(game).callOnActivityResult(11101, Activity.RESULT_OK, new Intent());
        assertEquals(0, Player.gameLogin().getInt("statusCode"));
        JsonObject sent = signedInWith(2);
        assertEquals("qq-open-1", sent.get("openId").getAsString());
        assertEquals("qq-token-1", sent.get("token").getAsString());
    }

    @Test
    public void weiboAnswerThroughTheGameActivityReachesTheGame() throws Exception {
        Activity game = Player.openOtherAccounts();
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("wb-uid-1");
        token.setAccessToken("wb-token-1");
        WBAPIStandIn.setNextResult(token);
        Player.choose("Weibo");
        // The Weibo answer is delivered to the game activity with request code 32973 and an empty
        // intent, and the primed token supplies the uid that is sent as openId.
        Shadows.shadowOf(game).callOnActivityResult(32973, Activity.RESULT_OK, new Intent());
        assertEquals(0, Player.gameLogin().getInt("statusCode"));
        assertEquals("wb-uid-1", signedInWith(3).get("openId").getAsString());
    }

    @Test
    public void cancelledWechatQrCodeSignInEndsInItsMessage() {
        Player.openOtherAccounts();
        // no WeChat app: the QR-code sign-in, which the player cancels; it drops answers that come
        // within 5 s of the previous one, counted from the phone's start
        WXAPIStandIn.setInstalled(false);
        // With the clock 6 s past the phone's start, the first answer is already outside the 5 s
        // window and is not dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        Player.choose("WeChat");
        // The return value is not checked; the toast assertion below fails if no toast came.
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("【登录失败】微信账号登录取消(-99)", ShadowToast.getTextOfLatestToast());
        // The WeChat signature was fetched, but no login was sent and the game got nothing, while
        // the third-party login layout stays on screen.
        assertNotNull(BackendServer.lastRequest("/thirdPartLogin/getWxSignature.json"));
        assertNull(BackendServer.lastRequest("/thirdPartLogin/login"));
        assertNull(Host.unity("key_sdk_login"));
        assertNotNull(Host.view("layout_revision_login_third"));
    }
}
