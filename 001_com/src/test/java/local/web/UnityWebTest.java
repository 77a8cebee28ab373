/*
 * Drives the web overlay on a game activity under Robolectric with the main looper paused, so
 * posted UI work runs only when Host.idle is called. Each test opens a page through UnityWebBridge
 * or WebBridgeManager and finds the BridgeWebView in the decor view. It plays the page's side by
 * calling postMessage on the "nativeBridge" interface directly. Answers to Unity are read back
 * with Host.unity by key, and the content tag on the decor view shows whether the overlay is still
 * there.
 */
package local.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalsania.android.webview.bridge.WebBridgeManager;
import com.jalsania.android.webview.bridge.unity.UnityWebBridge;
import com.jalsania.android.webview.bridge.unity.WebBridgeListener;
import com.jalsania.sdk.common.utils.webview_v2.BaseJavascriptInterface;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;

import local.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The web overlay Unity opens on the game screen (UnityWebBridge), and the same for native callers (WebBridgeManager). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UnityWebTest {

    private static final String PAGE = "http://127.0.0.1:18080/web/survey";

    /**
     * Returns the object registered as the page's "nativeBridge" interface, so a test can send the
     * same JSON a page script would post.
     */
    private static BaseJavascriptInterface bridge(WebView web) {
        return (BaseJavascriptInterface) Shadows.shadowOf(web).getJavascriptInterface("nativeBridge");
    }

    /**
     * Sends a full back press, down then up, to the game activity. It returns true only when both
     * events were consumed, which shows whether the overlay still claims the back key.
     */
    private static boolean back(Activity game) {
        boolean down = game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        boolean up = game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return down && up;
    }

    /**
     * The listeners are set through static methods, so each test resets them to null afterwards to
     * keep one test's listener out of the next.
     */
    @After
    public void nativeListenersOff() {
        UnityWebBridge.setActionListener(null);
        UnityWebBridge.setCloseListener(null);
    }

    @Test
    public void unityOverlayPassesPageActionsBothWaysAndCloses() throws Exception {
        Activity game = Host.startGame();
        View decor = game.getWindow().getDecorView();
        // x, y, width and height become the panel's left margin, top margin and size, and
        // showToolBar true makes the title bar visible.
        UnityWebBridge.openWebView("{\"url\":\"" + PAGE + "\",\"x\":10,\"y\":20,\"width\":300,\"height\":400,\"showToolBar\":true}");
        Host.idle();
        WebView web = Pages.find(decor, BridgeWebView.class);
        assertEquals(PAGE, Shadows.shadowOf(web).getLastLoadedUrl());
        View panel = decor.findViewWithTag(UnityWebBridge.CONTENT_TAG);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) panel.getLayoutParams();
        assertEquals(10, place.leftMargin);
        assertEquals(20, place.topMargin);
        assertEquals(300, place.width);
        assertEquals(400, place.height);
        assertEquals(View.VISIBLE, decor.findViewWithTag(UnityWebBridge.TITLE_TAG).getVisibility());

        // A get message names its target and callback with underscore keys. Unity receives them as
        // target and callback, and the extra number id 7 arrives as the string "7".
        bridge(web).postMessage("{\"_action\":\"get\",\"_target\":\"roleInfo\",\"_cb\":\"onRole\",\"id\":7}");
        JSONObject get = Host.unity("key_webview_get_action");
        assertEquals("roleInfo", get.getString("target"));
        assertEquals("onRole", get.getString("callback"));
        assertEquals("7", get.getString("id"));
        bridge(web).postMessage("{\"_action\":\"post\",\"_target\":\"submit\",\"_cb\":\"onDone\",\"answer\":\"yes\"}");
        assertEquals("yes", Host.unity("key_webview_post_action").getString("answer"));

        // The inner paramJson is loaded as a javascript: URL calling onRole. The apostrophe in
        // it's is escaped as \' so it cannot end the single-quoted argument.
        UnityWebBridge.callbackWebView("{\"callback\":\"onRole\",\"paramJson\":\"{\\\"name\\\":\\\"it's\\\"}\"}");
        assertEquals("javascript:onRole('{\"name\":\"it\\'s\"}')", Shadows.shadowOf(web).getLastLoadedUrl());

        // Width and height of -1 are Android's MATCH_PARENT, so the panel goes back to filling its
        // parent from the top-left corner.
        UnityWebBridge.resetWebViewSize("{\"x\":0,\"y\":0,\"width\":-1,\"height\":-1}");
        assertEquals(0, place.leftMargin);
        assertEquals(-1, place.width);

        UnityWebBridge.closeWebView("{}");
        Host.idle();
        assertNull(decor.findViewWithTag(UnityWebBridge.CONTENT_TAG));
        assertTrue(Host.unity("key_webview_close") != null);
    }

    @Test
    public void backKeyGoesBackInPageThenClosesUnlessIgnored() {
        Activity game = Host.startGame();
        View decor = game.getWindow().getDecorView();
        // Without showToolBar the title bar is GONE. With ignoreBackPress the back press is still
        // consumed, but the overlay stays open.
        UnityWebBridge.openWebView("{\"url\":\"" + PAGE + "\",\"ignoreBackPress\":true}");
        Host.idle();
        assertEquals(View.GONE, decor.findViewWithTag(UnityWebBridge.TITLE_TAG).getVisibility());
        assertTrue(back(game));
        assertTrue(decor.findViewWithTag(UnityWebBridge.CONTENT_TAG) != null);
        UnityWebBridge.closeWebView("{}");
        Host.idle();
        // Clears the first overlay's close message so the later null check for key_webview_close
        // sees only what the second overlay sends.
        com.unity3d.player.UnityPlayer.sentMessages.clear();

        UnityWebBridge.openWebView("{\"url\":\"" + PAGE + "\"}");
        Host.idle();
        ShadowWebView page = Shadows.shadowOf(Pages.find(decor, BridgeWebView.class));
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "/2");
        // With two history entries, the back press goes back one page inside the WebView and does
        // not close the overlay.
        assertTrue(back(game));
        assertEquals(1, page.getGoBackInvocations());
        assertNull(Host.unity("key_webview_close"));
        // Once the page cannot go back, the next back press closes the overlay and Unity is told.
        page.setCanGoBack(false);
        assertTrue(back(game));
        Host.idle();
        assertNull(decor.findViewWithTag(UnityWebBridge.CONTENT_TAG));
        assertTrue(Host.unity("key_webview_close") != null);
        // With no overlay left, the activity no longer consumes the back key.
        assertFalse(back(game));
    }

    @Test
    public void nativeCallerGetsPageActionsAndCloseInsteadOfTheGame() {
        Activity game = Host.startGame();
        // Both are captured by the anonymous listener and the lambda, so they are a list and a
        // one-element array rather than reassigned locals.
        List<Map<String, String>> actions = new ArrayList<>();
        int[] closed = {0};
        WebBridgeManager.INSTANCE.registerListener(new WebBridgeListener() {
            @Override
            public void getAction(Map<String, String> data) {
                actions.add(data);
            }

            @Override
            public void postAction(Map<String, String> data) {
                actions.add(data);
            }

            @Override
            public void beforeCloseAction() {
            }
        });
        WebBridgeManager.INSTANCE.registerCloseListener(() -> {
            closed[0]++;
            // The close listener is a Kotlin function type, so the Java lambda returns Kotlin's
            // Unit instance.
            return kotlin.Unit.INSTANCE;
        });
        WebBridgeManager.INSTANCE.open(game, 0, 0, -1, -1, PAGE);
        Host.idle();
        WebView web = Pages.find(game.getWindow().getDecorView(), BridgeWebView.class);
        assertEquals(PAGE, Shadows.shadowOf(web).getLastLoadedUrl());

        bridge(web).postMessage("{\"_action\":\"post\",\"_target\":\"submit\",\"_cb\":\"onDone\"}");
        assertEquals("submit", actions.get(0).get("target"));
        // With native listeners registered, the page's post and close go to them: the close count
        // becomes 1, Unity receives neither message, and the panel is removed.
        bridge(web).postMessage("{\"_action\":\"call\",\"_target\":\"close\"}");
        Host.idle();
        assertEquals(1, closed[0]);
        assertNull(Host.unity("key_webview_post_action"));
        assertNull(Host.unity("key_webview_close"));
        assertNull(game.getWindow().getDecorView().findViewWithTag(UnityWebBridge.CONTENT_TAG));
    }
}
