/*
 * Runs the game against the local backend and reads what the facade's calls sent. The zone id
 * rides in the login request, a role created before login is not uploaded while one created after
 * it is, and enterGame carries the current token and the same user id. Two further tests count the
 * tries of the user-info upload run by beforeGameStop, and check the market upload and its stored
 * success flag.
 */
package local.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.utils.MarketTrackHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.wrap.OneSDKWrap;

import java.lang.reflect.Field;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The facade's reports: the zone id, role upload (none before login), enter-game, the user info before stop, the market channel. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReportTest {

    @Test
    public void roleAndEnterGameReachTheServer() throws Exception {
        Activity game = Host.startGame();
        // the game gives its zone and creates a role before the player logs in: nothing to upload yet
        OneSDKWrap.setZoneId("{\"zoneId\":\"77\"}");
        OneSDKWrap.createRole("{\"roleId\":\"r-4\",\"roleName\":\"Hero4\",\"roleLevel\":1}");
        Host.idle();
        // Host.idle has run the posted work, so a missing request here means nothing was sent for
        // the first role, not that it is still queued.
        assertNull(BackendServer.lastRequest("/risk/roleUpload"));
        Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        // The zone id sits inside operateParams.dev, which is itself a JSON string, so it is
        // parsed a second time.
        String dev = BackendServer.lastRequest("/login/login").json().getAsJsonObject("operateParams").get("dev").getAsString();
        assertEquals(77, JsonParser.parseString(dev).getAsJsonObject().get("zoneId").getAsInt());
        OneSDKWrap.createRole("{\"roleId\":\"r-5\",\"roleName\":\"Hero5\",\"roleLevel\":1}");
        assertTrue(Host.idleUntil(() -> BackendServer.lastRequest("/risk/roleUpload") != null));
        JsonObject role = BackendServer.lastRequest("/risk/roleUpload").json();
        String userId = role.get("userId").getAsString();
        assertFalse(userId.isEmpty());
        assertEquals("r-5", role.get("roleId").getAsString());
        assertEquals("Hero5", role.get("roleName").getAsString());

        OneSDKWrap.enterGame("{\"roleId\":\"r-5\",\"roleName\":\"Hero5\",\"ext\":\"zone-9\"}");
        assertTrue(Host.idleUntil(() -> BackendServer.lastRequest("/online/activity/enterGame") != null));
        JsonObject enter = BackendServer.lastRequest("/online/activity/enterGame").json();
        assertEquals("r-5", enter.get("roleId").getAsString());
        assertEquals("zone-9", enter.get("ext").getAsString());
        // The token sent with enterGame must equal the one the facade hands to the game.
        assertEquals(OneSDKWrap.getZcToken("{}"), enter.get("token").getAsString());
        assertEquals(userId, enter.getAsJsonObject("oneUserInfo").get("userId").getAsString());
    }

    @Test
    public void userInfoBeforeStopIsTriedAtMostThreeTimes() {
        Host.startGame();
        BackendServer.failNext("/user/userinfo/upload", 500, "busy");
        BackendServer.failNext("/user/userinfo/upload", 500, "busy");
        OneSDKWrap.beforeGameStop("{}");
        // Two queued failures then a success: first try, two retries, three requests.
        assertTrue(Host.idleUntil(() -> userInfoUploads() == 3));
        JsonObject sent = BackendServer.lastRequest("/user/userinfo/upload").json();
        assertTrue(sent.has("playerDuration"));

        for (int i = 0; i < 4; i++) {
            BackendServer.failNext("/user/userinfo/upload", 500, "busy");
        }
        OneSDKWrap.beforeGameStop("{}");
        // Four failures are queued but a round tries at most three times, so this round brings the
        // count to six.
        assertTrue(Host.idleUntil(() -> userInfoUploads() == 6));
        OneSDKWrap.beforeGameStop("{}");
        assertTrue(Host.idleUntil(() -> userInfoUploads() >= 7));
        // Waiting for at least seven and then asserting exactly seven shows the third round sent a
        // single request.
        assertEquals(7, userInfoUploads());
    }

    @Test
    public void marketChannelIsUploadedUntilTheServerTakesIt() throws Exception {
        // The helper starts its upload once per process; this JVM hosts many starts, so the test
        // clears that in-memory mark as a new process has it.
        Field started = MarketTrackHelper.class.getDeclaredField("isUploaded");
        started.setAccessible(true);
        // Written on the singleton instance, the object the next game start uses.
        started.set(MarketTrackHelper.getInstance(), false);
        Activity game = Host.startGame();
        assertTrue(Host.idleUntil(() -> BackendServer.lastRequest("/tracking/market") != null));
        JsonObject sent = BackendServer.lastRequest("/tracking/market").json();
        assertEquals("toutiao", sent.get("packSource").getAsString());
        assertEquals("", sent.get("packChannel").getAsString());
        // The test waits for the boolean sp_market_toutiao in the sp_market_file preferences,
        // which is set after the server has answered.
        assertTrue(Host.idleUntil(() -> SharedPreferencesUtil.getBoolean(game, "sp_market_file", "sp_market_toutiao")));
    }

    /**
     * Counts by path suffix over every request the backend recorded.
     */
    private static int userInfoUploads() {
        int n = 0;
        for (BackendServer.Recorded r : BackendServer.requests()) {
            n += r.path.endsWith("/user/userinfo/upload") ? 1 : 0;
        }
        return n;
    }
}
