/*
 * Covers the history page that a login after a logout opens instead of the first login page.
 * logout clears Unity's message log, calls the wrapper's logout and waits for the logout answer,
 * so each following wait sees only new messages. The first test logs back in from the page; the
 * second fills the history with two accounts, switches between them in the drop-down list and
 * deletes one through its confirm dialog. rows and id reach the RecyclerView and the views inside
 * its rows.
 */
package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvobex.sdk.base.util.ResourceUtil;
import com.jalsania.wrap.OneSDKWrap;
import com.unity3d.player.UnityPlayer;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The history page: after a logout the next login lists the recent accounts to pick, log in with or delete. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryTest {

    private static final String PHONE = "13800138000";

    private static void logout() {
        // Cleared first so awaitUnity finds this logout's message and not an earlier one.
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.logout("{}");
        Player.awaitUnity("key_sdk_logout");
    }

    @Test
    public void logoutThenLoginAgainFromTheHistoryPage() throws Exception {
        Host.startGame();
        Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        logout();
        assertEquals(0, Host.unity("key_sdk_logout").getInt("statusCode"));

        Player.login("revision_record_login_btn");
        // Opening the history page sends no auto login by itself; that waits for the player's tap.
        assertNull(BackendServer.lastRequest("/login/autoLogin"));
        assertEquals(BackendServer.DEFAULT_ACCOUNT, Player.text("revision_record_checked_account_tv"));
        Player.tap("revision_record_login_btn");
        JSONObject login = Player.awaitUnity("key_sdk_login");
        assertEquals(0, login.getInt("statusCode"));
        // On success statusDesc holds the account name.
        assertEquals(BackendServer.DEFAULT_ACCOUNT, login.getString("statusDesc"));
        assertNotNull(BackendServer.lastRequest("/login/autoLogin"));
    }

    @Test
    public void pickAnOlderAccountAndDeleteOneWithConfirm() throws Exception {
        Host.startGame();
        Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        logout();
        Player.login("revision_record_login_btn");
        Player.tap("revision_record_other_account_tv");
        // A second account logs in by SMS, so the history now holds two.
        Player.smsLogin(PHONE);
        logout();

        Player.login("revision_record_login_btn");
        // The newest login, the phone account, is preselected.
        assertEquals(PHONE, Player.text("revision_record_checked_account_tv"));
        Player.tap("revision_record_checked_ll");
        assertEquals(2, rows().getAdapter().getItemCount());
        // Picking the older row only selects it; the login follows the tap on the login button.
        Host.tapText(BackendServer.DEFAULT_ACCOUNT);
        assertEquals(BackendServer.DEFAULT_ACCOUNT, Player.text("revision_record_checked_account_tv"));
        Player.tap("revision_record_login_btn");
        assertEquals(BackendServer.DEFAULT_ACCOUNT, Player.awaitUnity("key_sdk_login").getString("statusDesc"));
        assertEquals(BackendServer.DEFAULT_ACCOUNT,
                BackendServer.lastRequest("/login/autoLogin").json().get("account").getAsString());

        logout();
        Player.login("revision_record_login_btn");
        assertEquals(BackendServer.DEFAULT_ACCOUNT, Player.text("revision_record_checked_account_tv"));
        Player.tap("revision_record_checked_ll");
        // Lets the RecyclerView lay out its rows so getChildAt can find them.
        Player.frames();
        // Row 1 is the phone account, since the default account became the newest with the login
        // above.
        View phoneRow = rows().getChildAt(1);
        assertEquals(PHONE, ((TextView) phoneRow.findViewById(id("revision_record_drop_account_tv"))).getText().toString());
        phoneRow.findViewById(id("revision_record_drop_delete_iv")).performClick();
        Host.idle();
        // The delete icon opens a confirm dialog, and its Delete button is tapped here.
        Host.tapText("Delete");
        assertEquals(1, rows().getAdapter().getItemCount());

        // the list stays so: the next login after a logout lists one account
        Player.tap("revision_record_login_btn");
        Player.awaitUnity("key_sdk_login");
        logout();
        Player.login("revision_record_login_btn");
        Player.tap("revision_record_checked_ll");
        assertEquals(1, rows().getAdapter().getItemCount());
    }

    private static RecyclerView rows() {
        return (RecyclerView) Host.view("popup_revision_account_record_rv");
    }

    private static int id(String name) {
        // Resolves a view id by name in the current Unity activity, for views found inside a row.
        return ResourceUtil.getId(UnityPlayer.currentActivity, name);
    }
}
