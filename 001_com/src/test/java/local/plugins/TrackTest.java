/*
 * Checks that a role-level upgrade the game reports through OneSDKWrap is posted by the SDK's
 * analytics client to the track server, and that the bt_upload_data manifest switch stops only
 * that upload. The test waits for the server-time request before its first upgrade. It then flips
 * the switch in the live package metadata around a second upgrade.
 */
package local.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.google.gson.JsonObject;
import com.jalsania.wrap.OneSDKWrap;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** Tracking: the SDK's own analytics client posts each tracked event to the track server, unless bt_upload_data is off. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TrackTest {

    @Test
    public void pluginCallsAreTrackedUnlessUploadIsSwitchedOff() {
        Activity game = Host.startGame();
        // Host.idleUntil runs the paused main looper until the condition holds, so the first
        // upgrade is made only once the getServerTime request has reached the track server.
        assertTrue(Host.idleUntil(() -> BackendServer.lastRequest("/track/1234/getServerTime/java") != null));
        OneSDKWrap.upgradeRole("{\"roleId\":\"r1\",\"roleLevel\":7}");
        assertTrue(Host.idleUntil(() -> Play.trackedCall("头条", "角色升级", "level=7")));
        JsonObject event = Play.tracked("501241").get(0);
        assertTrue(event.get("time").getAsLong() > 0);
        assertEquals(game.getPackageName(), event.getAsJsonObject("properties").get("packageName").getAsString());

        Bundle meta = Shadows.shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        // Level 8 is reported with the switch off, and the switch is back on before any idling.
        // The test therefore passes only if the switch is read during the upgrade call itself and
        // not when the queued upload runs.
        meta.putBoolean("bt_upload_data", false);
        OneSDKWrap.upgradeRole("{\"roleId\":\"r1\",\"roleLevel\":8}");
        meta.putBoolean("bt_upload_data", true);
        OneSDKWrap.upgradeRole("{\"roleId\":\"r1\",\"roleLevel\":9}");
        assertTrue(Host.idleUntil(() -> Play.trackedCall("头条", "角色升级", "level=9")));
        assertFalse(Play.trackedCall("头条", "角色升级", "level=8"));
        // AppLog still records the level-8 update, so the switch stops only the post to the track
        // server.
        assertTrue(AppLog.calls.contains("onEventUpdateLevel[8]"));
    }
}
