/*
 * Writes a small file into the cache and has ShareUtil copy it for sharing, then checks that two
 * FileProvider authorities serve the copy. It next checks the share client test with and without
 * the client package installed, and finally empties the share directory.
 */
package local.plugins;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.sharesdk.framework.Platform;

import com.garvobex.onesdk.share.ShareManager;
import com.garvobex.onesdk.share.utils.ShareUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** Share helpers: the image copy handed out through the share FileProvider, the client check, the clean-up. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareTest {

    @Test
    public void sharedImageIsServedByTheProviderAndCleanedAfterwards() throws Exception {
        Activity game = Host.startGame();
        byte[] image = "png bytes".getBytes(StandardCharsets.UTF_8);
        File shot = new File(game.getCacheDir(), "shot.png");
        Files.write(shot.toPath(), image);
        // The copy gets a new name starting sdk_share_file_ with a .jpg ending regardless of the
        // source's extension, and keeps the same bytes.
        File copy = new File(ShareUtil.copyAndRenameShareFile(shot.getPath()));
        assertTrue(copy.getName().startsWith("sdk_share_file_") && copy.getName().endsWith(".jpg"));
        assertArrayEquals(image, Files.readAllBytes(copy.toPath()));
        for (String authority : new String[]{"com.jalsania.color.bt.share.fileprovider", "com.jalsania.color.bt.xhs.fileprovider"}) {
            Uri uri = FileProvider.getUriForFile(game, authority, copy);
            // Both authorities give the same path segment, so the copy's directory is exposed
            // under bt_external_files by each provider.
            assertEquals("content://" + authority + "/bt_external_files/" + copy.getName(), uri.toString());
        }

        Platform wechat = new Platform();
        // With the stub platform reporting no client, the check fails until the package it looks
        // for is installed; the second check passes with the platform still reporting false.
        Platform.setClientValid(false);
        assertFalse(ShareUtil.isPlatformClientValid(wechat, ShareManager.SharePlatform.WechatFriend));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tencent.mm";
        Shadows.shadowOf(game.getPackageManager()).installPackage(installed);
        assertTrue(ShareUtil.isPlatformClientValid(wechat, ShareManager.SharePlatform.WechatMoment));
        // A null platform gives false even with the package installed.
        assertFalse(ShareUtil.isPlatformClientValid(null, ShareManager.SharePlatform.WechatMoment));

        File other = new File(copy.getParentFile(), "keep.txt");
        Files.write(other.toPath(), image);
        ShareUtil.cleanShareDir();
        assertFalse(copy.exists());
        // Only the share copies are removed: a file of another name in the same directory keeps
        // its bytes.
        assertTrue(other.exists());
        assertEquals(image.length, other.length());
    }
}
