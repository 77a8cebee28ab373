/*
 * Checks the JPush wrapper that Unity calls: starting the game must call JPushInterface.init, and
 * each alias or tag call must send its answer to Unity under its own msgkey. sent() counts the
 * messages recorded on UnityPlayer whose third element holds that msgkey pair, and the test reads
 * the answers' fields through Host.unity.
 */
package local.wraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.garvobex.sdk.push.jiguang.JiguangPushWrap;
import com.unity3d.player.UnityPlayer;

import local.host.Host;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** JPush from the game: started by MainActivity, alias and tag calls from Unity answered once each. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushTest {

    private static long sent(String msgkey) {
        return UnityPlayer.sentMessages.stream().filter(m -> m[2].contains("\"msgkey\":\"" + msgkey + "\"")).count();
    }

    @Test
    public void aliasAndTagAnswersReachUnityOncePerCall() throws Exception {
        // calls is static and may hold entries from earlier tests, so only the entries after this
        // count are searched. init records no arguments, hence "init[]".
        int before = JPushInterface.calls.size();
        Activity game = Host.startGame();
        assertTrue(JPushInterface.calls.subList(before, JPushInterface.calls.size()).contains("init[]"));

        JiguangPushWrap.init("{}");
        // Counted before binding, so the check below looks for exactly one new answer per call.
        long aliasAnswers = sent(JiguangPushWrap.KEY_SET_ALIAS);
        JiguangPushWrap.bindAlias("{\"alias\":\"player_1\"}");
        Host.idle();
        assertEquals(aliasAnswers + 1, sent(JiguangPushWrap.KEY_SET_ALIAS));
        assertEquals(0, Host.unity(JiguangPushWrap.KEY_SET_ALIAS).getInt("statusCode"));
        JiguangPushWrap.getAlias("{}");
        assertEquals("player_1", Host.unity(JiguangPushWrap.KEY_GET_ALIAS).getString("alias"));

        JiguangPushWrap.cleanTag("{}");
        JiguangPushWrap.setTag("{\"tag\":\"vip\"}");
        JiguangPushWrap.checkTagBindState("{\"tag\":\"vip\"}");
        // Expected "0" for vip, which was set after the clean, and "1" for newbie, which was never
        // set.
        assertEquals("0", Host.unity(JiguangPushWrap.KEY_CHECK_TAG_BIND).getString("isBind"));
        JiguangPushWrap.checkTagBindState("{\"tag\":\"newbie\"}");
        assertEquals("1", Host.unity(JiguangPushWrap.KEY_CHECK_TAG_BIND).getString("isBind"));
        JiguangPushWrap.getAllTag("{}");
        assertEquals("vip", new JSONArray(Host.unity(JiguangPushWrap.KEY_GET_ALL_TAG).getString("tags")).getString(0));

        JiguangPushWrap.getClientId("{}");
        assertEquals(JPushInterface.getRegistrationID(game), Host.unity(JiguangPushWrap.KEY_GET_REGISTER_ID).getString("clientId"));
    }
}
