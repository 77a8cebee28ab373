/*
 * Checks the QR scan path: qrCodeScan asks the game activity to start QRCodeScanActivity for a
 * result, and the intent extras decide which buttons the scan screen shows. The result handed back
 * to the game activity reaches Unity with statusCode 0 and the scanned text, or with -1 when the
 * scan is cancelled. text() resolves button labels from string resources, and findViewfinder()
 * walks the view tree.
 */
package local.wraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.zxing.client.android.Intents;
import com.jalsania.android.qrcode.scanner.QRCodeScanActivity;
import com.jalsania.android.qrcode.scanner.QRCodeScanManager;
import com.jalsania.android.qrcode.scanner.QRCodeScannerWrap;
import com.jalsania.android.qrcode.scanner.WhiteFrameViewfinderView;

import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/** Unity's QR scan: the scan screen opens with the asked buttons; its result reaches Unity through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QrScanTest {

    @Test
    public void scanResultReachesUnity() throws Exception {
        Activity game = Host.startGame();
        ShadowActivity screen = Shadows.shadowOf(game);
        QRCodeScannerWrap.qrCodeScan("{\"albumEnable\":false}");
        // Takes the intent the game started, so the later getNextStartedActivityForResult sees
        // only the second scan.
        ShadowActivity.IntentForResult scan = screen.getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Each default is the opposite of the expected value: album was turned off by the JSON,
        // and flash is on though the JSON never names it.
        assertFalse(scan.intent.getBooleanExtra(QRCodeScanManager.EXTRA_ALBUM_ENABLE, true));
        assertTrue(scan.intent.getBooleanExtra(QRCodeScanManager.EXTRA_FLASH_ENABLE, false));

        // Built from the same intent, so its layout shows what the extras ask for.
        Activity scanner = Robolectric.buildActivity(QRCodeScanActivity.class, scan.intent).create().get();
        View root = scanner.getWindow().getDecorView();
        assertNotNull(Host.find(root, text(scanner, "scanner_flash")));
        // The album label must be absent, matching albumEnable false.
        assertEquals(null, Host.find(root, text(scanner, "scanner_album")));
        assertNotNull(findViewfinder(root));

        // Delivers the result to the game activity as if the scan screen had finished.
        screen.receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "https://example.invalid/join?room=7"));
        JSONObject result = Host.unity("key_qr_code_scan");
        assertEquals(0, result.getInt("statusCode"));
        assertEquals("https://example.invalid/join?room=7", result.getString("scanResult"));

        QRCodeScannerWrap.qrCodeScan("{}");
        scan = screen.getNextStartedActivityForResult();
        screen.receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals(-1, Host.unity("key_qr_code_scan").getInt("statusCode"));
    }

    private static String text(Activity activity, String name) {
        // getIdentifier gives 0 for an unknown name, and getString(0) then throws, so a renamed
        // string fails here rather than in find.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    /**
     * Depth-first; returns the first WhiteFrameViewfinderView found, or null.
     */
    private static View findViewfinder(View view) {
        if (view instanceof WhiteFrameViewfinderView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findViewfinder(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
