/*
 * Drives the SDK's browser and V2 customer-service screens. A game call through OneSDKWrap starts
 * a screen, and Pages.open builds that activity from the started intent. The BridgeWebView inside
 * is then driven through its Robolectric shadow and its nativeBridge JavaScript interface. Bridge
 * messages are JSON with _action and _target, and a get message names in _cb the page function
 * that receives the answer. The tests cover the back arrow, the file chooser type, closing, the
 * outside-browser intent and a load error.
 */
package local.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.garvobex.onesdk.frame.activity.BrowserActivity;
import com.garvobex.onesdk.frame.customer.CustomerV2Activity;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.sdk.common.utils.webview_v2.BaseJavascriptInterface;
import com.jalsania.wrap.OneSDKWrap;

import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser the game opens (openBrowser) and the V2 customer service screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowserTest {

    private static final String PAGE = "http://127.0.0.1:18080/web/notice";

    /**
     * Returns the object the screen registered under nativeBridge, the same entry point a page's
     * script posts its JSON messages to.
     */
    private static BaseJavascriptInterface bridge(WebView web) {
        return (BaseJavascriptInterface) Shadows.shadowOf(web).getJavascriptInterface("nativeBridge");
    }

    @Test
    public void gameOpensBrowserPageDrivesBarAndClose() {
        Host.startGame();
        OneSDKWrap.openBrowser("{\"url\":\"" + PAGE + "\"}");
        BrowserActivity browser = Pages.open(BrowserActivity.class);
        WebView web = Pages.find(browser.getWindow().getDecorView(), BridgeWebView.class);
        ShadowWebView page = Shadows.shadowOf(web);
        // The URL from the game's JSON is loaded exactly as given.
        assertEquals(PAGE, page.getLastLoadedUrl());

        // the page moves on to a second page: the bar's back arrow follows the history
        page.pushEntryToHistory(PAGE);
        // With two history entries and the second page finished, tapping the bar's back arrow must
        // call goBack once.
        page.pushEntryToHistory(PAGE + "/2");
        page.getWebViewClient().onPageFinished(web, PAGE + "/2");
        Pages.byId(browser.getWindow().getDecorView(), "webview_v2_top_bar_back_iv").performClick();
        assertEquals(1, page.getGoBackInvocations());

        // fileClick chooses what the page's file input asks for
        bridge(web).postMessage("{\"_action\":\"post\",\"_target\":\"fileClick\",\"fileType\":\"video\"}");
        page.getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        Intent chooser = Pages.started(Intent.ACTION_GET_CONTENT);
        assertEquals("video/*", chooser.getType());

        // A call message with target close finishes the browser activity.
        bridge(web).postMessage("{\"_action\":\"call\",\"_target\":\"close\"}");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void outsideBrowserGetsTheUrl() {
        Host.startGame();
        // With inApp false, the URL goes out in an ACTION_VIEW intent.
        OneSDKWrap.openBrowser("{\"url\":\"" + PAGE + "\",\"inApp\":false}");
        Host.idle();
        assertEquals(PAGE, Pages.started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void customerServiceOpensV2ScreenAndAnswersVersion() {
        Host.startGame();
        OneSDKWrap.openIntelligentCustomer("{}");
        CustomerV2Activity customer = Pages.open(CustomerV2Activity.class);
        WebView web = Pages.find(customer.getWindow().getDecorView(), BridgeWebView.class);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // Only the prefix is checked, because the timestamp value differs per run.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/web/customer?timestamp="));

        // A get message is answered by evaluating javascript:<cb>('<value>'), here onVersion with
        // v2.
        bridge(web).postMessage("{\"_action\":\"get\",\"_target\":\"getVersion\",\"_cb\":\"onVersion\"}");
        assertEquals("javascript:onVersion('v2')", Shadows.shadowOf(web).getLastEvaluatedJavascript());

        Pages.byId(customer.getWindow().getDecorView(), "webview_v2_top_bar_close_iv").performClick();
        assertTrue(customer.isFinishing());
    }

    @Test
    public void loadErrorShowsToastAndClosesBrowser() {
        Host.startGame();
        OneSDKWrap.openBrowser("{\"url\":\"" + PAGE + "\"}");
        BrowserActivity browser = Pages.open(BrowserActivity.class);
        WebView web = Pages.find(browser.getWindow().getDecorView(), BridgeWebView.class);
        assertFalse(browser.isFinishing());

        // Reports a failed load to the web view client; after idling, the bt_browser_error string
        // is toasted and the browser finishes.
        Shadows.shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        Host.idle();
        assertEquals(browser.getString(com.garvobex.sdk.base.util.ResourceUtil.getStringId(browser, "bt_browser_error")),
                ShadowToast.getTextOfLatestToast());
        assertTrue(browser.isFinishing());
    }
}
