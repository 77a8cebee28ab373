/*
 * Checks the SDK's own account browser: the user centre will not open before login, and the
 * forgot-password and user-centre pages load their server URLs and answer through the "jsbtobject"
 * interface. The login dialog is driven by tapping views found by their text, and Host.idle
 * advances the paused main looper after each step.
 */
package local.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.yd.account.webview.activity.RevisionBrowserActivity;
import com.garvobex.onesdk.yd.account.webview.js.JsBtObject;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.wrap.OneSDKWrap;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account pages in the SDK's own browser and their jsbtobject bridge. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCenterTest {

    private static WebView page(RevisionBrowserActivity activity) {
        return Pages.find(activity.getWindow().getDecorView(), BridgeWebView.class);
    }

    /**
     * Returns the interface the account pages call as jsbtobject, so the test can invoke its
     * methods as page script would.
     */
    private static JsBtObject jsbtobject(WebView web) {
        return (JsBtObject) Shadows.shadowOf(web).getJavascriptInterface("jsbtobject");
    }

    @Test
    public void userCentreNeedsLogin() {
        Host.startGame();
        // Drops activities started while the game launched, so the later null check sees only what
        // showUserCenter would start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        OneSDKWrap.showUserCenter("{}");
        Host.idle();
        assertEquals("请先登录平台账号", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordPageThenUserCentreAfterLogin() throws Exception {
        Host.startGame();
        OneSDKWrap.login("{}");
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Host.find(login, "Other accounts").performClick();
        Host.idle();
        // The agreement checkbox is found by id inside the parent of its label text and is ticked
        // before the account and password path goes on.
        Pages.byId((View) Host.find(login, "Accept User Agreement&Privacy Policy").getParent(), "revision_protocol_cb").performClick();
        for (String tap : new String[]{"Account and password", "Forgot password?", "Find password on the web"}) {
            Host.find(login, tap).performClick();
            Host.idle();
        }
        RevisionBrowserActivity find = Pages.open(RevisionBrowserActivity.class);
        WebView web = page(find);
        assertEquals("http://127.0.0.1:18080/account/web/forget-password?gameId=" + BtUtil.getInstance().getGameId() + "&source=2",
                Shadows.shadowOf(web).getLastLoadedUrl());
        // Closing from the page finishes the browser activity, and the login dialog stays in use
        // for the steps below.
        jsbtobject(web).closeWeb();
        assertTrue(find.isFinishing());

        Pages.byId(login, "revision_back_iv").performClick();
        Host.idle();
        // The back arrow returns to the account-and-password layout, where the default account
        // then logs in. The test waits for Unity's login answer before opening the user centre.
        assertEquals(View.VISIBLE, Pages.byId(login, "layout_revision_login_tianti_account").getVisibility());
        Host.enterPassword(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        assertTrue(Host.idleUntil(() -> Host.unity("key_sdk_login") != null));
        OneSDKWrap.showUserCenter("{}");
        RevisionBrowserActivity centre = Pages.open(RevisionBrowserActivity.class);
        web = page(centre);
        assertEquals("http://127.0.0.1:18080/account/web/user-center", Shadows.shadowOf(web).getLastLoadedUrl());
        JSONObject info = new JSONObject(jsbtobject(web).getUserInfo());
        assertEquals("demo_user", info.getJSONObject("userInfo").getString("account"));
        // Channel info is stored under v2_sign_space before the setting is read. For region with
        // type 3, the answer is a JSON object whose region is an empty string.
        SharedPreferencesUtil.setString(centre, "v2_sign_space", "channel_info", "{\"extraInfo\":{\"cochannelId\":\"5\"}}");
        assertEquals("{\"region\":\"\"}", jsbtobject(web).getSingerSetting("{\"name\":\"region\",\"type\":3}"));

        jsbtobject(web).logout();
        assertTrue(centre.isFinishing());
        // Advancing the paused clock by 500 ms also runs delayed main-looper tasks, which the
        // logout answer to Unity needs here.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, Host.unity("key_sdk_logout").getInt("statusCode"));
    }
}
