/*
 * Follows the game's OneSDKWrap.pay call through a logged-in account, the orders BackendServer
 * records, the SDK's pay screen and the payment SDKs, ending at the key_sdk_pay message the game
 * gets. startLoggedIn runs first in each test. payScreen clears messages, pays with the fixed
 * ORDER and returns the started PayActivity. confirm taps a channel by its text and then the
 * confirm button, and gameResult waits for the result. The tests cover two app channels unpaid
 * then paid, the H5 pay page with its JavaScript bridge, paying after logout, and refused orders.
 */
package local.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garvobex.onesdk.yd.pay.activity.H5PayActivity;
import com.garvobex.sdk.base.util.ResourceUtil;
import com.jalsania.sdk.common.utils.webview_v2.BaseJavascriptInterface;
import com.jalsania.wrap.OneSDKWrap;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIStandIn;
import com.unity3d.player.UnityPlayer;

import local.backend.BackendServer;
import local.host.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

/** The game's pay call through the order, the pay screen and the billing stand-ins to the game's pay result. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayTest {

    /**
     * money 600 is shown on screen as ¥6.00 and sent as "600", so the amount is in hundredths.
     */
    private static final String ORDER = "{\"money\":600,\"productName\":\"60 gems\",\"goodsId\":\"g60\",\"gameGold\":\"60\","
            + "\"callBackInfo\":\"cb1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"S1\"}";

    /**
     * Resolves the id name to a resource id through ResourceUtil before the lookup.
     */
    private static View view(View root, String idName) {
        return root.findViewById(ResourceUtil.getId(root.getContext(), idName));
    }

    /** The start, then the account login as the player does it in the SDK's login dialog. */
    private static void startLoggedIn() {
        Host.startGame();
        // optInt gives -1 when statusCode is missing, so a missing field fails like a non-zero
        // status.
        assertEquals(0, Host.passwordLogin(BackendServer.DEFAULT_ACCOUNT, BackendServer.DEFAULT_PASSWORD).optInt("statusCode", -1));
    }

    /** The game pays; the SDK places the order and opens its pay screen. */
    private static Activity payScreen() {
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.pay(ORDER);
        // Returns the PayActivity the SDK started once the order was placed.
        return Host.started(com.garvobex.onesdk.yd.pay.activity.PayActivity.class);
    }

    /** The player picks a channel and confirms. */
    private static void confirm(Activity pay, String channelText) {
        View root = pay.getWindow().getDecorView();
        // Views are matched by their shown text. The channel is tapped before the confirm button
        // so the confirm applies to it.
        Host.find(root, channelText).performClick();
        Host.find(root, "确认支付").performClick();
    }

    /** The pay result the game gets. */
    private static JSONObject gameResult() {
        assertTrue(Host.idleUntil(() -> Host.unity("key_sdk_pay") != null));
        return Host.unity("key_sdk_pay");
    }

    @Test
    public void alipayUnpaidThenPaid() throws Exception {
        startLoggedIn();
        Activity pay = payScreen();
        assertNotNull(Host.find(pay.getWindow().getDecorView(), "¥6.00"));
        confirm(pay, "支付宝");
        JSONObject unpaid = gameResult();
        // Without a preset result, the first payment comes back as -35 and the pay screen
        // finishes.
        assertEquals(-35, unpaid.getInt("statusCode"));
        assertTrue(pay.isFinishing());
        com.google.gson.JsonObject order = BackendServer.lastRequest("/pay/addOrder").json().getAsJsonObject("chargeData");
        // This channel's order carries paymentId 5, while the other channel uses 3.
        assertEquals("5", order.get("paymentId").getAsString());
        assertEquals("600", order.get("money").getAsString());
        // the Alipay answer is reported to the pay host
        assertTrue(Host.idleUntil(() -> BackendServer.lastRequest("/return/aliapp") != null));
        // The channel's raw answer, resultStatus=6001, is posted to /return/aliapp.
        assertTrue(BackendServer.lastRequest("/return/aliapp").body.contains("resultStatus=6001"));

        // Presetting 9000 makes the next payment succeed, giving statusCode 0 and the order id the
        // server placed.
        com.alipay.sdk.app.PayTask.setNextResultStatus("9000");
        confirm(payScreen(), "支付宝");
        JSONObject paid = gameResult();
        assertEquals(0, paid.getInt("statusCode"));
        // the id of the order the SDK's server placed, which the pay host order carries
        assertEquals(BackendServer.lastRequest("/pay/addOrder").json().getAsJsonObject("chargeData")
                .get("partnerOrderId").getAsString(), paid.getString("orderId"));
    }

    @Test
    public void wechatUnpaidThenPaid() throws Exception {
        startLoggedIn();
        confirm(payScreen(), "微信支付");
        // With the app not reported installed, the channel fails at once with -36.
        assertEquals(-36, gameResult().getInt("statusCode"));
        assertEquals("3", BackendServer.lastRequest("/pay/addOrder").json().getAsJsonObject("chargeData").get("paymentId").getAsString());

        // Marking the app installed lets the pay request reach the API. The finally block sets it
        // back.
        WXAPIStandIn.setInstalled(true);
        WXAPIStandIn.sentRequests.clear();
        try {
            Activity pay = payScreen();
            confirm(pay, "微信支付");
            assertTrue(Host.idleUntil(() -> !WXAPIStandIn.sentRequests.isEmpty()));
            PayReq req = (PayReq) WXAPIStandIn.sentRequests.get(0);
            assertTrue(req.prepayId.startsWith("prepay_"));
            assertEquals("Sign=WXPay", req.packageValue);
            // No result has reached the game yet. It comes only when the pay entry activity gets
            // the response.
            assertNull(Host.unity("key_sdk_pay"));
            // WeChat answers paid through the app's pay entry activity
            WXAPIStandIn.setNextResponse(new BaseResp() {
                @Override
                public int getType() {
                    return ConstantsAPI.COMMAND_PAY_BY_WX;
                }
            });
            // Building WXPayEntryActivity hands it the response set above, whose type is pay. The
            // game then gets statusCode 0 and the pay screen finishes.
            Robolectric.buildActivity(com.jalsania.color.bt.wxapi.WXPayEntryActivity.class, new Intent()).setup();
            JSONObject paid = gameResult();
            assertEquals(0, paid.getInt("statusCode"));
            assertTrue(pay.isFinishing());
        } finally {
            WXAPIStandIn.setInstalled(false);
        }
    }

    @Test
    public void h5PayPageGetsTheOrderAndPays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is set in the package meta-data before start, so the pay call opens
        // H5PayActivity instead of PayActivity.
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("webH5PayEnable", true);
        startLoggedIn();
        ShadowWebView page = h5PayPage();
        assertTrue(page.getLastLoadedUrl().startsWith("http://127.0.0.1:18080/web/h5pay?"));
        // the H5 page places the order itself
        assertNull(BackendServer.lastRequest("/pay/v2/addOrder"));
        BaseJavascriptInterface bridge = (BaseJavascriptInterface) page.getJavascriptInterface("nativeBridge");
        // A "get" for getOrderReqData answers by loading javascript:onOrder('{...}'), named by
        // _cb. The JSON is cut from the first '{' to the last '}'.
        bridge.postMessage("{\"_action\":\"get\",\"_target\":\"getOrderReqData\",\"_cb\":\"onOrder\"}");
        Host.idle();
        String answer = page.getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:onOrder('{"));
        JSONObject charge = new JSONObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1))
                .getJSONObject("chargeData");
        assertEquals("600", charge.getString("money"));
        assertEquals("r1", charge.getString("roleId"));

        bridge.postMessage("{\"_action\":\"post\",\"_target\":\"payFailed\",\"code\":\"4000\",\"msg\":\"declined\"}");
        JSONObject unpaid = gameResult();
        // payFailed with code 4000 and msg "declined" becomes statusCode -36 and statusDesc
        // "declined(4000)": the message, then the code in brackets.
        assertEquals(-36, unpaid.getInt("statusCode"));
        assertEquals("declined(4000)", unpaid.getString("statusDesc"));

        // A new pay opens a new page, so the bridge is fetched again. The orderId from paySuccess
        // reaches the game unchanged.
        page = h5PayPage();
        ((BaseJavascriptInterface) page.getJavascriptInterface("nativeBridge"))
                .postMessage("{\"_action\":\"post\",\"_target\":\"paySuccess\",\"orderId\":\"h5order1\"}");
        JSONObject paid = gameResult();
        assertEquals(0, paid.getInt("statusCode"));
        assertEquals("h5order1", paid.getString("orderId"));
    }

    @Test
    public void payWithoutLoginFailsAtOnce() throws Exception {
        startLoggedIn();
        OneSDKWrap.logout("{}");
        assertTrue(Host.idleUntil(() -> Host.unity("key_sdk_logout") != null));
        // The request count is taken before paying, so only requests after logout are checked, and
        // none of them may hit a /pay/ path.
        int requests = BackendServer.requests().size();
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.pay(ORDER);
        JSONObject result = gameResult();
        assertEquals(-33, result.getInt("statusCode"));
        assertEquals("请先登录后再支付", result.getString("statusDesc"));
        for (BackendServer.Recorded r : BackendServer.requests().subList(requests, BackendServer.requests().size())) {
            assertFalse(r.path, r.path.contains("/pay/"));
        }
    }

    @Test
    public void refusedOrderReachesTheGame() throws Exception {
        startLoggedIn();
        // The next v2 order fails with 500. That code and message reach the game as statusCode and
        // statusDesc, and no channel list is fetched.
        BackendServer.failNext("/pay/v2/addOrder", 500, "order refused");
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.pay(ORDER);
        JSONObject refused = gameResult();
        assertEquals(500, refused.getInt("statusCode"));
        assertEquals("order refused", refused.getString("statusDesc"));
        assertNull(BackendServer.lastRequest("/pay/getPayChannel"));

        // the pay host refuses the channel order: the pay screen closes with a failure
        BackendServer.failNext("/pay/addOrder", 500, "no sign");
        // This time the v2 order succeeds and the screen opens. The failure comes only after
        // confirming and gives -36.
        Activity pay = payScreen();
        confirm(pay, "支付宝");
        assertEquals(-36, gameResult().getInt("statusCode"));
        assertTrue(pay.isFinishing());
    }

    /** The game pays with H5 pay on; returns the web view of the pay page the SDK opens. */
    private static ShadowWebView h5PayPage() {
        UnityPlayer.sentMessages.clear();
        OneSDKWrap.pay(ORDER);
        Activity page = Host.started(H5PayActivity.class);
        // The pay page's WebView is the first child of pay_h5_root_layout.
        android.view.ViewGroup root = (android.view.ViewGroup) view(page.getWindow().getDecorView(), "pay_h5_root_layout");
        return Shadows.shadowOf((WebView) root.getChildAt(0));
    }
}
