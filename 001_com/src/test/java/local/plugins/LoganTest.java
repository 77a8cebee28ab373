/*
 * Starts the game, then checks Logan end to end against the local backend. Lines written by the
 * game and the SDK appear in the uploaded body with their type field, and the Unity-side wrap sets
 * the upload's user and device headers. Failed uploads are retried, a cooldown follows a success,
 * and an uncaught crash is stored once and passed on. Each test first waits one second for Logan's
 * start and moves the stored last-upload time six minutes back, so the cooldown does not refuse
 * its upload. The helper upload clears Unity messages, asks for an upload and returns the answer
 * posted back under key_sdk_upload_logan.
 */
package local.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvobex.crash.library.BtCrashManager;
import com.garvobex.logan.wrap.BTLoganWrap;
import com.garvobex.onesdk.frame.logan.LoganHelper;
import com.jalsania.sdk.common.utils.SPUtils;
import com.jalsania.wrap.OneSDKWrap;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Logan: the game's and the SDK's log lines, the upload (facade and Unity wrap) with its retries and cooldown, the crash handler. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoganTest {

    /**
     * Matched with endsWith in uploads, so the count holds whatever prefix the server path has.
     */
    private static final String UPLOAD = "/logan/upload.json";

    @Test
    public void gameAndSdkLinesReachTheLogServer() throws Exception {
        Activity game = Host.startGame();
        Play.wait(Duration.ofSeconds(1));
        lastUploadMinutesAgo(game, 6);
        String mark = UUID.randomUUID().toString();
        OneSDKWrap.loganLogUnity("{\"log\":\"unity " + mark + "\"}");
        // beforeGameStop makes the SDK write its own "start uploadUserInfo" line, which the body
        // is checked for below.
        OneSDKWrap.beforeGameStop("{}");
        JSONObject answer = upload();
        assertEquals(answer.toString(), 0, answer.getInt("statusCode"));
        BackendServer.Recorded sent = BackendServer.lastRequest(UPLOAD);
        assertTrue(line(sent.body, "unity " + mark).contains("\t1030\t"));
        assertTrue(line(sent.body, "start uploadUserInfo").contains("\t1010\t"));
        // No device code was set in this test, yet the imei header is still filled.
        assertFalse(sent.header("imei").isEmpty());
        assertNotNull(BackendServer.lastRequest("/logan/init/config"));
    }

    @Test
    public void unityLoganWrapUploadsForTheGamesUserAndDevice() throws Exception {
        Activity game = Host.startGame();
        Play.wait(Duration.ofSeconds(1));
        lastUploadMinutesAgo(game, 6);
        String mark = UUID.randomUUID().toString();
        BTLoganWrap.init("{}");
        BTLoganWrap.logUnity("{\"log\":\"wrap " + mark + "\"}");
        // Set before the upload, so the device code becomes the imei header of that request.
        BTLoganWrap.setDeviceCode("{\"deviceCode\":\"dev-" + mark + "\"}");
        UnityPlayer.sentMessages.clear();
        BTLoganWrap.upload("{\"userId\":\"u-42\",\"showDialog\":false}");
        assertTrue(Host.idleUntil(() -> Host.unity("key_sdk_upload_logan") != null));
        assertEquals(0, Host.unity("key_sdk_upload_logan").getInt("statusCode"));
        BackendServer.Recorded sent = BackendServer.lastRequest(UPLOAD);
        assertEquals("u-42", sent.header("userId"));
        assertEquals("dev-" + mark, sent.header("imei"));
        assertTrue(line(sent.body, "wrap " + mark).contains("\t1030\t"));
    }

    @Test
    public void failedUploadsRetryTwiceAndOnlySuccessStartsTheWait() throws Exception {
        Activity game = Host.startGame();
        Play.wait(Duration.ofSeconds(1));
        assertTrue(Host.idleUntil(() -> BackendServer.lastRequest("/logan/init/config") != null));
        lastUploadMinutesAgo(game, 6);
        for (int i = 0; i < 3; i++) {
            BackendServer.failNext(UPLOAD, 500, "disk full");
        }
        assertEquals(500, upload().getInt("statusCode"));
        // Three requests for one call: the first try and two retries, each answered by a queued
        // failure, after which the 500 is passed to the game.
        assertEquals(3, uploads());
        assertEquals(0, upload().getInt("statusCode"));
        assertEquals(4, uploads());
        // the success time is stored right after the answer is handed to the main thread
        long before = System.currentTimeMillis() - 60_000;
        // The old stored time is six minutes back, so a value later than a minute ago can only be
        // the new success time.
        assertTrue(Host.idleUntil(() -> SPUtils.getInstance(game).getLong("sp_key_last_upload_time") > before));
        JSONObject refused = upload();
        assertEquals(-1, refused.getInt("statusCode"));
        assertTrue(refused.getString("statusDesc"), refused.getString("statusDesc").contains(" 5 minutes"));
        // Still four: the refused upload made no request.
        assertEquals(4, uploads());
        // Exactly five minutes since the last success is enough, so the same call that was refused
        // above now goes through.
        lastUploadMinutesAgo(game, 5);
        assertEquals(0, upload().getInt("statusCode"));
        assertEquals(5, uploads());
    }

    @Test
    public void crashIsStoredThenHandedToThePreviousHandler() throws Exception {
        Activity game = Host.startGame();
        Play.wait(Duration.ofSeconds(1));
        lastUploadMinutesAgo(game, 6);
        // Saved and restored in finally, since the default handler is JVM-wide and later tests
        // would otherwise inherit the test's lambda.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        String mark = UUID.randomUUID().toString();
        Throwable crash = new IllegalStateException("crash " + mark, new ArithmeticException("cause " + mark));
        try {
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
            // the application's own Logan start, over a previous handler the test holds; the SDK's
            // crash handler, installed at the app's first start, hands on to Logan's
            LoganHelper.getInstance().init(game.getApplication());
            BtCrashManager.getInstance().uncaughtException(Thread.currentThread(), crash);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        assertEquals(0, upload().getInt("statusCode"));
        String body = BackendServer.lastRequest(UPLOAD).body;
        assertTrue(line(body, "crash " + mark).contains("\t1020\t"));
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts occurrences;
        // one means the crash was stored once although two handlers saw it.
        assertEquals(1, body.split("crash " + mark, -1).length - 1);
        assertTrue(body.contains("Caused by: java.lang.ArithmeticException: cause " + mark));
    }

    /** The game asks for an upload without the SDK's dialogs and gets the result. */
    private static JSONObject upload() {
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.loganUpload("{\"callback\":false}");
        assertTrue(Host.idleUntil(() -> Host.unity("key_sdk_upload_logan") != null));
        return Host.unity("key_sdk_upload_logan");
    }

    /** The stored time of the last successful upload (the cooldown's start). */
    private static void lastUploadMinutesAgo(Activity game, int minutes) {
        // The long literal keeps the product in long arithmetic; for 6 minutes the stored time is
        // now minus 360000 ms.
        SPUtils.getInstance(game).put("sp_key_last_upload_time", System.currentTimeMillis() - minutes * 60_000L);
    }

    private static int uploads() {
        int n = 0;
        for (BackendServer.Recorded r : BackendServer.requests()) {
            n += r.path.endsWith(UPLOAD) ? 1 : 0;
        }
        return n;
    }

    private static String line(String body, String part) {
        for (String line : body.split("\n")) {
            if (line.contains(part)) {
                return line;
            }
        }
        // Thrown instead of returning null, so a missing line fails the test with the text that
        // was looked for.
        throw new AssertionError("no log line with " + part);
    }
}
