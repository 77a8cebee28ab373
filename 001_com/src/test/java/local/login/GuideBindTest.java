/*
 * Turns on the server's bind-mobile guide, logs in with the default password account and walks the
 * guide that opens after the login. A ten-digit number is refused on the page, while the
 * eleven-digit one gets an SMS code, which the test reads back from BackendServer and types in.
 * The bind request must carry both the phone and the account, and the return button closes the
 * guide.
 */
package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** After a login of an account without a phone, the guide asks to bind one: query, SMS code, bind, success. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideBindTest {

    private static final String PHONE = "13900139000";

    @Test
    public void guideBindsAPhoneAfterLogin() throws Exception {
        Host.startGame();
        BackendServer.setBindMobileGuide(true);
        // The login result reaches Unity with status 0 before the guide shows, so the guide does
        // not hold back the game's result.
        assertEquals(0, Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD).getInt("statusCode"));
        Host.idleUntil(() -> Host.view("guide_bind_phone_confirm_btn") != null);
        Player.tap("guide_bind_phone_confirm_btn");
        // Ten digits, one short of a mobile number, which the page rejects with a toast.
        Player.type("guide_bind_phone_number_et", "1390013900");
        Player.tap("guide_bind_get_sms_code_tv");
        assertEquals("Please enter a valid mobile number", Player.toast());
        Player.type("guide_bind_phone_number_et", PHONE);
        Player.tap("guide_bind_get_sms_code_tv");
        // The server records the code it issues for each phone; waiting for it avoids typing a
        // null code.
        Host.idleUntil(() -> BackendServer.smsCode(PHONE) != null);
        Player.type("guide_bind_sms_code_et", BackendServer.smsCode(PHONE));
        Player.tap("guide_bind_phone_btn");
        Host.idleUntil(() -> Host.view("guide_bind_phone_return_btn") != null);
        assertEquals(PHONE, BackendServer.lastRequest("/bind/mobilebind").json().get("mobile").getAsString());
        assertEquals(BackendServer.DEFAULT_ACCOUNT, BackendServer.lastRequest("/bind/mobilebind").json().get("account").getAsString());
        Player.tap("guide_bind_phone_return_btn");
        // After return the guide's view is gone.
        assertNull(Host.view("guide_bind_phone_return_btn"));
    }
}
