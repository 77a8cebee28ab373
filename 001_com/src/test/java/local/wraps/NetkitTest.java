/*
 * Checks that Netkit monitor records reach the backend's /netkit/monitor path, both those Unity
 * hands to NetkitWrap and the SDK's own timed calls. posts() gathers the backend's recorded
 * requests for that path, checks their headers and turns each body line into a JSON row.
 * content(), events() and postedEvents() dig the eventId out of each row's nested content string.
 * The first test tracks three records and counts the posts. The second seeds the event store with
 * an expired row and a recent row, restarts the monitor, and follows what is deleted, re-sent and
 * kept.
 */
package local.wraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.netkitWrap.NetkitWrap;
import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;
import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** Netkit monitor: Unity's socket/patch/http records and the SDK's own timed calls go to the monitor URL. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NetkitTest {

    /**
     * A socket record with event id 701. The first test checks that its data_length 512 and userId
     * u1 arrive unchanged inside the posted content, and the second test reuses it to start a
     * fresh monitor.
     */
    private static final String SOCKET = "{\"start_timestamp\":1700000000000,\"spend_time\":35,\"data_length\":512,"
            + "\"host_ip\":\"127.0.0.1\",\"gameId\":\"1234\",\"eventId\":\"701\",\"eventName\":\"Socket\",\"userId\":\"u1\"}";

    /** Every monitor request, one list of posted rows each (a re-send posts one row a line). */
    private static List<List<JsonObject>> posts() {
        List<List<JsonObject>> posts = new ArrayList<>();
        for (BackendServer.Recorded r : BackendServer.requests()) {
            if (!r.path.endsWith("/netkit/monitor")) {
                continue;
            }
            // These assertions run on every monitor post each time posts() is called, including
            // from inside idleUntil conditions, so one post with another encoding or agent throws
            // out of the caller.
            assertEquals("gzip", r.header("Content-Encoding"));
            assertEquals("NetKite-Okhttp", r.header("User-Agent"));
            List<JsonObject> rows = new ArrayList<>();
            // A live record posts one line, while a re-send of kept rows posts several, one per
            // line.
            for (String line : r.body.split("\n")) {
                rows.add(JsonParser.parseString(line).getAsJsonObject());
            }
            posts.add(rows);
        }
        return posts;
    }

    private static JsonObject content(JsonObject row) {
        // The row's content field is itself a JSON string, so it is parsed a second time; a row
        // without content throws here, and content without eventId throws in events().
        return JsonParser.parseString(row.get("content").getAsString()).getAsJsonObject();
    }

    private static List<String> events(List<JsonObject> rows) {
        return rows.stream().map(r -> content(r).get("eventId").getAsString()).collect(Collectors.toList());
    }

    /**
     * Flattens every post into one id list in post order, so membership checks ignore how rows
     * were batched.
     */
    private static List<String> postedEvents() {
        return posts().stream().flatMap(p -> events(p).stream()).collect(Collectors.toList());
    }

    @Test
    public void tracksAndTimedSdkCallsReachTheMonitor() {
        Activity game = Host.startGame();
        // NetworkListener timed the SDK's init call (903 SdkGetAppChannelDefine)
        assertTrue(Host.idleUntil(() -> postedEvents().contains("903")));

        NetkitWrap.trackSocketData(SOCKET);
        NetkitWrap.trackPatchData("{\"start_timestamp\":1700000000000,\"spend_time\":900,\"data_length\":4096,"
                + "\"url\":\"http://127.0.0.1/patch.zip\",\"gameId\":\"1234\",\"eventId\":\"801\",\"eventName\":\"Patch\"}");
        // a record without event id is dropped
        NetkitWrap.trackHttpData("{\"start_timestamp\":1700000000000,\"spend_time\":80,\"gameId\":\"1234\",\"eventName\":\"Http\"}");
        NetkitWrap.trackHttpData("{\"start_timestamp\":1700000000000,\"spend_time\":80,\"gameId\":\"1234\",\"eventId\":\"601\",\"eventName\":\"Http\"}");
        assertTrue(Host.idleUntil(() -> postedEvents().containsAll(List.of("701", "801", "601"))));
        // Four posts: the timed init call 903 plus one each for 701, 801 and 601. The record
        // without eventId adds none, and any extra or merged post changes the count.
        assertEquals(4, posts().size());
        for (List<JsonObject> post : posts()) {
            JsonObject row = post.get(0);
            JsonObject content = content(row);
            assertEquals("monitor", row.get("name").getAsString());
            // Only 701 and 601 get field checks; 903 and 801 are held only to the row name.
            if (content.get("eventId").getAsString().equals("701")) {
                assertEquals(512, content.get("data_length").getAsLong());
                assertEquals("u1", content.get("userId").getAsString());
            } else if (content.get("eventId").getAsString().equals("601")) {
                assertEquals(80, content.get("spend_time").getAsLong());
            }
        }
    }

    @Test
    public void refusedRowsAreKeptSentAgainAndExpiredOnesDropped() {
        Activity game = Host.startGame();
        assertTrue(Host.idleUntil(() -> postedEvents().contains("903")));
        // rows kept by earlier runs: one from 73 hours ago, one from an hour ago
        QiniuEventDataDao dao = QiniuEventDataDao.getInstance(game);
        // Row times are set relative to the wall clock. The 73-hour row must be deleted as expired
        // and the 1-hour row kept, so the test only pins the cutoff somewhere between those ages.
        long now = System.currentTimeMillis();
        dao.add(row(now - TimeUnit.HOURS.toMillis(73), "old"));
        dao.add(row(now - TimeUnit.HOURS.toMillis(1), "recent"));

        // the next run: its first record starts the monitor (expired rows deleted), and the monitor takes it
        QiniuHttpmonitors.instance = null;
        NetkitWrap.trackSocketData(SOCKET);
        // Both must hold at once: 701 was posted and the store holds just "recent". That means
        // "old" is gone and "recent" has not yet been re-sent.
        assertTrue(Host.idleUntil(() -> postedEvents().contains("701") && events(stored(dao)).equals(List.of("recent"))));

        // a minute after the monitor started, the kept rows go out again in one post, then are deleted
        int before = posts().size();
        // Moves the paused main looper a minute ahead so the delayed re-send runs without real
        // waiting.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(Host.idleUntil(() -> posts().size() > before && stored(dao).isEmpty()));
        assertEquals(List.of("recent"), events(posts().get(posts().size() - 1)));
        assertFalse(postedEvents().contains("old"));

        // a raw record (not checked by the client) without event id: the monitor refuses it, the row is kept
        String raw = "{\"eventName\":\"Socket\",\"gameId\":\"1234\"}";
        QiniuHttpmonitors.getInstance(game).trackData(raw);
        // One row, because the kept rows were deleted after the re-send above.
        assertTrue(Host.idleUntil(() -> stored(dao).size() == 1));
        assertEquals(raw, dao.queryForAllByUpdateTime().get(0).getQiNiuData());
    }

    /**
     * Wraps each stored record as {"content": data} so events() reads the store the same way as
     * posted rows.
     */
    private static List<JsonObject> stored(QiniuEventDataDao dao) {
        List<JsonObject> rows = new ArrayList<>();
        for (QiniuEventData data : dao.queryForAllByUpdateTime()) {
            JsonObject row = new JsonObject();
            row.addProperty("content", data.getQiNiuData());
            rows.add(row);
        }
        return rows;
    }

    private static QiniuEventData row(long time, String eventId) {
        QiniuEventData data = new QiniuEventData();
        data.setTime(time);
        data.setQiNiuData("{\"eventId\":\"" + eventId + "\",\"eventName\":\"Socket\",\"gameId\":\"1234\"}");
        return data;
    }
}
