/*
 * Tests phone SMS-code login on the dialog's first page. The player types a phone number, asks for
 * a code, accepts the agreement, types the code BackendServer issued and logs in. The happy path
 * follows the code request, the countdown on the get-code button, and the /phone/login and
 * /login/getSession calls, until the game gets key_sdk_login with status 0. The refusal path
 * checks that malformed numbers are stopped by a toast before any agreement question or server
 * call. It also checks that a wrong code gives a failure toast and no result for the game.
 */
package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Phone SMS-code login on the dialog's first page, up to the game's login result. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmsLoginTest {

    private static final String PHONE = "13800138000";

    @Test
    public void codeThenLoginReachesTheGame() throws Exception {
        Host.startGame();
        Player.login("revision_login_phone_number_et");
        Player.type("revision_login_phone_number_et", PHONE);
        Player.tap("revision_get_sms_code_tv");
        Player.agree();
        assertNotNull(Player.awaitRequest("/login/mobileCaptcha"));
        assertEquals(PHONE, BackendServer.lastRequest("/login/mobileCaptcha").json().get("mobile").getAsString());
        // The countdown starts only after the code request is handled, so the test waits for the
        // disabled button before reading its text, which must be digits then " s".
        Host.idleUntil(() -> !Host.view("revision_get_sms_code_tv").isEnabled());
        assertTrue(Player.text("revision_get_sms_code_tv").matches("\\d+ s"));
        // After 59 seconds the button is still disabled, and after 2 more (61 in all) it is
        // enabled with its label back. This brackets the countdown at 60 seconds.
        Player.pass(59);
        assertFalse(Host.view("revision_get_sms_code_tv").isEnabled());
        Player.pass(2);
        assertTrue(Host.view("revision_get_sms_code_tv").isEnabled());
        assertEquals("Get code", Player.text("revision_get_sms_code_tv"));
        Player.type("revision_login_sms_code_et", BackendServer.smsCode(PHONE));
        Player.tap("revision_phone_sms_login_bt");

        JSONObject login = Player.awaitUnity("key_sdk_login");
        assertEquals(0, login.getInt("statusCode"));
        assertEquals(PHONE, BackendServer.lastRequest("/phone/login").json().get("account").getAsString());
        assertNotNull(BackendServer.lastRequest("/login/getSession"));
        assertFalse(login.getString("sessionId").isEmpty());
    }

    @Test
    public void badPhoneAndWrongCodeAreRefused() {
        Host.startGame();
        Player.login("revision_login_phone_number_et");
        // An empty number, ten digits, and eleven digits starting with 2 are each refused locally
        // with the same toast.
        for (String phone : new String[]{"", "1380013800", "23800138000"}) {
            Player.type("revision_login_phone_number_et", phone);
            Player.tap("revision_get_sms_code_tv");
            assertEquals("Please enter a valid mobile number", Player.toast());
        }
        assertNull(Host.view("dialog_agree_protocol_agree_btn"));
        assertNull(BackendServer.lastRequest("/login/mobileCaptcha"));

        Player.type("revision_login_phone_number_et", PHONE);
        Player.tap("revision_get_sms_code_tv");
        Player.agree();
        Player.awaitRequest("/login/mobileCaptcha");
        Host.idleUntil(() -> !Host.view("revision_get_sms_code_tv").isEnabled());
        String issued = BackendServer.smsCode(PHONE);
        // The test picks whichever of two fixed six-digit codes differs from the issued one, so
        // the typed code is always wrong.
        Player.type("revision_login_sms_code_et", issued.equals("000000") ? "111111" : "000000");
        Player.tap("revision_phone_sms_login_bt");
        Player.awaitRequest("/phone/login");
        // String.valueOf keeps a null toast from failing the check. Idling until the prefix
        // appears skips toasts shown before the login answer.
        Host.idleUntil(() -> String.valueOf(Player.toast()).startsWith("【登录失败】"));
        assertEquals("【登录失败】wrong SMS code(" + BackendServer.ERR_SMS_CODE + ")", Player.toast());
        // No login result reaches the game, and the login button stays shown, so the dialog is
        // still open after the failure.
        assertNull(Host.unity("key_sdk_login"));
        assertNotNull(Host.view("revision_phone_sms_login_bt"));
    }
}
