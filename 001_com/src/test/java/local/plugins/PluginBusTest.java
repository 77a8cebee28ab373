/*
 * Builds a fresh plugin bus and manager over the game's activity, flips the btToutiaoPluginEnable
 * switch in the app's meta-data and fires level-up events through the bus, checking which stub
 * SDKs record them.
 */
package local.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.applog.AppLog;
import com.garvobex.onesdk.event.role.OnUpgradeRoleEvent;
import com.garvobex.onesdk.oneplugin.bus.invocation.InvocationManager;
import com.garvobex.onesdk.oneplugin.bus.plugin.PluginManager;
import com.kwai.monitor.log.TurboAgent;

import java.util.Collections;

import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** The plugin bus: the plugins named in assets/oneplugin register when their manifest switch is on, once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PluginBusTest {

    @Test
    public void switchDecidesWhetherAPluginRegisters() {
        Activity game = Host.startGame();
        // The meta-data bundle is changed in place through the Robolectric shadow, so
        // registerPluginsIfNeed reads the new switch value without a restart.
        Bundle meta = Shadows.shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        meta.putBoolean("btToutiaoPluginEnable", false);
        // A bus of its own, so only the plugins this manager registers answer the events below.
        InvocationManager bus = new InvocationManager();
        PluginManager plugins = new PluginManager(bus);
        plugins.registerPluginsIfNeed(game);
        // A level taken from the clock keeps this test's entries apart from those other tests left
        // in the shared static call lists.
        int level = 40_000 + (int) (System.nanoTime() % 10_000);
        bus.invoke(new OnUpgradeRoleEvent("r1", level, "hero", null));
        assertTrue(TurboAgent.calls.contains("onGameUpgradeRole[" + level + "]"));
        assertFalse(AppLog.calls.contains("onEventUpdateLevel[" + level + "]"));

        meta.putBoolean("btToutiaoPluginEnable", true);
        // Registering again after the switch is on adds the AppLog plugin; the frequency checks
        // below show no plugin is added a second time.
        plugins.registerPluginsIfNeed(game);
        bus.invoke(new OnUpgradeRoleEvent("r1", level + 1, "hero", null));
        assertEquals(1, Collections.frequency(AppLog.calls, "onEventUpdateLevel[" + (level + 1) + "]"));
        // kuaishou has two switch keys and was already on: it still runs once per event
        assertEquals(1, Collections.frequency(TurboAgent.calls, "onGameUpgradeRole[" + (level + 1) + "]"));
    }
}
