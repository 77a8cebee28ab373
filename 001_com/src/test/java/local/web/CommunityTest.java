/*
 * Opens the SDK's community overlay, its AI customer-service page and a QQ group join the way the
 * game calls them. Results are checked through the web view's shadow, the started intents, the
 * clipboard and the game's key_sdk_ messages. The overlay lives in the game activity's own window,
 * so its BridgeWebView is searched for under the game's decor view and is gone from there once
 * closed. The timeout half of the overlay test relies on the paused looper: idling 15 s with no
 * progress fires it.
 */
package local.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.garvobex.onesdk.frame.activity.BrowserActivity;
import com.garvobex.onesdk.yd.community.QQCommunityService;
import com.jalsania.sdk.common.utils.webview_v2.BaseJavascriptInterface;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.wrap.OneSDKWrap;

import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Community overlay, AI customer service page and QQ group join, as the game opens them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CommunityTest {

    private static final String PAGE = "http://127.0.0.1:18080/web/community";

    @Test
    public void communityOverlayAnswersPageClosesAndReportsTimeout() throws Exception {
        Activity game = Host.startGame();
        View decor = game.getWindow().getDecorView();
        OneSDKWrap.openCommunity("{\"pageUrl\":\"" + PAGE + "\"}");
        Host.idle();
        WebView web = Pages.find(decor, BridgeWebView.class);
        ShadowWebView page = Shadows.shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        BaseJavascriptInterface bridge = (BaseJavascriptInterface) page.getJavascriptInterface("nativeBridge");

        // Progress 100 makes the overlay's web view visible.
        page.getWebChromeClient().onProgressChanged(web, 100);
        Host.idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        bridge.postMessage("{\"_action\":\"get\",\"_target\":\"sensorProperties\",\"_cb\":\"onSensor\"}");
        Host.idle();
        // sensorProperties is answered with an empty string to the onSensor callback.
        assertEquals("javascript:onSensor('')", page.getLastEvaluatedJavascript());
        bridge.postMessage("{\"_action\":\"call\",\"_target\":\"close\"}");
        Host.idle();
        assertNull(Pages.find(decor, BridgeWebView.class));

        // opened again, the page never finishes loading: after 15 s the game hears of it
        OneSDKWrap.openCommunity("{\"pageUrl\":\"" + PAGE + "\"}");
        Host.idle();
        // The reopened overlay reuses the same web view object.
        assertEquals(web, Pages.find(decor, BridgeWebView.class));
        // No progress is reported this time, so idling the main looper 15 s runs the overlay's
        // timeout.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        JSONObject failed = Host.unity("key_sdk_community_open_failed");
        // The game is told statusCode 3005 with statusDesc timeout, and the overlay is removed
        // from the window.
        assertEquals(3005, failed.getInt("statusCode"));
        assertEquals("timeout", failed.getString("statusDesc"));
        assertNull(Pages.find(decor, BridgeWebView.class));
    }

    @Test
    public void aiCustomerServiceOpensItsPage() {
        Host.startGame();
        OneSDKWrap.openAiCustomerService("{\"loginNickName\":\"nick\",\"roleName\":\"Hero\",\"serverId\":\"s1\"}");
        BrowserActivity browser = Pages.open(BrowserActivity.class);
        String url = Shadows.shadowOf(Pages.find(browser.getWindow().getDecorView(), BridgeWebView.class)).getLastLoadedUrl();
        // Only the base of the AI customer page URL is checked, not the query built from the
        // game's JSON.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/ai-customer?"));
    }

    @Test
    public void joinQQGroupOpensQQWithTheGroupKey() {
        Activity game = Host.startGame();
        String uri = "btsdk://OneSDK?action=join_qq_group&qq_group_num=123456&android_key=abcKEY";
        // The key is a btsdk URI whose android_key and qq_group_num parameters drive the join, and
        // the call returns true here.
        assertTrue(OneSDKWrap.joinQQGroup("{\"key\":\"" + uri + "\",\"show\":false}"));
        // Pages.started(null) takes the last started intent with neither component nor action,
        // which is how the QQ intent is found.
        Intent qq = Pages.started(null);
        // QQ is opened with JOIN_QQ_GROUP_URI_PREFIX plus the android_key value abcKEY, in a new
        // task.
        assertEquals(QQCommunityService.JOIN_QQ_GROUP_URI_PREFIX + "abcKEY", qq.getDataString());
        assertTrue((qq.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The qq_group_num value 123456 is put on the clipboard.
        assertEquals("123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
