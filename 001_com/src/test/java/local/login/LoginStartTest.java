/*
 * Covers what happens when the game asks for a login. With no account yet, /config is requested
 * and the dialog opens on its phone-number page; once an account has logged in, the next login is
 * an auto login of that account with no page at all. The second test makes the auto login fail
 * twice: a plain server error keeps the history page with a toast, while the token error opens the
 * SMS page instead.
 */
package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jalsania.wrap.OneSDKWrap;
import com.unity3d.player.UnityPlayer;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The start of login: /config, then the dialog's first page, or the auto login of the last account. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginStartTest {

    @Test
    public void firstLoginShowsTheDialogTheNextLogsTheLastAccountInAlone() throws Exception {
        Host.startGame();
        // With no login yet, login waits for the phone-number page.
        Player.login("revision_login_phone_number_et");
        assertNotNull(BackendServer.lastRequest("/config"));
        assertNull(Host.view("revision_record_login_btn"));
        // Without a last account nothing is auto-logged-in and no history page opens.
        assertNull(BackendServer.lastRequest("/login/autoLogin"));

        Player.tap("revision_other_account_tv");
        // Reaches the password form from the first page through the other-account list.
        Host.tapText("Account and password");
        Player.agree();
        Host.enterPassword(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        Player.awaitUnity("key_sdk_login");
        Player.pass(5);

        // Cleared so the wait below sees the second login's answer.
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.login("{}");
        JSONObject login = Player.awaitUnity("key_sdk_login");
        assertEquals(0, login.getInt("statusCode"));
        assertEquals(BackendServer.DEFAULT_ACCOUNT,
                BackendServer.lastRequest("/login/autoLogin").json().get("account").getAsString());
        // Neither the first page nor the history page opened: the last account went straight in.
        assertNull(Host.view("revision_login_phone_number_et"));
        assertNull(Host.view("revision_record_login_btn"));
    }

    @Test
    public void failedAutoLoginOpensTheHistoryPageAnExpiredOneTheSmsPage() {
        Host.startGame();
        Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        Player.pass(5);
        // Only the next auto login fails, with code 500 and this message.
        BackendServer.failNext("/login/autoLogin", 500, "server busy");
        Player.login("revision_record_login_btn");
        assertEquals("【登录失败】server busy(500)", Player.toast());
        // The failure shows as a toast and no result goes to the game; the history page stays, as
        // the tap below needs.
        assertNull(Host.unity("key_sdk_login"));

        // The token error, unlike the plain failure, switches to the SMS page, which has a back
        // arrow.
        BackendServer.failNext("/login/autoLogin", BackendServer.ERR_TOKEN, "login expired, please log in again");
        Player.tap("revision_record_login_btn");
        Host.idleUntil(() -> Host.view("revision_login_phone_number_et") != null);
        assertEquals("【登录失败】login expired, please log in again(" + BackendServer.ERR_TOKEN + ")", Player.toast());
        assertNotNull(Host.view("revision_back_iv"));
        assertNull(Host.unity("key_sdk_login"));
    }
}
