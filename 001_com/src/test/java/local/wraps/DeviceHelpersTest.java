/*
 * Exercises the static helpers the game and SDK call directly: cutout safe area, asset listing,
 * manifest meta-data, storage paths and free space, the app language, and the alert and loading
 * dialogs. Each runs against the Robolectric environment. Asset listing answers through a
 * callback, so the test waits for it with Host.idleUntil. The other helpers are checked right
 * after the call or after an idle.
 */
package local.wraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.os.Bundle;
import android.os.Environment;

import com.jalsania.sdk.common.utils.LanguageUtils;
import com.jalsania.sdk.common.utils.ui.BaseAlertDialog;
import com.jalsania.sdk.common.utils.ui.SDKDialog;
import com.jalsania.storage.StorageUtils;
import com.jalsania.unity.util.AssetsUtil;
import com.jalsania.unity.util.CutoutHelper;
import com.jalsania.unity.util.ManifestUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Helpers the game and the SDK call beside the JSON wraps: safe area, assets, meta-data, storage, language, dialogs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceHelpersTest {

    @Test
    public void safeAreaAssetsMetaDataAndStorage() {
        Activity game = Host.startGame();
        // The cutout info is gathered once the paused looper runs, and the safe rect is then
        // compared with the display's full metrics.
        CutoutHelper.initCutoutInfo(game);
        Host.idle();
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // no cutout: the whole screen is safe
        assertEquals(metrics.widthPixels, CutoutHelper.getSafeRect().getWidth());
        assertEquals(metrics.heightPixels, CutoutHelper.getSafeRect().getHeight());

        AtomicReference<String[]> listed = new AtomicReference<>();
        // The callback receives the file names under the asset folder, and idleUntil waits until
        // it has been called.
        AssetsUtil.getFilesFromAssets(game, "oneplugin", listed::set);
        assertTrue(Host.idleUntil(() -> listed.get() != null));
        assertTrue(Arrays.asList(listed.get()).contains("frame.onepluginconf"));
        listed.set(null);
        // An empty folder name gives an empty array rather than no answer.
        AssetsUtil.getFilesFromAssets(game, "", listed::set);
        assertTrue(Host.idleUntil(() -> listed.get() != null));
        assertEquals(0, listed.get().length);

        // Robolectric's package info is mutable, so meta-data can be added for this test. The
        // other keys read below already have values in it.
        Bundle meta = Shadows.shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        meta.putString("unityChannel", "x_0042");
        // The stored value x_0042 comes back as 0042, and a missing key gives the default.
        assertEquals("0042", ManifestUtil.getMetaData(game, "unityChannel", "none"));
        assertEquals("none", ManifestUtil.getMetaData(game, "noSuchKey", "none"));
        // Integer and boolean meta-data are read as typed values, here 1234 and true.
        assertEquals(1234, ManifestUtil.getIntMetaData(game, "garvobexId", 0));
        assertTrue(ManifestUtil.getBooleanMetaData(game, "btShowPolicy", false));

        File album = StorageUtils.getImageSaveDir("Game");
        // The album folder is the named subfolder of the public DCIM directory.
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Game"), album);
        // external storage not mounted: the app's internal cache; mounted: the external one
        assertEquals(game.getCacheDir(), StorageUtils.getDiskCacheDir(game));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(game.getExternalCacheDir(), StorageUtils.getDiskCacheDir(game));
        // 8 MiB free: not enough for the 10 MiB default, enough for 5 MiB plus 1 MiB headroom
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4096, 2048, 2048);
        assertFalse(StorageUtils.checkExternalStorageSpace(0));
        assertTrue(StorageUtils.checkExternalStorageSpace(5L << 20));
        // 7 MiB plus the 1 MiB headroom is exactly the 8 MiB free (4096 × 2048 bytes), and that is
        // refused, so an exact fit does not pass.
        assertFalse(StorageUtils.checkExternalStorageSpace(7L << 20));
    }

    @Test
    public void appLanguageIsAppliedAndKept() {
        Activity game = Host.startGame();
        Context app = game.getApplicationContext();
        // The applied language reaches the activity, the application context, and a base context
        // wrapped by attachBaseContext.
        LanguageUtils.applyLanguage(game, Locale.JAPAN);
        Host.idle();
        assertEquals(Locale.JAPAN, LanguageUtils.getAppliedLanguage(game));
        assertEquals(Locale.JAPAN, LanguageUtils.getContextLanguage(app));
        assertEquals(Locale.JAPAN, LanguageUtils.getContextLanguage(LanguageUtils.attachBaseContext(game.getBaseContext())));
        assertTrue(LanguageUtils.isAppliedLanguage(game, Locale.JAPAN));

        // following the system again: nothing applied, the system language back in use
        LanguageUtils.applyLanguage(game, null);
        Host.idle();
        assertNull(LanguageUtils.getAppliedLanguage(game));
        assertEquals(LanguageUtils.getSystemLanguage(), LanguageUtils.getContextLanguage(app));

        // Chinese with HK maps to zh-TW and with SG to zh-CN, case does not matter, and English
        // drops its region.
        assertEquals("zh-TW", LanguageUtils.convertStandard("zh", "HK"));
        assertEquals("zh-CN", LanguageUtils.convertStandard("ZH", "sg"));
        assertEquals("en", LanguageUtils.convertStandard("EN", "US"));
    }

    @Test
    public void alertAndLoadingDialogs() {
        Activity game = Host.startGame();
        AtomicBoolean confirmed = new AtomicBoolean();
        BaseAlertDialog.showDialog(game, "Notice", "Update ready", "Later", null, "Update",
                null, null, v -> confirmed.set(true), false, false, null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        View root = alert.getWindow().getDecorView();
        assertNotNull(Host.find(root, "Update ready"));
        assertNotNull(Host.find(root, "Later"));
        // The Update button runs the listener passed in above, which sets the flag.
        Host.find(root, "Update").performClick();
        assertTrue(confirmed.get());
        // hideDialog is static, needs no dialog reference, and dismisses this alert.
        BaseAlertDialog.hideDialog();
        assertFalse(alert.isShowing());

        SDKDialog loading = new SDKDialog(game);
        loading.showDialog("Loading");
        assertTrue(loading.isShowing());
        assertNotNull(Host.find(loading.getWindow().getDecorView(), "Loading"));
    }
}
