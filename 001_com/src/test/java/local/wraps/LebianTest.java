/*
 * Calls the split-package and hot-update wraps against LebianSdk. Its calls list records each call
 * with its argument, and setNextResult chooses the code the next answer carries. Each answer is
 * then read from Unity with Host.unity.
 */
package local.wraps;

import static org.junit.Assert.assertEquals;

import com.galtenor.lbsdk.LebianSdk;
import com.jalsania.lebian.library.LebianFenbaoWrap;
import com.jalsania.lebian.library.LebianRegengWrap;

import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Split-package and hot-update calls from Unity; the SDK's answers reach Unity as it sends them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LebianTest {

    private static String lastCall() {
        return LebianSdk.calls.get(LebianSdk.calls.size() - 1);
    }

    @Test
    public void downloadProgressAndUpdateAnswersReachUnity() throws Exception {
        Host.startGame();
        // The chosen result 2 becomes statusCode 2 and the description "code = 2".
        LebianSdk.setNextResult(2);
        LebianFenbaoWrap.downloadFullRes("{\"noPrompt\":true}");
        assertEquals("downloadFullRes[true]", lastCall());
        JSONObject full = Host.unity("key_sdk_download_full_res");
        assertEquals(2, full.getInt("statusCode"));
        assertEquals("code = 2", full.getString("statusDesc"));

        // Progress answers with statusCode 0 and a progress of 100 here.
        LebianFenbaoWrap.getDownloadProportion("{}");
        JSONObject progress = Host.unity("key_sdk_download_proportion");
        assertEquals(0, progress.getInt("statusCode"));
        assertEquals(100, progress.getInt("progress"));

        // an empty tag is no tag
        LebianSdk.setNextResult(1);
        LebianRegengWrap.queryUpdate("{\"tag\":\"\"}");
        assertEquals("queryUpdate[null]", lastCall());
        assertEquals(1, Host.unity("key_sdk_update_result").getInt("statusCode"));
        LebianRegengWrap.queryUpdate("{\"tag\":\"beta\"}");
        assertEquals("queryUpdate[beta]", lastCall());

        // These two are only run; the test passes as long as neither throws.
        LebianRegengWrap.setPrivacyChecked("{}");
        LebianRegengWrap.getHostPackageInfo("{}");
    }
}
