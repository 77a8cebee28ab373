package local.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalsania.wrap.OneSDKWrap;
import com.tencent.mm.opensdk.openapi.WXAPIStandIn;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * QR code login: the signed-in player scans another device's QR code and confirms that login. zxing's
 * IntentIntegrator (scan start and result) needs androidx.fragment at run time: until that is on the test
 * class path this fails with NoClassDefFoundError.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QrCodeLoginTest {

    @Test
    public void scannedQrCodeIsConfirmedWithTheSignedInAccount() throws Exception {
        Activity game = Player.openOtherAccounts();
        WXAPIStandIn.setInstalled(true);
        Player.choose("WeChat");
        Player.wechatAnswers("wx-code-qr");
        Player.gameLogin();
        String qrCodeId = BackendServer.newQrCode();

        // the game opens the scanner; the scan screen answers with the QR code's text
        OneSDKWrap.openQrcodeScan("{}");
        Host.idle();
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(game).getNextStartedActivityForResult();
        Intent scanned = new Intent().putExtra("SCAN_RESULT", "http://127.0.0.1/login?qrCodeId=" + qrCodeId + "&type=login");
        Shadows.shadowOf(game).receiveResult(scan.intent, Activity.RESULT_OK, scanned);
        assertTrue(Host.idleUntil(() -> Host.text("确认") != null));
        assertEquals("scanned", BackendServer.qrCodeState(qrCodeId));

        Host.text("确认").performClick();
        assertTrue(Host.idleUntil(() -> "confirmed".equals(BackendServer.qrCodeState(qrCodeId))));
        JsonObject confirm = BackendServer.lastRequest("/login/qrcode/confirm").json();
        assertEquals("wx-code-qr", confirm.get("account").getAsString());
    }
}
