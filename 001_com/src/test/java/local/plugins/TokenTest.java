/*
 * Logs in and reads the token the facade keeps. It then checks the renew delay ZCTokenHelper
 * derives from a token's exp claim, using hand-built tokens for the near-expiry, unparseable and
 * expired cases.
 */
package local.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.garvobex.onesdk.frame.ZCTokenHelper;
import com.jalsania.wrap.OneSDKWrap;

import java.nio.charset.StandardCharsets;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The session token from login is kept for the game and renewed half an hour before it expires. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TokenTest {

    @Test
    public void loginTokenIsKeptAndRenewedHalfAnHourBeforeExpiry() {
        Activity game = Host.startGame();
        Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        String token = OneSDKWrap.getZcToken("{}");
        assertTrue(OneSDKWrap.isValidZcToken("{}"));
        // the server's token lives two hours: renewal is due in an hour and a half
        long delay = ZCTokenHelper.INSTANCE.getZcTokenRenewDelayMills(token);
        // Two hours is 7,200,000 ms, minus 1,800,000 gives 5,400,000; the window allows for the
        // time since the server issued the token.
        assertTrue(String.valueOf(delay), delay > 5_380_000 && delay <= 5_402_000);
        long now = System.currentTimeMillis() / 1000;
        // Twenty minutes left is inside the half-hour margin, so the delay falls to a floor of
        // 60,000 ms.
        assertEquals(60_000, ZCTokenHelper.INSTANCE.getZcTokenRenewDelayMills(jwt(now + 20 * 60)));
        // A token the helper cannot read gets a 1,800,000 ms delay.
        assertEquals(1_800_000, ZCTokenHelper.INSTANCE.getZcTokenRenewDelayMills("not-a-jwt"));
        assertTrue(!ZCTokenHelper.INSTANCE.isValidZcToken(jwt(now - 60)));
    }

    private static String jwt(long exp) {
        // URL-safe base64 with no wrap and no padding, the encoding of a JWT segment; this middle
        // part is the one that carries exp.
        String payload = Base64.encodeToString(("{\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return "e30." + payload + ".c2ln";
    }
}
