package local.signin;

import static org.junit.Assert.assertEquals;

import com.jalsania.wrap.OneSDKWrap;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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
        assertEquals(0, Player.gameLogin().getInt("statusCode"));
        assertEquals("carrier-token-1", BackendServer.lastRequest("/phone/onekeylogin").json().get("accessToken").getAsString());
    }
}
