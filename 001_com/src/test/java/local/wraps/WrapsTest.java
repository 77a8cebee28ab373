/*
 * Drives the device wraps that Unity calls with a JSON string and checks their answers. The tests
 * cover memory and package queries against shadowed system services, network type codes, locale
 * mapping and launcher icon aliases. They also cover screen, permission and volume events sent to
 * Unity from the game activity, and a download from the local backend. Each test starts the game
 * through Host first, then changes Robolectric's shadow state and calls the wrap directly.
 */
package local.wraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalsania.wrap.AppIconUtilWrap;
import com.jalsania.wrap.DownloadUtilWrap;
import com.jalsania.wrap.LanguageUtilWrap;
import com.jalsania.wrap.MemoryUtilWrap;
import com.jalsania.wrap.NetworkUtilWrap;
import com.jalsania.wrap.PackageUtilWrap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device wraps Unity calls with one JSON string, and the answers it gets back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WrapsTest {

    @Test
    public void memoryAndPackageQueries() throws Exception {
        Activity game = Host.startGame();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4,294,967,296 bytes (4 GiB) and 1L << 30 is 1 GiB. The long shift keeps the
        // values beyond the int range, where 4 << 30 would wrap to 0.
        info.totalMem = 4L << 30;
        info.availMem = 1L << 30;
        Shadows.shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        JSONObject memory = new JSONObject(MemoryUtilWrap.getMemoryInfo("{}"));
        assertEquals(4L << 30, memory.getLong("totalMem"));
        assertEquals(1L << 30, memory.getLong("availMem"));

        Shadows.shadowOf(game.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        assertTrue(PackageUtilWrap.hasSystemFeature("{\"feature\":\"" + PackageManager.FEATURE_NFC + "\"}"));
        // An empty feature name must answer false.
        assertFalse(PackageUtilWrap.hasSystemFeature("{\"feature\":\"\"}"));
        JSONObject bean = new JSONObject(PackageUtilWrap.getAppBean("{}"));
        assertEquals(game.getPackageName(), bean.getString("packageName"));
    }

    @Test
    public void networkTypeCodes() {
        Activity game = Host.startGame();
        ShadowConnectivityManager cm = Shadows.shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE));
        // MainActivity listens to the default network while the game runs
        assertFalse(cm.getNetworkCallbacks().isEmpty());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED);

        // Removes any networks already registered so only the ones added below exist.
        cm.clearAllNetworks();
        cm.addNetwork(ShadowNetwork.newInstance(11), mobile);
        cm.setActiveNetworkInfo(mobile);
        assertEquals(1, NetworkUtilWrap.getCurrentNetworkType("{}"));
        // Wi-Fi wins when both are up
        cm.addNetwork(ShadowNetwork.newInstance(12), wifi);
        // The active info stays mobile here, yet 2 is expected, so the wrap must look at the added
        // Wi-Fi network rather than only at the active info.
        assertEquals(2, NetworkUtilWrap.getCurrentNetworkType("{}"));
        cm.clearAllNetworks();
        cm.addNetwork(ShadowNetwork.newInstance(13), ethernet);
        cm.setActiveNetworkInfo(ethernet);
        // Ethernet, which is neither Wi-Fi nor mobile, is expected as 999.
        assertEquals(999, NetworkUtilWrap.getCurrentNetworkType("{}"));
        cm.setActiveNetworkInfo(null);
        // With no active info the answer is -1, even though the ethernet network is still
        // registered.
        assertEquals(-1, NetworkUtilWrap.getCurrentNetworkType("{}"));
    }

    @Test
    public void languageMapping() {
        Host.startGame();
        // pt-rBR and zh-rSG show where the two versions part: the first falls back to en, while V2
        // gives pt and zh-CN. zh-rHK maps like zh-rTW in both.
        String[][] cases = {
                // system locale, getSystemLanguage, getSystemLanguageV2
                {"en-rUS", "en", "en"}, {"ja-rJP", "jp", "ja"}, {"ko-rKR", "ko", "ko"}, {"pt-rBR", "en", "pt"},
                {"zh-rCN", "zh", "zh-CN"}, {"zh-rTW", "tw", "zh-TW"}, {"zh-rHK", "tw", "zh-TW"},
                {"zh-rSG", "en", "zh-CN"}, {"fr-rFR", "en", "en"},
        };
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            // The locale is passed as the assertion message so a failure names the case.
            assertEquals(c[0], c[1], LanguageUtilWrap.getSystemLanguage("{}"));
            assertEquals(c[0], c[2], LanguageUtilWrap.getSystemLanguageV2("{}"));
        }
    }

    @Test
    public void appIconSwitchesTheLauncherAlias() {
        Activity game = Host.startGame();
        String a = "com.jalsania.color.bt.IconA";
        String b = "com.jalsania.color.bt.IconB";
        AppIconUtilWrap.setAppIcon("{\"enableIcon\":\"" + b + "\",\"disableIcon\":\"" + a + "\"}");
        assertTrue(AppIconUtilWrap.getAppIconSetting("{\"iconName\":\"" + b + "\"}"));
        assertFalse(AppIconUtilWrap.getAppIconSetting("{\"iconName\":\"" + a + "\"}"));
        // The disabled alias is checked in the package manager, not only through the wrap's own
        // answer.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                game.getPackageManager().getComponentEnabledSetting(new ComponentName(game, a)));
    }

    @Test
    public void screenPermissionAndVolumeChangesReachUnity() throws Exception {
        Activity game = Host.startGame();
        // screen size change (fold/unfold): reported once the 1 s debounce has passed
        RuntimeEnvironment.setQualifiers("w600dp-h900dp");
        long changed = System.currentTimeMillis();
        game.onConfigurationChanged(new Configuration(game.getResources().getConfiguration()));
        // Waits a full second of wall time, then also advances the paused looper by a second, so
        // the 1 s debounce has passed on either clock.
        Host.idleUntil(() -> System.currentTimeMillis() - changed >= 1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JSONObject screen = Host.unity("key_sdk_screen_changed");
        assertNotNull(screen);
        android.graphics.Point size = new android.graphics.Point();
        // The expected size is the display's real size after the qualifier change.
        game.getWindowManager().getDefaultDisplay().getRealSize(size);
        assertEquals(size.x, screen.getInt("screenWidth"));
        assertEquals(size.y, screen.getInt("screenHeight"));

        // the system hands the permission result to the game activity
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Request code 7 with CAMERA granted and RECORD_AUDIO denied. The test expects the full
        // result, a granted list starting with CAMERA, and a denied message with statusCode -1
        // starting with RECORD_AUDIO.
        game.onRequestPermissionsResult(7, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        JSONObject all = Host.unity("key_sdk_request_permissions_result");
        assertEquals(7, all.getInt("requestCode"));
        assertEquals(PackageManager.PERMISSION_DENIED, all.getJSONArray("grantResults").getInt(1));
        assertEquals(Manifest.permission.CAMERA, Host.unity("key_sdk_permissions_granted").getJSONArray("permissions").getString(0));
        JSONObject denied = Host.unity("key_sdk_permissions_denied");
        assertEquals(-1, denied.getInt("statusCode"));
        assertEquals(Manifest.permission.RECORD_AUDIO, denied.getJSONArray("permissions").getString(0));

        // media volume key; other streams are not reported
        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        // Music volume is set to 7 before any broadcast, so the later report can be checked
        // against it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        String volumeAction = "android.media.VOLUME_CHANGED_ACTION";
        String streamExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE";
        game.sendBroadcast(new Intent(volumeAction).putExtra(streamExtra, AudioManager.STREAM_RING));
        Host.idle();
        // A ring-stream change must send nothing. The null check also relies on no earlier volume
        // message in this test.
        assertEquals(null, Host.unity("key_sdk_volume_changed"));
        game.sendBroadcast(new Intent(volumeAction).putExtra(streamExtra, AudioManager.STREAM_MUSIC));
        Host.idle();
        JSONObject volume = Host.unity("key_sdk_volume_changed");
        assertEquals(7, volume.getInt("volume"));
        // maxVolume is expected to be the music stream's maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getInt("maxVolume"));
    }

    @Test
    public void downloadsAUrlFromTheBackend() throws Exception {
        Activity game = Host.startGame();
        AtomicReference<Object[]> result = new AtomicReference<>();
        String url = "http://127.0.0.1:" + BackendServer.port() + "/web/banner";
        // The callback is a Kotlin function type, so the lambda returns Unit. The first value is
        // success, and the second is the saved path, or an error message on failure.
        DownloadUtilWrap.downloadRes(game, url, (ok, path) -> {
            result.set(new Object[]{ok, path});
            return kotlin.Unit.INSTANCE;
        });
        // result stays null until the callback runs; idleUntil gives the download time to finish.
        assertTrue(Host.idleUntil(() -> result.get() != null));
        assertEquals(true, result.get()[0]);
        String saved = new String(Files.readAllBytes(new File((String) result.get()[1]).toPath()), StandardCharsets.UTF_8);
        // The backend page for /web/banner is expected to carry its path in the title; the file
        // text is the assertion message.
        assertTrue(saved, saved.contains("<title>/web/banner</title>"));

        // The next request to this path fails with 500 and body "down". result is cleared so the
        // wait below sees only the second callback.
        BackendServer.failNext("/web/banner", 500, "down");
        result.set(null);
        DownloadUtilWrap.downloadRes(game, url, (ok, message) -> {
            result.set(new Object[]{ok, message});
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(Host.idleUntil(() -> result.get() != null));
        assertEquals(false, result.get()[0]);
        // On failure the second value is a message that must mention the status code.
        assertTrue((String) result.get()[1], ((String) result.get()[1]).contains("500"));
    }
}
