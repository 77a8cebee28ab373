/*
 * Exercises the Frankie patch content provider at the package name plus .frankie through
 * ContentResolver.call, and PatchManager's saved patch list, which is pruned against the component
 * versions handed to Frankie.init. DIR names both the SharedPreferences file the provider serves
 * and the folder under the app's files dir that holds patch files. Each test starts its own game.
 * frankieOff runs after every test and resets Frankie with a null config, which is the state the
 * first test expects when it asks the provider before any setup.
 */
package local.hostfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.frankie.Frankie;
import com.bytedance.frankie.FrankieConfig;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

import jaldalix.common.host.PatchInfo;
import jaldalix.common.host.PatchManager;

import local.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Frankie patch provider ({@code <pkg>.frankie}) and the patch list it serves. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PatchTest {
    private static final String DIR = "frankie_patch";

    @After
    public void frankieOff() {
        Frankie.init(null, new HashMap<>());
    }

    /**
     * Calls the provider's method with no argument and no extras; a null Bundle is a legal answer,
     * as the first assertion shows.
     */
    private static Bundle call(Activity activity, String method) {
        Uri uri = Uri.parse("content://" + activity.getPackageName() + ".frankie");
        return activity.getContentResolver().call(uri, method, null, null);
    }

    @Test
    public void providerAnswersQueryOnceFrankieIsReady() {
        Activity game = Host.startGame();
        // Before Frankie.init the provider answers null instead of a Bundle.
        assertNull(call(game, "query"));
        Frankie.init(new FrankieConfig(DIR), new HashMap<>());
        // Writes the key straight into the provider's preferences file; commit makes it readable
        // before the next call.
        game.getSharedPreferences(DIR, 0).edit().putString("patch_sdk_key", "{\"name\":\"main_2.4.5.0\"}").commit();
        assertEquals("{\"name\":\"main_2.4.5.0\"}", call(game, "query").getString("patch_sdk_key"));
        call(game, "clear");
        // clear leaves an empty string under the key, not a missing key.
        assertEquals("", call(game, "query").getString("patch_sdk_key"));
        // "notify" tells the observers in other processes
        call(game, "notify");
        List<ShadowContentResolver.NotifiedUri> notified =
                Shadows.shadowOf(game.getApplication().getContentResolver()).getNotifiedUris();
        // Only the newest notification is checked, since start-up may have notified other URIs
        // before it.
        assertEquals("content://" + game.getPackageName() + ".frankie", notified.get(notified.size() - 1).uri.toString());
    }

    @Test
    public void patchesForAnotherSdkVersionArePrunedWithTheirFiles() {
        Activity game = Host.startGame();
        Map<String, String> versions = new HashMap<>();
        versions.put("main", "2.4.5.0");
        // Only main gets a configured version, 2.4.5.0.
        Frankie.init(new FrankieConfig(DIR), versions);
        PatchManager.init();
        PatchManager.savePatches(game, Arrays.asList(new PatchInfo("main_2.4.5.0", true, false),
                new PatchInfo("main_2.4.4.0", false, true), new PatchInfo("share_1.0", false, true)), true);
        File old = new File(CommonCoreData.getInstance().getContext().getFilesDir(), DIR + "/main_2.4.4.0");
        // mkdirs returning true proves the folder did not exist yet, so its absence after the read
        // comes from the prune.
        assertTrue(old.mkdirs());

        assertEquals("[main_2.4.5.0]", names(PatchManager.getPatches(game, true)));
        assertFalse(old.exists());
        // other processes read the pruned list through the provider
        assertEquals("[main_2.4.5.0]", names(PatchManager.getPatches(game, false)));
    }

    private static String names(List<PatchInfo> patches) {
        // Reduces the patches to their names in list order, matching the text form of the expected
        // strings.
        List<String> names = new ArrayList<>();
        for (PatchInfo info : patches) {
            names.add(info.getName());
        }
        return names.toString();
    }
}
