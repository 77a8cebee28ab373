/*
 * Drives one game session through login, role creation, a level-up and a pay, then checks that the
 * stub SDK classes recorded the matching calls. Each stub keeps a static list of call strings that
 * outlives a single test. The test therefore notes each list's size first, and the helpers since
 * and has look only at entries added after that point. The main looper is paused, so posted work
 * runs only when Host.idle or Host.idleUntil drives it.
 */
package local.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import cn.gravity.android.GravityEngineSDK;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.garvobex.onesdk.yd.pay.activity.PayActivity;
import com.jalsania.wrap.OneSDKWrap;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import local.backend.BackendServer;
import local.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** The channel plugins (Douyin, Toutiao, Yinli, Kuaishou, GDT) report launch, login, register, role and pay events to their SDKs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChannelSdkTest {

    @Test
    public void launchLoginRolesAndPayReachTheAdSdks() throws Exception {
        // Sizes taken before the game starts mark where this session's entries begin; entries left
        // by earlier tests in the same JVM stay before them.
        int appLog = AppLog.calls.size();
        int turbo = TurboAgent.calls.size();
        int gdt = GDTAction.calls.size();
        int gravity = GravityEngineSDK.calls.size();
        Activity game = Host.startGame();
        assertTrue(since(AppLog.calls, appLog).contains("init[100001, 1]"));
        assertTrue(since(TurboAgent.calls, turbo).contains("onAppActive[]"));
        assertTrue(since(GDTAction.calls, gdt).contains("logAction[START_APP]"));
        // The init calls above are checked right after startGame, but the active event comes later
        // from posted work, so this check idles the looper until it appears.
        assertTrue(Host.idleUntil(() -> since(AppLog.calls, appLog).contains("onEventV3[active, null]")));

        assertEquals(0, Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD).getInt("statusCode"));
        // Only the register track is waited for; the checks after it run without idling and rely
        // on those calls having landed by then.
        assertTrue(Host.idleUntil(() -> has(since(GravityEngineSDK.calls, gravity), "track[$AppRegister, {\"userId\"")));
        assertTrue(has(since(GravityEngineSDK.calls, gravity), "track[$AppLogin, {\"userId\""));
        assertTrue(has(since(AppLog.calls, appLog), "onEventLogin["));
        assertTrue(has(since(AppLog.calls, appLog), "onEventRegister["));
        assertTrue(since(TurboAgent.calls, turbo).contains("onRegister[]"));
        assertTrue(has(since(GDTAction.calls, gdt), "logAction[LOGIN, "));
        assertTrue(has(since(GDTAction.calls, gdt), "logAction[REGISTER, "));

        OneSDKWrap.createRole("{\"roleId\":\"r-77\",\"roleName\":\"Hero77\",\"roleLevel\":1}");
        OneSDKWrap.upgradeRole("{\"roleId\":\"r-77\",\"roleName\":\"Hero77\",\"roleLevel\":12}");
        // Runs the looper so the work posted by createRole and upgradeRole reaches the plugins
        // before the lists are read.
        Host.idle();
        assertTrue(since(AppLog.calls, appLog).contains("onEventCreateGameRole[r-77]"));
        assertTrue(since(AppLog.calls, appLog).contains("onEventUpdateLevel[12]"));
        assertTrue(since(TurboAgent.calls, turbo).contains("onGameCreateRole[Hero77]"));
        assertTrue(since(TurboAgent.calls, turbo).contains("onGameUpgradeRole[12]"));
        assertTrue(has(since(GDTAction.calls, gdt), "logAction[CREATE_ROLE, "));
        assertTrue(has(since(GDTAction.calls, gdt), "logAction[UPDATE_LEVEL, "));

        PayTask.setNextResultStatus("9000");
        // Cleared so Host.unity("key_sdk_pay") can only find the answer to this pay.
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.pay("{\"money\":650,\"productName\":\"65 gems\",\"goodsId\":\"g65\",\"roleId\":\"r-77\","
                + "\"roleName\":\"Hero77\",\"serverId\":\"s1\",\"serverName\":\"S1\"}");
        View pay = Host.started(PayActivity.class).getWindow().getDecorView();
        // The two clicks go in this order, the method choice first and then the confirm button,
        // each found by its text in the PayActivity window.
        Host.find(pay, "支付宝").performClick();
        Host.find(pay, "确认支付").performClick();
        assertTrue(Host.idleUntil(() -> Host.unity("key_sdk_pay") != null));
        assertEquals(0, Host.unity("key_sdk_pay").getInt("statusCode"));
        // 650 fen: Kuaishou gets 6.5 yuan, Toutiao whole yuan
        assertTrue(since(AppLog.calls, appLog).stream()
                .anyMatch(c -> c.startsWith("onEventPurchase[商品, 65 gems, ") && c.endsWith(", 1, 支付宝支付, ¥, true, 6]")));
        assertTrue(since(TurboAgent.calls, turbo).contains("onPay[6.5]"));
        assertTrue(has(since(GDTAction.calls, gdt), "logAction[PURCHASE, "));
    }

    private static List<String> since(List<String> calls, int from) {
        // Copies the tail rather than returning the subList view, so later appends to the shared
        // list cannot break a caller iterating the result; a list of 10 entries with from = 7
        // gives its last three.
        return new ArrayList<>(calls.subList(from, calls.size()));
    }

    /**
     * Prefix match, since many recorded calls end in values the test cannot predict, such as the
     * user id.
     */
    private static boolean has(List<String> calls, String start) {
        for (String call : calls) {
            if (call.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
