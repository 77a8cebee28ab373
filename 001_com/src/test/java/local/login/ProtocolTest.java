/*
 * Checks the agreement gate on the login dialog with Robolectric's looper paused. Player drives
 * the game's login call, typing and taps, Host finds views and idles the main looper, and
 * BackendServer records what the SDK sent. One test shows that cancelling the agreement keeps the
 * SMS-code request from being sent. Agreeing sends it and ticks the checkbox, and a fresh login
 * unticks it again. The other test sets the isTaptapTest meta-data flag before start, so the first
 * page is the TapTap entry, and checks the third-party login request it sends.
 */
package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;

import com.jalsania.wrap.OneSDKWrap;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** The agreement gate in front of every way in, and the TapTap test-play page that replaces the first page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProtocolTest {

    @Test
    public void nothingStartsBeforeTheAgreementIsAccepted() {
        Host.startGame();
        Player.login("revision_login_phone_number_et");
        assertFalse(((CheckBox) Host.view("revision_protocol_cb")).isChecked());
        Player.type("revision_login_phone_number_et", "13800138000");
        Player.tap("revision_get_sms_code_tv");
        // Cancel closes the question without ticking the box, so the agree button is gone and no
        // request may follow.
        Player.tap("dialog_agree_protocol_cancel_btn");
        assertNull(Host.view("dialog_agree_protocol_agree_btn"));
        // A second of clock time passes first, so a request queued by the tap would already be
        // recorded when the test checks that none was.
        Player.pass(1);
        assertNull(BackendServer.lastRequest("/login/mobileCaptcha"));

        Player.tap("revision_get_sms_code_tv");
        Player.agree();
        assertNotNull(Player.awaitRequest("/login/mobileCaptcha"));
        assertTrue(((CheckBox) Host.view("revision_protocol_cb")).isChecked());

        // every login asks again
        OneSDKWrap.login("{}");
        // This polls because the new dialog exists only after the looper runs. The view must be a
        // CheckBox and must be unticked again.
        assertTrue(Host.idleUntil(() -> Host.view("revision_protocol_cb") instanceof CheckBox
                && !((CheckBox) Host.view("revision_protocol_cb")).isChecked()));
    }

    @Test
    public void tapTapTestPageLogsInWithTapTap() {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is written into the package's meta-data before the game starts and logs in, so
        // the first login page already reflects it.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("isTaptapTest", true);
        Host.startGame();
        Player.login("revision_taptap_test_ll");
        assertNull(Host.view("revision_login_phone_number_et"));
        TapTapLogin.setNextResult(new TapTapAccount("open-1", "union-1", "Tap Player", "", "",
                new AccessToken("kid-1", "mac", "key-1", "hmac-sha-1")));
        // TapTapLogin.logout in finally runs even when an assertion fails.
        try {
            Player.tap("revision_taptap_test_ll");
            Player.agree();
            // The login body carries type 4 for this page, and its ext.arg1 holds the access
            // token's first value, kid-1.
            assertEquals(4, Player.awaitRequest("/thirdPartLogin/login").json().get("type").getAsInt());
            assertEquals("kid-1", BackendServer.lastRequest("/thirdPartLogin/login").json()
                    .getAsJsonObject("ext").get("arg1").getAsString());
        } finally {
            TapTapLogin.logout();
        }
    }
}
