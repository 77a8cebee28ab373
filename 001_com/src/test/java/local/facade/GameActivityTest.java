package local.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garvobex.onesdk.frame.utils.MultiWindowSingleton;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.jalsania.unity.MainActivity;
import com.jalsania.wrap.OneSDKWrap;
import com.kwai.monitor.log.TurboAgent;
import com.unity3d.player.UnityPlayer;

import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

/** The game activity hands its lifecycle and system calls to the SDK facade; exit. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GameActivityTest {

    private static final String PAGE = "[" + MainActivity.class.getName() + "]";

    @Test
    public void lifecycleReachesTheFacadeAndThePartsItsEventsReach() throws Exception {
        Activity game = Host.startGame();
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        TurboAgent.calls.clear();
        // to the background and back: OnPauseEvent / OnResumeEvent reach the ad-tracking plugin
        system.callActivityOnPause(game);
        system.callActivityOnStop(game);
        system.callActivityOnRestart(game);
        system.callActivityOnStart(game);
        system.callActivityOnResume(game);
        system.callActivityOnNewIntent(game, new Intent());
        // (each app start in this JVM registers the plugins on the one bus again, so a call may repeat)
        assertEquals(Arrays.asList("onPagePause" + PAGE, "onPageResume" + PAGE),
                TurboAgent.calls.stream().distinct().collect(Collectors.toList()));

        // a page the SDK opened for a result comes back: the facade reports the privacy page closed
        UnityPlayer.sentMessages.clear();
        Shadows.shadowOf(game).callOnActivityResult(10101, Activity.RESULT_OK, null);
        assertEquals(0, Host.unity("key_sdk_privacy_view_closed").getInt("statusCode"));

        // split screen on and off
        Configuration config = game.getResources().getConfiguration();
        game.onMultiWindowModeChanged(true, config);
        assertTrue(MultiWindowSingleton.isInMultiWindow());
        game.onMultiWindowModeChanged(false, config);

        // the player answers a permission request: the game gets the raw result and the split
        game.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{0, -1});
        JSONObject raw = Host.unity("key_sdk_request_permissions_result");
        assertEquals(7, raw.getInt("requestCode"));
        assertEquals("[0,-1]", raw.getJSONArray("grantResults").toString());
        assertEquals(Manifest.permission.CAMERA, Host.unity("key_sdk_permissions_granted").getJSONArray("permissions").get(0));
        assertEquals(Manifest.permission.RECORD_AUDIO, Host.unity("key_sdk_permissions_denied").getJSONArray("permissions").get(0));

        // the screen changes (fold, rotate): the game hears of it once it has settled for a second
        // (the SDK measures that second on the wall clock, the delayed task runs on the looper's clock)
        game.onConfigurationChanged(config);
        long changed = System.currentTimeMillis();
        Host.idleUntil(() -> System.currentTimeMillis() - changed >= 1000);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONObject screen = Host.unity("key_sdk_screen_changed");
        assertEquals(0, screen.getInt("statusCode"));
        assertTrue(screen.getInt("screenWidth") > 0);

        // the player leaves the game: the process ends
        game.finish();
        system.callActivityOnDestroy(game);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void exitDialogAsksBeforeTheGameIsTold() throws Exception {
        Activity game = Host.startGame();
        // the player presses back: the SDK asks; staying tells the game nothing
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Host.find(dialog.getWindow().getDecorView(), "Stay").performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertNull(Host.unity("key_sdk_exit"));

        // the game asks to exit; the player confirms
        OneSDKWrap.exit("{}");
        Host.idle();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(ResourceUtil.getId(game, "bt_common_utils_dialog_right_tv")).performClick();
        Host.idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, Host.unity("key_sdk_exit").getInt("statusCode"));
    }

    @Test
    public void exitGameEndsTheProcess() {
        Host.startGame();
        SecurityManager before = System.getSecurityManager();
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            MainActivity.ExitGame();
        } catch (SecurityException expected) {
            // System.exit, held back so the test JVM lives
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(0, status[0]);
    }
}
