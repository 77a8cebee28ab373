package local.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The game activity starts the SDK; the init answer reaches the game. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InitTest {

    @Test
    public void startReachesTheGamesInitResult() throws Exception {
        Host.startGame();
        JSONObject init = Host.unity("key_sdk_init");
        assertEquals(0, init.getInt("statusCode"));
        assertNotNull(BackendServer.lastRequest("/common/getAppChannelDefine"));
    }
}
