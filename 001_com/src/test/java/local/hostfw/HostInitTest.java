/*
 * Drives the host framework through its start-up on a Robolectric device whose main looper is
 * paused, so every check that waits on background work drains the looper through Host.idleUntil.
 * douyinInitReport scans the requests that the local BackendServer recorded, looking for the
 * tracking event that carries the Douyin init answer. The settings test reads back the GET that
 * the early fetch sends, first with the started host's config and then with another app id. The
 * last test flips GBCommonSDK's private onCreate flag by reflection to see init refused and then
 * accepted.
 */
package local.hostfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.hume.readapk.HumeSDK;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.google.gson.JsonObject;

import jaldalix.common.host.SettingsFetcher;
import jaldalix.common.plugin.HostBuildConfig;
import jaldalix.common.plugin.MainBuildConfig;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The host framework's start: Application onCreate, the Douyin plugin's init, the Hume values, the early settings fetch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HostInitTest {

    /** The tracking event the Douyin plugin sends with its init answer, or null. */
    private static JsonObject douyinInitReport() {
        // Walks every recorded request in order and returns the first match, so the first init
        // report is the one read even if a later one exists.
        for (BackendServer.Recorded r : BackendServer.requests()) {
            // Only /track/ bodies that hold a properties object are examined; for any other
            // request this is null and the request is skipped.
            JsonObject properties = r.path.startsWith("/track/") && r.json().has("properties")
                    ? r.json().getAsJsonObject("properties") : null;
            // Both labels must equal the Douyin init values; a report with either one different is
            // passed over.
            if (properties != null && properties.has("IntName") && "初始化".equals(properties.get("IntName").getAsString())
                    && "抖音".equals(properties.get("ThirtyName").getAsString())) {
                return properties;
            }
        }
        return null;
    }

    @Test
    public void startInitAnswersThePlugin() throws Exception {
        Host.startGame();
        // With the looper paused, init's callbacks run only while idleUntil drains it, and a false
        // here means the report never arrived.
        assertTrue(Host.idleUntil(() -> douyinInitReport() != null));
        assertEquals("channelName=douyin,result=success", douyinInitReport().get("ReportData").getAsString());
        assertTrue(GBCommonSDK.isInited());
        // the channel reader's values, as the Toutiao plugin reads them
        assertEquals(HumeSDK.getVersion(), GBCommonSDK.getHumeSDKVersion());
    }

    @Test
    public void initFetchesSettingsFromTheConfiguredHost() {
        // Cleared first so the values checked come from this start-up's fetch and not from static
        // fields a previous test filled.
        SettingsFetcher.settingsJson = null;
        SettingsFetcher.performanceConfig = null;
        Activity game = Host.startGame();
        assertTrue(Host.idleUntil(() -> CommonCoreData.getInstance().getSettingsResponse() != null));
        BackendServer.Recorded get = BackendServer.lastRequest("/service/settings/v3/");
        assertEquals("GET", get.method);
        // 100004 is the app id the host starts with; the second init below swaps it to show that
        // the parameter follows the config.
        assertEquals("100004", get.param("host_aid"));
        assertEquals(String.valueOf(HostBuildConfig.VERSION_CODE), get.param("host_version_code"));
        assertEquals(String.valueOf(MainBuildConfig.VERSION_CODE), get.param("plugin_version_code"));
        // The device id sent is the install random id, read back from the same CommonCoreData
        // instance.
        assertEquals(CommonCoreData.getInstance().getInstallRandomId(), get.param("device_id"));
        assertNotNull(SettingsFetcher.performanceConfig);

        // another app id: the server keeps no settings for it, so it answers empty settings
        InitConfig other = new InitConfig();
        other.appId = "200001";
        // Points the second fetch at the local server's port, so its request is recorded like the
        // first one.
        other.settingsHost = "http://127.0.0.1:" + BackendServer.port();
        SettingsFetcher.settingsJson = null;
        GBCommonSDK.init(game, null, other);
        // Waits on settingsJson and not performanceConfig, because the empty answer leaves
        // performanceConfig null and a wait on it could not end.
        assertTrue(Host.idleUntil(() -> SettingsFetcher.settingsJson != null));
        assertEquals("200001", BackendServer.lastRequest("/service/settings/v3/").param("host_aid"));
        // performanceConfig was non-null after the first fetch, so this shows that the empty
        // settings answer clears it.
        assertNull(SettingsFetcher.performanceConfig);
    }

    @Test
    public void initBeforeApplicationOnCreateFails() throws Exception {
        Activity game = Host.startGame();
        // The field is private and static, hence setAccessible and the null target passed to
        // setBoolean.
        Field created = GBCommonSDK.class.getDeclaredField("isExecuteOnCreate");
        created.setAccessible(true);
        List<String> answers = new ArrayList<>();
        InitCallback callback = new InitCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                answers.add(errorCode + " " + errorMessage);
            }
        };
        // Makes the SDK act as if Application.onCreate had not run, so this init must fail.
        created.setBoolean(null, false);
        try {
            GBCommonSDK.init(game, callback);
        } finally {
            // Restored in finally, so a throwing init cannot leave the flag false for the second
            // call or for later tests.
            created.setBoolean(null, true);
        }
        GBCommonSDK.init(game, callback);
        // Both answers are already in the list with no looper idling in between: first error code
        // -2 with its message, then success.
        assertEquals("[-2 onCreate(...) must be called first, success]", answers.toString());
    }
}
