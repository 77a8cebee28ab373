/*
 * Logs in with the default account after setting the local BackendServer to demand one more step,
 * then works the page that step opens: real-name entry, the device-check block or the
 * activation-code page. loginToPage opens the password page, submits the default credentials and
 * waits until a view of the expected page exists. Each test checks that no key_sdk_login message
 * reaches Unity while the step is unpassed, and that the requests the page sends carry what was
 * typed.
 */
package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The pages a login can meet before the game gets its result: real name, device check, activation. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AfterLoginTest {

    /**
     * Throws with the view id when the page never shows, so a wrong server setting fails here and
     * not later on a null view.
     */
    private static void loginToPage(String idName) {
        Host.openPasswordPage();
        Host.enterPassword(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        if (!Host.idleUntil(() -> Host.view(idName) != null)) {
            throw new AssertionError("not shown: " + idName);
        }
    }

    @Test
    public void realNamePageChecksTheIdNumberThenLetsIn() throws Exception {
        Host.startGame();
        BackendServer.setLoginRequirements(true, 0);
        loginToPage("revision_login_realname_id_et");
        Player.tap("revision_login_realname_confirm_btn");
        // Both fields are empty, yet only the name message appears, so the name is checked before
        // the ID number.
        assertEquals("Please enter your real name", Player.toast());
        Player.type("revision_login_realname_name_et", "Zhang San");
        // Eighteen digits, but the last one does not match the check code, so the page refuses it
        // on the device.
        Player.type("revision_login_realname_id_et", "110101199001011238");
        Player.tap("revision_login_realname_confirm_btn");
        assertEquals("Please enter a valid ID number", Player.toast());
        // No /real/auth/v2 request and no login result show that the refusal happened before any
        // request.
        assertNull(BackendServer.lastRequest("/real/auth/v2"));
        assertNull(Host.unity("key_sdk_login"));

        // Ending in 7 gives the same number its correct check code, the case LoginRulesTest also
        // accepts.
        Player.type("revision_login_realname_id_et", "110101199001011237");
        Player.tap("revision_login_realname_confirm_btn");
        assertEquals(0, Player.awaitUnity("key_sdk_login").getInt("statusCode"));
        assertEquals("110101199001011237",
                BackendServer.lastRequest("/real/auth/v2").json().get("idCardNo").getAsString());
    }

    @Test
    public void realNamePageLinksTheServersTextByName() {
        Host.startGame();
        BackendServer.setLoginRequirements(true, 0);
        // The link name contains parentheses; the page must still produce exactly one
        // ClickableSpan covering exactly that text.
        BackendServer.setRealNameText("Read the <span>Privacy Policy (v2)</span> first.", "Privacy Policy (v2)", "http://127.0.0.1/privacy");
        loginToPage("revision_login_realname_content_tv");
        Spanned text = (Spanned) ((TextView) Host.view("revision_login_realname_content_tv")).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Privacy Policy (v2)", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    @Test
    public void deviceCheckBlocksTheLoginUntilLogout() {
        Host.startGame();
        // Sets the server to answer the device check with status 1 and the message the page has to
        // show.
        BackendServer.setDeviceVerify(1, "Device locked");
        loginToPage("revision_account_limit_content_tv");
        assertEquals("Device locked", Player.text("revision_account_limit_content_tv"));
        // Five seconds pass with the block open and still no login result goes to the game.
        Player.pass(5);
        assertNull(Host.unity("key_sdk_login"));
        Player.tap("revision_account_limit_logout_btn");
        // Logout leaves the block and lands on the history page, whose login button now exists.
        assertNotNull(Host.view("revision_record_login_btn"));
    }

    @Test
    public void activationCodePageTakesOnlyAnIssuedCode() throws Exception {
        Host.startGame();
        // Real-name step off and activation on, as the server reads these values; GOOD-CODE is
        // issued and BAD-CODE is not.
        BackendServer.setLoginRequirements(false, 2);
        BackendServer.addActivateCode("GOOD-CODE");
        loginToPage("revision_activate_et");
        Player.tap("revision_activate_btn");
        // An empty field is refused with a toast before anything is verified.
        assertEquals("Please enter the activation code", Player.toast());
        Player.type("revision_activate_et", "BAD-CODE");
        Player.tap("revision_activate_btn");
        Player.awaitRequest("/activation/verify");
        // The failure toast comes only after the verify answer is handled; the wait's result is
        // ignored because the next assert reports any mismatch.
        Host.idleUntil(() -> String.valueOf(Player.toast()).startsWith("【激活校验失败】"));
        // The toast is built from the prefix, the server's message and its error code in
        // parentheses.
        assertEquals("【激活校验失败】wrong activation code(" + BackendServer.ERR_ACTIVATE_CODE + ")", Player.toast());
        assertNull(Host.unity("key_sdk_login"));

        Player.type("revision_activate_et", "GOOD-CODE");
        Player.tap("revision_activate_btn");
        assertEquals(0, Player.awaitUnity("key_sdk_login").getInt("statusCode"));
    }
}
