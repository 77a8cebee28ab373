/*
 * Tests drive the SDK's init from the game activity and read the answer the game receives, which
 * is the newest "key_sdk_init" message sent through UnityPlayer. Each test begins with
 * Host.startGame, which resets the backend's recorded state and clears the sent messages. Backend
 * requests are counted by path suffix to check when the channel define and the activation are
 * asked for. The SDK's SharedPreferences files are edited directly to act out a first run, an
 * overdue cache or a fresh install.
 */
package local.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalsania.wrap.OneSDKWrap;
import com.unity3d.player.UnityPlayer;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The game activity starts the SDK; the init answer reaches the game. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InitTest {

    /**
     * Both are matched with endsWith in count, so they only need to be the tail of each request
     * path.
     */
    private static final String DEFINE = "/common/getAppChannelDefine";
    private static final String ACTIVATION = "/common/acitivation";

    /** The game activity inits the SDK again (as its onCreate does) and gets the answer. */
    private static JSONObject init(Activity game) throws Exception {
        // Clearing first means the wait below sees only the answer to this init and not the one
        // startGame left, since Host.unity returns the newest matching message.
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.init(game);
        // idleUntil pumps the main looper for up to 200 rounds of 50 ms, and assertTrue fails the
        // test if no answer arrives in that time.
        assertTrue(Host.idleUntil(() -> Host.unity("key_sdk_init") != null));
        return Host.unity("key_sdk_init");
    }

    private static long count(String suffix) {
        return BackendServer.requests().stream().filter(r -> r.path.endsWith(suffix)).count();
    }

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The default of false makes a cleared or absent file read as not activated.
     */
    private static boolean activated(Context context) {
        return prefs(context, "AcitivationFile").getBoolean("AcitivationKey", false);
    }

    @Test
    public void startReachesTheGamesInitResult() throws Exception {
        // startGame already waits for the init answer, so it can be read here without waiting.
        Host.startGame();
        JSONObject init = Host.unity("key_sdk_init");
        assertEquals(0, init.getInt("statusCode"));
        assertNotNull(BackendServer.lastRequest(DEFINE));
        // The first two fields of the newest message are the receiving object and method, so the
        // init answer is delivered to HandleNative on AoUnityStarter.
        String[] sent = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("AoUnityStarter", sent[0]);
        assertEquals("HandleNative", sent[1]);
        // checkSdkInit reports the status of the latest init: 0 here and 500 after the failed init
        // in the next test.
        assertEquals(0, OneSDKWrap.checkSdkInit("{}"));
    }

    @Test
    public void initFailsWhenTheBackendAnswersAnErrorOrIsGone() throws Exception {
        Activity game = Host.startGame();
        assertTrue(Host.idleUntil(() -> activated(game)));
        // no define cached yet (first run): the backend's error is the game's answer
        prefs(game, "AppChannelRespFile").edit().clear().commit();
        BackendServer.failNext(DEFINE, 500, "server busy");
        JSONObject init = init(game);
        assertEquals(500, init.getInt("statusCode"));
        assertEquals("server busy", init.getString("statusDesc"));
        assertEquals(500, OneSDKWrap.checkSdkInit("{}"));

        // With the server stopped there is no HTTP answer at all, so only a non-zero code is
        // asserted; finally restarts the server for the rest of this test and for later tests.
        BackendServer.stop();
        try {
            assertNotEquals(0, init(game).getInt("statusCode"));
        } finally {
            BackendServer.start();
        }

        // a define cached earlier, though due for refresh, still starts the channel
        assertEquals(0, init(game).getInt("statusCode"));
        // A saved time of 1 ms makes the cache long overdue, so the next init asks the backend
        // (the count rises by one) yet still answers 0 from the define cached by the init above,
        // despite the 500.
        prefs(game, "AppChannelRespFile").edit().putLong("UpdateAppChannelRespTime", 1L).commit();
        BackendServer.failNext(DEFINE, 500, "server busy");
        long asked = count(DEFINE);
        assertEquals(0, init(game).getInt("statusCode"));
        assertEquals(asked + 1, count(DEFINE));
    }

    @Test
    public void channelDefineIsAskedAgainOnlyAfterItsInterval() throws Exception {
        Activity game = Host.startGame();
        // Launcher plus game start produce exactly one define request.
        assertEquals(1, count(DEFINE));
        // the stand-in answers defineInterval 600 (seconds)
        SharedPreferences cache = prefs(game, "AppChannelRespFile");
        // The time is kept in milliseconds, so the 600 s interval is 600_000 here.
        long saved = cache.getLong("UpdateAppChannelRespTime", 0);
        assertTrue(saved > 0);
        // 590 s back leaves the cache 10 s inside the 600 s interval, so no request is made and
        // the count stays 1; 610 s back is 10 s past it, so the count becomes 2.
        cache.edit().putLong("UpdateAppChannelRespTime", saved - 590_000L).commit();
        assertEquals(0, init(game).getInt("statusCode"));
        assertEquals(1, count(DEFINE));
        cache.edit().putLong("UpdateAppChannelRespTime", saved - 610_000L).commit();
        assertEquals(0, init(game).getInt("statusCode"));
        assertEquals(2, count(DEFINE));
        // The refresh rewrites the time from the current clock, which cannot be before the
        // original save.
        assertTrue(cache.getLong("UpdateAppChannelRespTime", 0) >= saved);
    }

    @Test
    public void deviceIsActivatedOncePerInstall() throws Exception {
        Activity game = Host.startGame();
        assertTrue(Host.idleUntil(() -> activated(game)));
        assertEquals(1, count(ACTIVATION));
        // the next start asks the backend for the define first (due), so the answer comes after any activation call
        prefs(game, "AppChannelRespFile").edit().putLong("UpdateAppChannelRespTime", 1L).commit();
        init(game);
        // The flag set at the first start stops a second activation even though the define was
        // fetched again.
        assertEquals(1, count(ACTIVATION));
        // a new install (app data cleared) activates again
        prefs(game, "AcitivationFile").edit().clear().commit();
        init(game);
        assertTrue(Host.idleUntil(() -> activated(game)));
        assertEquals(2, count(ACTIVATION));
    }
}
