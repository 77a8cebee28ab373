package local.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.stream.Collectors;

/** The login steps are tracked: the events reach the tracking server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrackTest {

    private static List<JsonObject> events() {
        return BackendServer.requests().stream().filter(r -> r.path.contains("/track/"))
                .map(BackendServer.Recorded::json).filter(j -> j.has("event")).collect(Collectors.toList());
    }

    private static JsonObject event(String id) {
        return events().stream().filter(e -> id.equals(e.get("event").getAsString())).reduce((a, b) -> b).orElse(null);
    }

    @Test
    public void loginStepsReachTheTrackingServer() {
        Host.startGame();
        Player.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD);
        assertTrue(Host.idleUntil(() -> event("500992") != null));
        // start, first page shown without history, SMS page, type chosen, type submitted
        for (String id : new String[]{"500987", "500988", "500991", "500989"}) {
            assertTrue(id, event(id) != null);
        }
        assertEquals("0", event("500988").getAsJsonObject("properties").get("LoginHistory").getAsString());
        assertEquals("天梯账号登录", event("500989").getAsJsonObject("properties").get("LoginType").getAsString());
        assertEquals("天梯账号登录", event("500992").getAsJsonObject("properties").get("LoginType").getAsString());
    }
}
