/*
 * Runs TapTap and HYKB sign-in from the "Other accounts" page against BackendServer and a local
 * HYKB server. Manifest switches written into the shared metadata turn each entry on. TapTapLogin
 * is primed with the account it returns, and the HYKB app is registered as an installed activity
 * whose answer is fed back as an activity result. After the phone bind, the tests check the bind
 * request's fields, how many login requests were made, and what reaches the game. A refused bind
 * and a sign-in on another device are covered too.
 */
package local.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.google.gson.JsonObject;
import com.m3839.sdk.login.HykbLogin;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import local.backend.BackendServer;
import local.host.Host;
import local.hykb.HykbServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * TapTap and HYKB sign-in: an account the backend knows no phone for (504) gets one bound first;
 * the HYKB account check ends the game when the account signs in elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TapTapHykbTest {

    @Before
    public void hykbService() throws Exception {
        // Each test gets its own HYKB server on port 18090, stopped again in hykbServiceGone.
        HykbServer.start(18090);
        // the HYKB SDK keeps its signed-in user for the whole process
        HykbLogin.logout(null);
    }

    @After
    public void hykbServiceGone() {
        HykbServer.stop();
    }

    @Test
    public void tapTapAccountGetsAPhoneBoundThenReachesTheGame() throws Exception {
        // Written before openOtherAccounts starts the game; the client id set here is expected
        // back in the bind request below.
        Bundle meta = Player.metaData();
        meta.putBoolean("isOpenTaptapDebug", true);
        meta.putString("btTaptapClientId", "tap-client-1");
        Player.openOtherAccounts();
        // TapTapLogin hands this account to the SDK when the TapTap entry is tapped, and its
        // AccessToken kid must show up in the bind request.
        TapTapLogin.setNextResult(new TapTapAccount("tap-open-1", "tap-union-1", "Tapper", null, null,
                new AccessToken("tap-kid-1", "mac", "tap-mac-key", "hmac-sha-1")));
        Player.choose("TapTap");
        // bindPhone waits for the bind page, types the number, asks for the SMS code and types the
        // code the backend sent for that number.
        Player.bindPhone("13800000004");
        assertEquals(0, Player.gameLogin().getInt("statusCode"));
        JsonObject bind = BackendServer.lastRequest("/thirdPartLogin/taptap/bind/bindWithCaptcha").json();
        assertEquals("tap-kid-1", bind.getAsJsonObject("tapTapVerifyInput").get("kid").getAsString());
        assertEquals("tap-client-1", bind.getAsJsonObject("tapTapVerifyInput").get("clientId").getAsString());
        // Exactly two /thirdPartLogin/login requests are expected over the whole test.
        assertEquals(2, BackendServer.requests().stream().filter(r -> r.path.endsWith("/thirdPartLogin/login")).count());
    }

    @Test
    public void refusedBindSignsTheTapTapAccountOutAndGoesBack() throws Exception {
        Player.metaData().putBoolean("isOpenTaptapDebug", true);
        Player.openOtherAccounts();
        TapTapLogin.setNextResult(new TapTapAccount("tap-open-2", "tap-union-2", "Tapper", null, null,
                new AccessToken("tap-kid-2", "mac", "tap-mac-key", "hmac-sha-1")));
        Player.choose("TapTap");
        // Typing 000000 instead of the code sent makes the bind fail.
        Player.bindPhone("13800000006", "000000");
        assertTrue(Host.idleUntil(() -> Host.view("revision_other_account_tv") != null));
        // The toast shows the failure prefix followed by the backend's message and its code 11.
        assertEquals("【登录失败】wrong SMS code(11)", ShadowToast.getTextOfLatestToast());
        assertNull(Host.view("revision_login_bind_phone_number_et"));
        // The failed bind leaves no TapTap account signed in.
        assertNull(TapTapLogin.getCurrentTapAccount());
        assertNull(Host.unity("key_sdk_login"));
    }

    @Test
    public void hykbAccountGetsAPhoneBoundThenReachesTheGame() throws Exception {
        // The HYKB app answers with kb-user-1 and kb-access-1. Both of these, and the game id set
        // in signInAtHykb, must appear in the bind request's verifyInput.
        Activity game = signInAtHykb("kb-user-1");
        Player.bindPhone("13800000015");
        assertEquals(0, Player.gameLogin().getInt("statusCode"));
        JsonObject input = BackendServer.lastRequest("/thirdPartLogin/hykb/bind/bindWithCaptcha").json()
                .getAsJsonObject("verifyInput");
        assertEquals("kb-user-1", input.get("userId").getAsString());
        assertEquals("kb-access-1", input.get("accessToken").getAsString());
        assertEquals("hykb-game-1", input.get("gameId").getAsString());
    }

    @Test
    public void hykbAccountSignedInElsewhereEndsTheGame() throws Exception {
        // The HYKB server will report kb-user-2 as signed in on another device, which the SDK's
        // account check turns into the exit dialog.
        HykbServer.setLoggedInElsewhere("kb-user-2");
        Activity game = signInAtHykb("kb-user-2");
        assertTrue(Host.idleUntil(() -> Host.text("账号已在新设备登录，点击确定退出游戏") != null));
        // Confirming that dialog finishes the game activity and kills the process.
        Player.tap("confirm_txt");
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The HYKB entry with the HYKB app installed; the app answers the game with this user. */
    private static Activity signInAtHykb(String userId) {
        // Turns the HYKB entry on with game id hykb-game-1 and registers the HYKB app's authorize
        // activity, so the SDK finds it installed.
        Bundle meta = Player.metaData();
        meta.putBoolean("btHykbEnable", true);
        meta.putString("btHykbGameId", "hykb-game-1");
        ComponentName hykbApp = new ComponentName("com.xmcy.hykb", "com.xmcy.hykb.app.ui.mine.AuthorizeUserActivity");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(hykbApp);
        Activity game = Player.openOtherAccounts();
        // the HYKB SDK starts with the login dialog; its entry signs in once that start is done
        assertTrue(Host.idleUntil(() -> com.m3839.sdk.common.CommonMananger.getInstance().isInitOk()));
        Player.choose("HYKB");
        // The SDK may start other screens for a result before the HYKB app, so the loop skips to
        // the intent aimed at hykbApp. If none matches, asked ends up null and the receiveResult
        // line throws NullPointerException.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(game).getNextStartedActivityForResult();
        while (asked != null && !hykbApp.equals(asked.intent.getComponent())) {
            asked = Shadows.shadowOf(game).getNextStartedActivityForResult();
        }
        // The app's answer carries user id, nickname, type "1" and the access token that the bind
        // test expects back.
        Intent answer = new Intent().putExtra("user_id", userId).putExtra("nick", "Kb")
                .putExtra("type", "1").putExtra("access_token", "kb-access-1");
        Shadows.shadowOf(game).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        // Idling lets the SDK handle the answer before the caller looks for the bind page or the
        // exit dialog.
        Host.idle();
        return game;
    }
}
