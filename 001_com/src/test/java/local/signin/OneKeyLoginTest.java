/*
 * Drives the game's login call with PhoneNumberAuthHelper primed with three carrier answers, taken
 * in order. A token in the last answer logs the player in through the backend's /phone/onekeylogin
 * and reaches the game. A failed last answer falls back to the login dialog, toasts its code and
 * sends nothing. Each test clears the SDK's login singletons first, so the dialogs are built for
 * this test's activity.
 */
package local.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalsania.wrap.OneSDKWrap;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** One-key (carrier number) login from the game's login call. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OneKeyLoginTest {

    @Test
    public void oneKeyLoginWithTheCarrierTokenReachesTheGame() throws Exception {
        // the carrier finds the SIM, its login page shows and the player agrees there
        PhoneNumberAuthHelper.setNextTokenResults("{\"code\":\"600024\",\"vendorName\":\"CMCC\"}",
                "{\"code\":\"600001\"}", "{\"code\":\"600000\",\"token\":\"carrier-token-1\"}");
        Player.forgetLoginSingletons();
        Host.startGame();
        OneSDKWrap.login("{}");
        // gameLogin idles until key_sdk_login reaches the game, and the successful path expects
        // statusCode 0 there.
        assertEquals(0, Player.gameLogin().getInt("statusCode"));
        // The carrier token is forwarded unchanged as accessToken in the request body.
        assertEquals("carrier-token-1", BackendServer.lastRequest("/phone/onekeylogin").json().get("accessToken").getAsString());
    }

    @Test
    public void failedCarrierLoginFallsBackToTheLoginDialog() throws Exception {
        // the check passes, but the carrier gives no token
        PhoneNumberAuthHelper.setNextTokenResults("{\"code\":\"600024\",\"vendorName\":\"CMCC\"}",
                "{\"code\":\"600001\"}", "{\"code\":\"600002\",\"msg\":\"no token\"}");
        Player.forgetLoginSingletons();
        Host.startGame();
        OneSDKWrap.login("{}");
        assertTrue(Host.idleUntil(() -> Host.view("revision_login_one_key_login_tv") != null));
        // The toast ends with the code of the failed third answer in parentheses, here 600002.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("(600002)"));
        // With no token, neither the backend nor the game hears of a login.
        assertNull(BackendServer.lastRequest("/phone/onekeylogin"));
        assertNull(Host.unity("key_sdk_login"));
    }
}
