package local.plugins;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import local.backend.BackendServer;
import local.host.Host;

import org.robolectric.Shadows;

/** Steps the tests of this package share: Logan's start delay, the track events the server got. */
final class Play {
    private Play() {
    }

    /** Runs the main thread's clock on (Logan counts as started one second after its init). */
    static void wait(Duration time) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** The events the track server got, each as its JSON body ({"event", "time", "properties"}). */
    static List<JsonObject> tracked(String event) {
        List<JsonObject> out = new ArrayList<>();
        for (BackendServer.Recorded r : BackendServer.requests()) {
            if (r.path.equals("/track/1234/pushData/mobile")) {
                JsonObject json = JsonParser.parseString(r.body).getAsJsonObject();
                if (event.equals(json.get("event").getAsString())) {
                    out.add(json);
                }
            }
        }
        return out;
    }

    /** Whether the track server got event 501241 (a plugin SDK call) for this SDK, method and data. */
    static boolean trackedCall(String sdk, String method, String data) {
        for (JsonObject json : tracked("501241")) {
            JsonObject p = json.getAsJsonObject("properties");
            if (sdk.equals(p.get("ThirtyName").getAsString()) && method.equals(p.get("IntName").getAsString())
                    && p.get("ReportData").getAsString().contains(data)) {
                return true;
            }
        }
        return false;
    }
}
