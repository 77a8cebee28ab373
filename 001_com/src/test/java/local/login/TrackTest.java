package local.login;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The login steps are tracked: the events reach the tracking server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrackTest {

    /** Whether the tracking server got the event, with this property value when one is given. */
    private static boolean got(String id, String key, String value) {
        return BackendServer.requests().stream().filter(r -> r.path.contains("/track/"))
                .map(BackendServer.Recorded::json)
                .filter(j -> j.has("event") && id.equals(j.get("event").getAsString()))
                .map(j -> j.getAsJsonObject("properties"))
                .anyMatch((JsonObject p) -> key == null || p.has(key) && value.equals(p.get(key).getAsString()));
    }

    @Test
    public void loginStepsReachTheTrackingServer() {
        Host.startGame();
        Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        // start, first page shown without history, SMS page, type chosen, type submitted (sent in any order)
        assertTrue(Host.idleUntil(() -> got("500987", null, null)));
        assertTrue(Host.idleUntil(() -> got("500988", "LoginHistory", "0")));
        assertTrue(Host.idleUntil(() -> got("500991", null, null)));
        assertTrue(Host.idleUntil(() -> got("500989", "LoginType", "天梯账号登录")));
        assertTrue(Host.idleUntil(() -> got("500992", "LoginType", "天梯账号登录")));
    }
}
