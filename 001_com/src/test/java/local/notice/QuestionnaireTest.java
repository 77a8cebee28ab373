/*
 * Drives surveys through BTQuestionnaireWrap's JSON entry points against a local
 * NoticeSurveyServer, which @Before starts and sets as the base URL and @After stops. Each test
 * adds surveys and finished marks for game 1234 and role r1, makes a wrap call, and waits for the
 * game message (questionnaireInfo or questionnaireNumInfo). It then reads the recorded requests.
 * The tests cover the v3 and v4 lists and the finished and unfinished counts, with their recount
 * after the survey page is closed by the back key. They also cover the delay before a count is
 * sent and an error status.
 */
package local.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.jalsania.questionnaire.BTQuestionnaireWrap;
import com.jalsania.questionnaire.QuestionnaireManager;
import com.jalsania.questionnaire.model.SurveyDataStore;
import com.unity3d.player.UnityPlayer;

import local.host.Host;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.List;

/** Surveys as the game drives them (BTQuestionnaireWrap with JSON), against the survey server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuestionnaireTest {
    /**
     * The filter used when registering for counts: game 1234, role r1, zone 7 and lang zh-CN,
     * matching the surveys the tests add.
     */
    private static final String FILTER = "{\"gameId\":1234,\"roleId\":\"r1\",\"zoneId\":7,\"lang\":\"zh-CN\"}";
    private NoticeSurveyServer server;
    private Activity game;

    @Before
    public void start() throws Exception {
        game = Host.startGame();
        server = NoticeSurveyServer.start(0);
        BTQuestionnaireWrap.setServerUrl("{\"serverUrl\":\"" + server.url() + "\"}");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Unlike the notice helper, this one does not clear messages. Callers clear sentMessages
     * themselves when an earlier reply with the same key could still be there.
     */
    private static JSONObject answer(String msgkey) {
        assertTrue(msgkey, Host.idleUntil(() -> Host.unity(msgkey) != null));
        return Host.unity(msgkey);
    }

    @Test
    public void surveyListReachesTheGame() throws Exception {
        server.addSurvey("1234", "s1", "First impressions", 0, null);
        server.addSurvey("1234", "s2", "Second thoughts", 0, null);
        server.finishSurvey("1234", "r1", "s1");
        BTQuestionnaireWrap.requestQuestionInfo("{\"gameId\":1234,\"roleId\":\"r1\",\"lang\":\"zh\"}");
        JSONObject info = answer("questionnaireInfo");
        assertEquals(0, info.getInt("statusCode"));
        // Only the first entry is checked: s1, which is finished because of the finishSurvey call
        // above.
        JSONObject survey = new JSONArray(info.getString("value")).getJSONObject(0);
        assertEquals("s1", survey.getString("surveyId"));
        assertTrue(survey.getBoolean("finished"));
        NoticeSurveyServer.Request sent = server.requests("/survey/v3/list").get(0);
        // The game asked with lang "zh" but the v3 request carries "zh-CN". The v4 request below
        // passes "en" through unchanged.
        assertEquals("zh-CN", sent.query.get("lang"));
        assertEquals("r1", new JSONObject(sent.body).getString("roleId"));

        // V4 leaves the finished ones out unless the game asks for them
        UnityPlayer.sentMessages.clear();
        // With includeFinish false, v4 leaves out s1 and returns only s2.
        BTQuestionnaireWrap.requestQuestionInfoV4("{\"gameId\":1234,\"roleId\":\"r1\",\"includeFinish\":false,\"lang\":\"en\"}");
        JSONArray open = new JSONArray(answer("questionnaireInfo").getString("value"));
        assertEquals(1, open.length());
        assertEquals("s2", open.getJSONObject(0).getString("surveyId"));
        assertEquals("en", server.requests("/survey/v4/list").get(0).query.get("lang"));
    }

    @Test
    public void surveysCountedThenRecountedWhenTheSurveyViewIsClosedByBack() throws Exception {
        server.addSurvey("1234", "a1", "Answered", 0, null);
        server.addSurvey("1234", "a2", "Open", 0, null);
        // a3 is left out of the count at level 5. Only a1 (finished) and a2 (open) are counted,
        // which gives 1 and 1.
        server.addSurvey("1234", "a3", "Veterans only", 10, null);
        server.finishSurvey("1234", "r1", "a1");
        BTQuestionnaireWrap.registerQuestionnaireCallbackWithFilter(FILTER);
        // The first count after registering is awaited and dropped, so the count checked next
        // comes from the status change.
        answer("questionnaireNumInfo");
        UnityPlayer.sentMessages.clear();
        BTQuestionnaireWrap.reportPlayerStatusChange("{\"level\":5}");
        JSONObject count = answer("questionnaireNumInfo");
        assertEquals(1, count.getInt("finished"));
        assertEquals(1, count.getInt("unfinished"));
        List<NoticeSurveyServer.Request> metas = server.requests("/survey/v4/meta");
        // The latest meta request carries the reported level 5 and the role r1 from the filter.
        JSONObject meta = new JSONObject(metas.get(metas.size() - 1).body);
        assertEquals(5, meta.getInt("level"));
        assertEquals("r1", meta.getString("roleId"));

        // the player opens the open survey, answers it and leaves the page with the back key
        BTQuestionnaireWrap.openQuestionViewV4("{\"url\":\"" + server.url() + "/survey/page/a2\"}");
        Host.idle();
        // callbackWebView loads a javascript: URL that calls the named function with paramJson as
        // a single-quoted string argument.
        BTQuestionnaireWrap.callbackWebView("{\"callback\":\"onGame\",\"paramJson\":\"{\\\"ok\\\":1}\"}");
        assertEquals("javascript:onGame('{\"ok\":1}')", Shadows.shadowOf(surveyPage(game)).getLastLoadedUrl());
        // Marking a2 finished on the server before the page closes makes the recount 2 finished
        // and 0 unfinished.
        server.finishSurvey("1234", "r1", "a2");
        UnityPlayer.sentMessages.clear();
        // The status-call count taken here shows that closing the page causes exactly one more
        // call, which asks only about a2.
        int statusCalls = server.requests("/survey/v4/status").size();
        // The game consumes both the down and the up event. Afterwards receiveBack returns false
        // for the game.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        Host.idle();
        assertFalse(QuestionnaireManager.receiveBack(game));
        JSONObject recount = answer("questionnaireNumInfo");
        assertEquals(2, recount.getInt("finished"));
        assertEquals(0, recount.getInt("unfinished"));
        List<NoticeSurveyServer.Request> status = server.requests("/survey/v4/status");
        assertEquals("[\"a2\"]", new JSONObject(status.get(status.size() - 1).body).getJSONArray("surveyIds").toString());
        assertEquals(statusCalls + 1, status.size());
    }

    private static android.webkit.WebView surveyPage(Activity activity) {
        // The survey WebView is found by its tag, UnityWebBridge.
        return activity.getWindow().getDecorView().findViewWithTag("UnityWebBridge");
    }

    @Test
    public void countWaitsForTheDelay() throws Exception {
        server.addSurvey("1234", "d1", "Delayed", 0, null);
        // the server's delaySecond wins
        server.setDelaySecond(3);
        // With delaySecond 3, no count has been sent 2 seconds after the status is known. One more
        // second (3 in all) brings a count with 1 unfinished.
        assertNull(awaitStatusThenCount("d1", 2));
        assertEquals(1, advance(1).getInt("unfinished"));
        // without one, the game's V4 default applies
        server.setDelaySecond(null);
        // With no server delay, the V4 default of 2 applies: nothing after 1 second, and a count
        // after 2.
        BTQuestionnaireWrap.setDelaySecondsV4("{\"delaySeconds\":2}");
        try {
            assertNull(awaitStatusThenCount("d1", 1));
            assertEquals(1, advance(1).getInt("unfinished"));
        } finally {
            // This runs even if an assertion fails.
            BTQuestionnaireWrap.setDelaySecondsV4("{}");
        }
    }

    /** Registers the filter, waits until the survey's status is known, then lets {@code seconds} pass. */
    private JSONObject awaitStatusThenCount(String surveyId, int seconds) {
        BTQuestionnaireWrap.registerQuestionnaireCallbackWithFilter(FILTER);
        // The test waits for the status map to hold the survey, then clears messages, so the delay
        // is measured from that point.
        assertTrue(Host.idleUntil(() -> SurveyDataStore.getInstance().getSurveyStatus().containsKey(surveyId)));
        UnityPlayer.sentMessages.clear();
        return advance(seconds);
    }

    /**
     * Moves the paused looper's clock by whole seconds and returns the latest count message, or
     * null if none arrived.
     */
    private static JSONObject advance(int seconds) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return Host.unity("questionnaireNumInfo");
    }

    @Test
    public void serverErrorReachesTheGame() throws Exception {
        // A bad base path gives statusCode -1 with the fixed text "response error". The notice
        // board, by contrast, puts the HTTP code in its text.
        BTQuestionnaireWrap.setServerUrl("{\"serverUrl\":\"" + server.url() + "/gone\"}");
        BTQuestionnaireWrap.requestQuestionInfo("{\"gameId\":1234}");
        JSONObject info = answer("questionnaireInfo");
        assertEquals(-1, info.getInt("statusCode"));
        assertEquals("response error", info.getString("statusDesc"));
    }
}
