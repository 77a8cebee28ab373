/*
 * Drives the notice board through NoticeBoardWrap's JSON entry points, as the game does, against a
 * local NoticeSurveyServer. The @Before method starts that server, fills it with two notices for
 * app code 1234 and sets it as the base URL, and @After stops it. Results come back as messages in
 * UnityPlayer.sentMessages, which answer() waits for by key. Each test also reads the server's
 * recorded requests to check which query values were sent. The tests cover lists (v4, v5, by
 * content type), detail, the WebView notice window with its page bridge, a native listener in
 * place of the game, and error statuses.
 */
package local.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalsania.notice.NoticeBoardEntity;
import com.jalsania.notice.NoticeBoardListener;
import com.jalsania.notice.NoticeBoardManager;
import com.jalsania.notice.NoticeBoardWrap;
import com.jalsania.notice.entity.RequestNoticeParam;
import com.unity3d.player.UnityPlayer;

import local.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The notice board as the game drives it (NoticeBoardWrap with JSON), against the notice server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeBoardTest {
    private NoticeSurveyServer server;
    private Activity game;

    @Before
    public void start() throws Exception {
        game = Host.startGame();
        // Every address below is built from server.url(), so no test depends on a fixed port.
        server = NoticeSurveyServer.start(0);
        server.addNotice("1234", "n1", "event", "Festival", "Gifts for all");
        server.addNotice("1234", "n2", "update", "Patch 1.1", "New map");
        // This must follow start() and the notice setup, since the wrap's later requests go to
        // whatever base URL is set here.
        NoticeBoardWrap.setServerUrl("{\"serverUrl\":\"" + server.url() + "\"}");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * This clears earlier messages, so only a reply that arrives while the looper idles here is
     * returned. Each caller invokes it right after a request, before the paused looper has run the
     * request's work.
     */
    private static JSONObject answer(String msgkey) {
        UnityPlayer.sentMessages.clear();
        assertTrue(msgkey, Host.idleUntil(() -> Host.unity(msgkey) != null));
        return Host.unity(msgkey);
    }

    @Test
    public void noticeInfoV4AndV5ReachTheGame() throws Exception {
        // packageVersion is sent as the JSON number 7, but it arrives in the query as the string
        // "7", as checked below.
        NoticeBoardWrap.requestNoticeInfo("{\"appCode\":\"1234\",\"channelId\":\"c1\",\"packageVersion\":7,"
                + "\"version\":\"1.0\",\"zoneId\":\"z1\",\"osType\":\"android\",\"langCode\":\"en\"}");
        JSONObject v4 = answer("key_notice_info");
        assertEquals(0, v4.getInt("statusCode"));
        // The value field is itself a JSON string, so it is parsed a second time to reach
        // noticeList.
        JSONObject notice = new JSONObject(v4.getString("value")).getJSONArray("noticeList").getJSONObject(0);
        assertEquals("Festival", notice.getString("title"));
        // Each listed notice's url points at the server's page for its id, here /notice/page/n1.
        assertEquals(server.url() + "/notice/page/n1", notice.getString("url"));
        NoticeSurveyServer.Request sent = server.requests("/noticeinfo/v4/getNoticeInfo.json").get(0);
        assertEquals("c1", sent.query.get("channelId"));
        assertEquals("7", sent.query.get("packageVersion"));

        NoticeBoardWrap.requestNoticeInfoV5("{\"gameId\":\"1234\",\"serverId\":\"s9\",\"langCode\":\"en\"}");
        JSONObject v5 = answer("key_notice_info");
        // v5 returns both notices for app 1234, and its serverId s9 is passed through to the v5
        // query.
        assertEquals(2, new JSONObject(v5.getString("value")).getJSONArray("noticeList").length());
        assertEquals("s9", server.requests("/noticeinfo/v5/getNoticeInfo.json").get(0).query.get("serverId"));
    }

    @Test
    public void listByContentTypeAndDetailV6() throws Exception {
        NoticeBoardWrap.getNoticeInfoByContentType("{\"gameId\":\"1234\",\"platformId\":\"2\",\"zoneId\":\"z1\","
                + "\"serverId\":\"s1\",\"langCode\":\"en\",\"packageVersion\":7,\"version\":\"1.0\","
                + "\"contentType\":\"update\",\"osType\":\"android\"}");
        // The by-content-type call answers under its own key, key_notice_info_v6, not
        // key_notice_info.
        JSONObject list = answer("key_notice_info_v6");
        assertEquals(0, list.getInt("statusCode"));
        JSONObject groups = new JSONObject(list.getString("value"));
        // Results are grouped by content type. The "update" group holds n2, and the "event" key is
        // null rather than an empty array, even though n1 is an event.
        assertEquals("n2", groups.getJSONArray("update").getJSONObject(0).getString("id"));
        assertTrue(groups.isNull("event"));

        NoticeBoardWrap.queryNoticeDetail("{\"noticeBoardId\":\"n2\",\"langCode\":\"en\",\"version\":\"1.0\"}");
        JSONObject detail = answer("key_notice_detail");
        // The detail value parses to the notice's content, "New map" for n2, and the request sends
        // the notice id as the query parameter id.
        assertEquals("New map", new JSONObject(detail.getString("value")).getString("content"));
        assertEquals("n2", server.requests("/open-api/noticeinfo/v6/queryOneNoticeInfo.json").get(0).query.get("id"));
    }

    @Test
    public void noticeViewOpensSwitchesAndClosesFromThePage() throws Exception {
        // The color is set before the view opens. The box background later reads back as
        // 0xFF112233, which is #112233 with full alpha.
        NoticeBoardWrap.setBgColor("{\"color\":\"#112233\"}");
        NoticeBoardWrap.openNoticeView("{\"itemList\":[{\"id\":\"n1\",\"title\":\"Festival\",\"url\":\""
                + server.url() + "/notice/page/n1\"}],\"x\":10,\"y\":20,\"width\":200,\"height\":300}");
        // The item list, position and size come in one JSON. The idle lets the posted UI work
        // attach the WebView to the game's window.
        Host.idle();
        WebView page = webView(game);
        assertEquals(server.url() + "/notice/page/n1", Shadows.shadowOf(page).getLastLoadedUrl());
        // The WebView's parent carries the layout: x 10 becomes leftMargin 10, and height 300 is
        // kept.
        ViewGroup box = (ViewGroup) page.getParent();
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(10, at.leftMargin);
        assertEquals(300, at.height);
        assertEquals(0xFF112233, ((ColorDrawable) box.getBackground()).getColor());

        // Switching loads n2's URL into the same WebView, so the earlier page reference still
        // works.
        NoticeBoardWrap.switchNotice("{\"itemList\":[{\"id\":\"n2\",\"url\":\"" + server.url() + "/notice/page/n2\"}]}");
        Host.idle();
        assertEquals(server.url() + "/notice/page/n2", Shadows.shadowOf(page).getLastLoadedUrl());

        // the page's own bridge: a game link, then its close button
        UnityPlayer.sentMessages.clear();
        // A "go" action with target shop reaches the game as key_notice_game_link with value shop.
        // A "call" with target close sends key_notice_close and removes the WebView from the
        // window.
        post(page, "{\"_action\":\"go\",\"_target\":\"shop\"}");
        assertEquals("shop", Host.unity("key_notice_game_link").getString("value"));
        post(page, "{\"_action\":\"call\",\"_target\":\"close\"}");
        assertNotNull(Host.unity("key_notice_close"));
        assertNull(webView(game));
    }

    @Test
    public void nativeListenerGetsResultsInsteadOfTheGame() {
        List<NoticeBoardEntity> got = new ArrayList<>();
        // The manager is initialised with the game activity before the listener is set. With a
        // listener in place, the v5 result goes to it and no key_notice_info message is sent.
        NoticeBoardManager.INSTANCE.init(game);
        NoticeBoardManager.INSTANCE.setListener(new NoticeBoardListener() {
            @Override
            public void onRequestResult(NoticeBoardEntity data) {
                got.add(data);
            }

            @Override
            public void onGameLink(String data) {
            }
        });
        try {
            UnityPlayer.sentMessages.clear();
            NoticeBoardManager.INSTANCE.requestNoticeInfoV5(new RequestNoticeParam("", "1234", "c1", 7, "1.0", "z1",
                    "android", "en", "s1"));
            // The request is answered asynchronously, so the test idles until the listener has
            // received a result. The second of the two notices is titled Patch 1.1.
            assertTrue(Host.idleUntil(() -> !got.isEmpty()));
            assertEquals("Patch 1.1", got.get(0).getNoticeList().get(1).getTitle());
            assertNull(Host.unity("key_notice_info"));
            assertEquals("s1", server.requests("/noticeinfo/v5/getNoticeInfo.json").get(0).query.get("serverId"));
        } finally {
            // Both wrap listeners are set to null even if an assertion fails.
            NoticeBoardWrap.setNoticeBoardListener(null);
            NoticeBoardWrap.setNoticeDetailListener(null);
        }
    }

    @Test
    public void serverErrorsReachTheGame() throws Exception {
        NoticeBoardWrap.queryNoticeDetail("{\"noticeBoardId\":\"n404\"}");
        // An unknown id gives statusCode 1, with the server's message as statusDesc.
        JSONObject missing = answer("key_notice_detail");
        assertEquals(1, missing.getInt("statusCode"));
        assertEquals("notice not found: n404", missing.getString("statusDesc"));

        // Pointing the base URL at a missing path gives statusCode -1, with the HTTP 404 code
        // inside statusDesc.
        NoticeBoardWrap.setServerUrl("{\"serverUrl\":\"" + server.url() + "/gone/\"}");
        NoticeBoardWrap.requestNoticeInfo("{\"appCode\":\"1234\"}");
        JSONObject failed = answer("key_notice_info");
        assertEquals(-1, failed.getInt("statusCode"));
        assertTrue(failed.getString("statusDesc"), failed.getString("statusDesc").contains("404"));
    }

    /**
     * Takes the object registered as nativeBridge on the WebView and calls its postMessage by
     * reflection on its runtime class. The idle then runs the work that the message posts.
     */
    private static void post(WebView page, String json) throws Exception {
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("nativeBridge");
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.invoke(bridge, json);
        Host.idle();
    }

    private static WebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first WebView found, or null when none is attached,
     * which the close check relies on.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
