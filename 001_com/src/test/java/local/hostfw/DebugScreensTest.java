/*
 * Opens the host framework's three debug activities with explicit intents from the game activity
 * that Host.startGame brings up. It checks the rows they show, what their copy actions put on the
 * clipboard and the toast that follows. The info screen depends on the debugEnabled flag of the
 * DebugInfoManager singleton, which the test sets and then restores. The interceptor screen gets
 * its values from intent extras, and the crash screen shows what CrashCacheStore holds. Shown
 * texts are compared exactly, including the non-English ones.
 */
package local.hostfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.base.impl.debug.DebugInfoActivity;
import com.bytedance.ttgame.tob.common.host.main.debug.DebugModeActivity;
import com.bytedance.ttgame.tob.common.host.main.debug.InterceptorActivity;
import com.garvobex.sdk.base.util.ResourceUtil;

import jaldalix.common.host.CrashCacheStore;
import jaldalix.common.host.DebugInfoManager;
import jaldalix.common.plugin.HostBuildConfig;

import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** The host framework's three debug screens, opened by explicit intent after the game started. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DebugScreensTest {

    private static Activity open(Activity from, Class<? extends Activity> screen, Intent extras) {
        // Extras from a bare Intent are copied onto the explicit one; null opens the screen with
        // none.
        Intent intent = new Intent(from, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Host.idle();
        return activity;
    }

    private static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; if nothing was copied this throws, failing the
        // test.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static View view(Activity activity, String idName) {
        return activity.findViewById(ResourceUtil.getId(activity, idName));
    }

    @Test
    public void debugInfoRowsAndLongPressCopies() {
        Activity game = Host.startGame();
        // The old value is kept because the manager is a singleton shared with later tests in the
        // same JVM, and finally restores it even when an assertion fails.
        boolean enabled = DebugInfoManager.getInstance().debugEnabled;
        DebugInfoManager.getInstance().debugEnabled = true;
        try {
            Activity screen = open(game, DebugInfoActivity.class, null);
            assertFalse(screen.isFinishing());
            View root = screen.getWindow().getDecorView();
            assertEquals("100004", value(root, "app_id").getText().toString());
            TextView sdk = value(root, "sdk_version");
            assertEquals(HostBuildConfig.VERSION_NAME, sdk.getText().toString());
            assertEquals("bsdk", value(root, "channel").getText().toString());
            // performLongClick returns true only when a long-click listener handled it; that
            // listener copies the value cell's text and shows the toast checked below.
            assertTrue(sdk.performLongClick());
            assertEquals(HostBuildConfig.VERSION_NAME, clipboard(screen));
            assertEquals("sdk_version已复制到粘贴板", ShadowToast.getTextOfLatestToast());

            // without debug mode the screen closes at once
            DebugInfoManager.getInstance().debugEnabled = false;
            // The screen is already finishing right after setup, before anything is shown.
            assertTrue(open(game, DebugInfoActivity.class, null).isFinishing());
        } finally {
            DebugInfoManager.getInstance().debugEnabled = enabled;
        }
    }

    /** The value cell of the row whose name cell shows {@code name}. */
    private static TextView value(View root, String name) {
        // Host.find searches depth first, so the first shown TextView with exactly this text is
        // taken as the name cell, and its next sibling in the same row is the value.
        View label = Host.find(root, name);
        ViewGroup row = (ViewGroup) label.getParent();
        return (TextView) row.getChildAt(row.indexOfChild(label) + 1);
    }

    @Test
    public void interceptorShowsTheErrorAndCopiesIt() {
        Activity game = Host.startGame();
        // status_code and code fill the two labelled code rows, while path, logid and msg make up
        // the copied error text.
        Intent extras = new Intent().putExtra("status_code", 500).putExtra("code", 13)
                .putExtra("path", "/user/login").putExtra("logid", "L42").putExtra("msg", "bad token");
        Activity screen = open(game, InterceptorActivity.class, extras);
        assertEquals("状态码: 500", ((TextView) view(screen, "debug_mode_status_code")).getText().toString());
        assertEquals("错误码: 13", ((TextView) view(screen, "debug_mode_error_code")).getText().toString());
        assertEquals("SDK版本：" + HostBuildConfig.VERSION_NAME,
                ((TextView) view(screen, "debug_mode_sdk_version")).getText().toString());
        view(screen, "debug_mode_btn_copy_error").performClick();
        // The copy joins path, logid and message with newlines; the status and error codes are
        // left out of it.
        assertEquals("接口名称: /user/login\nL42\n报错信息: bad token", clipboard(screen));
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashScreenShowsTheLastCrashAndCopiesIt() {
        Activity game = Host.startGame();
        // The entry is added before the screen is created, so it is already there when the screen
        // reads the cache.
        CrashCacheStore.getInstance().addCache(new IllegalStateException("boom in level 3"));
        Activity screen = open(game, DebugModeActivity.class, null);
        String shown = ((TextView) view(screen, "no_record_hint")).getText().toString();
        // The shown text begins with the exception's toString, and the message argument prints the
        // actual text if the check fails.
        assertTrue(shown, shown.startsWith("java.lang.IllegalStateException: boom in level 3"));
        view(screen, "debug_mode_btn_copy_error").performClick();
        // Copying puts exactly the shown text on the clipboard.
        assertEquals(shown, clipboard(screen));
    }
}
