/*
 * Exercises two web views the game builds itself on its activity. One is the full-screen
 * WebViewDialog with a refresh button and the page bridge. The other is the older BtWebView, whose
 * DefaultJsInterface answers a few built-in targets. Page messages are delivered by calling
 * postMessage on the registered interface objects, and idling the paused main looper lets their
 * effects show.
 */
package local.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.jalsania.sdk.common.utils.webview.BtWebView;
import com.jalsania.sdk.common.utils.webview.WebViewDialog;
import com.jalsania.sdk.common.utils.webview.datatransfer.DefaultJsInterface;
import com.jalsania.sdk.common.utils.webview_v2.BaseJavascriptInterface;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;

import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The full-screen web dialog and the legacy BtWebView, which no SDK code opens: the game builds
 * them on its activity.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebDialogTest {

    private static final String PAGE = "http://127.0.0.1:18080/web/notice";

    @Test
    public void fullScreenDialogLoadsRefreshesAndClosesFromPage() {
        Activity game = Host.startGame();
        WebViewDialog dialog = new WebViewDialog(game, PAGE);
        dialog.show();
        Host.idle();
        WebView web = Pages.find(dialog.getWindow().getDecorView(), BridgeWebView.class);
        ShadowWebView page = Shadows.shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());

        Pages.byId(dialog.getWindow().getDecorView(), "bt_full_screen_webview_refresh").performClick();
        assertEquals(1, page.getReloadInvocations());

        ((BaseJavascriptInterface) page.getJavascriptInterface("nativeBridge")).postMessage("{\"_action\":\"call\",\"_target\":\"close\"}");
        // The close call posted by the page dismisses the dialog once the looper runs, and its
        // WebView is destroyed with it.
        Host.idle();
        assertFalse(dialog.isShowing());
        assertTrue(page.wasDestroyCalled());
    }

    @Test
    public void legacyWebViewBridgeAnswersVersionToastAndClose() {
        Activity game = Host.startGame();
        BtWebView web = new BtWebView(game);
        // The view is initialised against the game activity before a listener is set or a page
        // loads.
        web.init(game);
        // A one-element array lets the anonymous listener record the close call.
        boolean[] closed = {false};
        web.setListener(new BtWebView.BtWebViewListener() {
            @Override
            public void onProgressChange(int newProgress, WebView view) {
            }

            @Override
            public void onCloseWebView() {
                closed[0] = true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, android.webkit.ValueCallback<android.net.Uri[]> callback,
                                             android.webkit.WebChromeClient.FileChooserParams params) {
                // Returning false leaves file chooser requests unhandled by this listener.
                return false;
            }
        });
        web.loadUrl(PAGE);
        DefaultJsInterface bridge = (DefaultJsInterface) Shadows.shadowOf(web).getJavascriptInterface(BtWebView.INTERFACE_NAME);

        // A get to getVersion is answered by evaluating a call to the named callback with v1 as
        // its single-quoted argument.
        bridge.postMessage("{\"_action\":\"get\",\"_target\":\"getVersion\",\"_cb\":\"onVersion\"}");
        Host.idle();
        assertEquals("javascript:onVersion('v1')", Shadows.shadowOf(web).getLastEvaluatedJavascript());
        bridge.postMessage("{\"_action\":\"call\",\"_target\":\"toast\",\"content\":\"saved\"}");
        Host.idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        // The close call reaches onCloseWebView straight away, so no idle is needed before the
        // check.
        bridge.postMessage("{\"_action\":\"call\",\"_target\":\"close\"}");
        assertTrue(closed[0]);
    }
}
