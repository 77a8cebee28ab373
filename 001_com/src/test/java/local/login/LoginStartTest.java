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
        Player.login("revision_login_phone_number_et");
        assertNotNull(BackendServer.lastRequest("/config"));
        assertNull(Player.view("revision_record_login_btn"));
        assertNull(BackendServer.lastRequest("/login/autoLogin"));

        Player.tap("revision_other_account_tv");
        Player.tapText("Account and password");
        Player.agree();
        Player.type("revision_login_tianti_account_et", BackendServer.DEFAULT_ACCOUNT);
        Player.type("revision_login_tianti_pwd_et", BackendServer.DEFAULT_PASSWORD);
        Player.tap("revision_login_tianti_account_bt");
        Player.awaitUnity("key_sdk_login");
        Player.pass(5);

        UnityPlayer.sentMessages.clear();
        OneSDKWrap.login("{}");
        JSONObject login = Player.awaitUnity("key_sdk_login");
        assertEquals(0, login.getInt("statusCode"));
        assertEquals(BackendServer.DEFAULT_ACCOUNT,
                BackendServer.lastRequest("/login/autoLogin").json().get("account").getAsString());
        assertNull(Player.view("revision_login_phone_number_et"));
        assertNull(Player.view("revision_record_login_btn"));
    }
}
