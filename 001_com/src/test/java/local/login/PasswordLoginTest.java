/*
 * Covers login with account and password, reached from the first page through the other-account
 * link. The first test logs in, checks that the server received the password only as an MD5 hash,
 * and times the welcome banner. The second checks the empty-field and wrong-password refusals and
 * that the forgotten-password link starts the in-app browser with the reset address. md5 rebuilds
 * the expected hash as lowercase hex.
 */
package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.garvobex.onesdk.yd.account.webview.activity.RevisionBrowserActivity;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** Account and password login, reached from the first page through "other account". */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PasswordLoginTest {

    @Test
    public void accountAndPasswordReachTheGameWelcomeBannerShowsFourSeconds() throws Exception {
        Activity game = Host.startGame();
        JSONObject login = Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        assertEquals(0, login.getInt("statusCode"));
        assertEquals(BackendServer.DEFAULT_ACCOUNT, login.getString("statusDesc"));
        // the password leaves the device only as its MD5
        assertEquals(md5(BackendServer.DEFAULT_PASSWORD),
                BackendServer.lastRequest("/login/login").json().get("md5pwd").getAsString().toLowerCase());

        // The banner text is the account followed by the fixed welcome suffix.
        String welcome = BackendServer.DEFAULT_ACCOUNT + "，欢迎进入游戏";
        assertNotNull(Host.find(game.getWindow().getDecorView(), welcome));
        // After four seconds the banner is gone.
        Player.pass(4);
        assertNull(Host.find(game.getWindow().getDecorView(), welcome));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefusedForgotPasswordOpensTheBrowser() {
        Activity game = Host.startGame();
        Host.openPasswordPage();
        Player.tap("revision_login_tianti_account_bt");
        // An empty account is refused first, then an empty password; neither case sends
        // /login/login.
        assertEquals("Please enter the account", Player.toast());
        Player.type("revision_login_tianti_account_et", BackendServer.DEFAULT_ACCOUNT);
        Player.tap("revision_login_tianti_account_bt");
        assertEquals("Please enter the password", Player.toast());
        assertNull(BackendServer.lastRequest("/login/login"));

        Player.type("revision_login_tianti_pwd_et", "not-the-password");
        Player.tap("revision_login_tianti_account_bt");
        // Waits for the request first, then for the toast its failure answer produces.
        Player.awaitRequest("/login/login");
        Host.idleUntil(() -> String.valueOf(Player.toast()).startsWith("【登录失败】"));
        assertEquals("【登录失败】wrong account or password(" + BackendServer.ERR_PASSWORD + ")", Player.toast());
        assertNull(Host.unity("key_sdk_login"));

        Player.tap("revision_login_forget_tianti_pwd_tv");
        Player.tap("revision_forget_pwd_find_tv");
        // Forgot password, then find, starts the browser activity; the shadow hands back the
        // intent it was started with.
        Intent browser = Shadows.shadowOf(game).getNextStartedActivity();
        assertEquals(RevisionBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The address ends with the forgot-password path and the game id and source query.
        assertTrue(browser.getStringExtra(RevisionBrowserActivity.INTENT_EXTRA_URL)
                .endsWith("/account/web/forget-password?gameId=1234&source=2"));
    }

    /**
     * Hex MD5 of the UTF-8 bytes with two lowercase digits per byte, so the 16-byte digest becomes
     * 32 characters.
     */
    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
