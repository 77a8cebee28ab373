/*
 * Checks NativeManager, which Unity calls: which game object and method answers are sent to,
 * whether a wrap method exists, logging under its tag, and the app icon id.
 * LebianFenbaoWrap.getDownloadProportion serves only as a call that produces an answer to read.
 */
package local.wraps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalsania.bridge.NativeManager;
import com.jalsania.lebian.library.LebianFenbaoWrap;
import com.unity3d.player.UnityPlayer;

import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

/** The bridge Unity talks through: game object, method check, log, icon and the Unity engine path. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NativeManagerTest {

    private static String[] lastSent() {
        // Each sent message is an array whose first item is the game object and second the method.
        return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    @Test
    public void unityCallsReachTheBridgeAndAnswersGoToTheChosenGameObject() throws Exception {
        Activity game = Host.startGame();
        // Unity engine (no Laya runtime): the game activity is Unity's, answers go by UnitySendMessage
        assertSame(game, NativeManager.getActivity());
        LebianFenbaoWrap.getDownloadProportion("{}");
        assertEquals("AoUnityStarter", lastSent()[0]);
        assertEquals("HandleNative", lastSent()[1]);
        try {
            NativeManager.setGameObject("{\"gameObject\":\"GameRoot\"}");
            LebianFenbaoWrap.getDownloadProportion("{}");
            assertEquals("GameRoot", lastSent()[0]);
        } finally {
            // An empty object restores the default game object. Doing it in finally keeps GameRoot
            // from carrying over if an assertion fails.
            NativeManager.setGameObject("{}");
        }
        LebianFenbaoWrap.getDownloadProportion("{}");
        assertEquals("AoUnityStarter", lastSent()[0]);

        // Both the class and the method must exist; a missing method or a missing class each give
        // false.
        assertTrue(NativeManager.isMethodExist(
                "{\"targetClazz\":\"com.jalsania.wrap.NetworkUtilWrap\",\"targetMethod\":\"getCurrentNetworkType\"}"));
        assertFalse(NativeManager.isMethodExist(
                "{\"targetClazz\":\"com.jalsania.wrap.NetworkUtilWrap\",\"targetMethod\":\"getSystemLanguage\"}"));
        assertFalse(NativeManager.isMethodExist("{\"targetClazz\":\"com.jalsania.wrap.NoSuchWrap\",\"targetMethod\":\"m\"}"));

        NativeManager.log("{\"content\":\"hello from unity\"}");
        assertTrue(ShadowLog.getLogsForTag(NativeManager.TAG).stream().anyMatch(l -> "hello from unity".equals(l.msg)));

        int icon = NativeManager.getIconResId();
        assertNotEquals(0, icon);
        // The id is the app's drawable named icon, looked up by name.
        assertEquals(game.getResources().getIdentifier("icon", "drawable", game.getPackageName()), icon);
    }
}
