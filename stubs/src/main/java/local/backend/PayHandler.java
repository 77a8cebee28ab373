/* Stand-in for the SDK's backend: the pay host endpoints (BtPayTask, YdPayRequestName). */
package local.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

import local.backend.BackendServer.Envelope;
import local.backend.BackendServer.Recorded;
import local.backend.BackendServer.Refusal;
import local.backend.BackendServer.Route;
import local.backend.BackendState.Account;

import static local.backend.BackendServer.ERR_BAD_REQUEST;
import static local.backend.BackendServer.PAY;
import static local.backend.BackendServer.STATE;
import static local.backend.BackendServer.need;
import static local.backend.BackendServer.obj;
import static local.backend.BackendServer.str;

/** All pay answers are read with HttpDataUtil.readJsonData, so all are encoded (unless ?debug). */
final class PayHandler {

    /** PayChannelInfo ids. */
    private static final int ALIPAY = 5;
    private static final int WECHAT = 3;

    private PayHandler() {
    }

    static void register(List<Route> routes) {
        routes.add(Route.at(PAY, "/pay/getPayChannel", Envelope.FRAME, true, PayHandler::payChannels));
        routes.add(Route.at(PAY, "/pay/addOrder", Envelope.FRAME, true, PayHandler::addOrder));
        routes.add(Route.at(PAY, "/pay/getOrder", Envelope.FRAME, true, PayHandler::payResult));
        // Form POST {resultStatus, result}: accepted and recorded.
        routes.add(Route.at(PAY, "/return/aliapp", Envelope.FRAME, true, r -> new JsonObject()));
    }

    /** The money field as a positive decimal, as sent. */
    static String money(JsonObject chargeData) {
        String money = need(chargeData, "money");
        try {
            if (new BigDecimal(money).signum() > 0) {
                return money;
            }
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new Refusal(ERR_BAD_REQUEST, "bad money " + money);
    }

    private static Object payChannels(Recorded r) {
        STATE.byId(need(r.json(), "userId"));
        JsonArray list = new JsonArray();
        list.add(channel(ALIPAY, "alipay", "支付宝"));
        list.add(channel(WECHAT, "wxpay", "微信支付"));
        JsonObject out = new JsonObject();
        out.add("payChannelList", list);
        return out;
    }

    private static JsonObject channel(int id, String type, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("paymentId", id);
        c.addProperty("paymentType", type);
        c.addProperty("paymentName", name);
        c.addProperty("description", name);
        c.addProperty("notifyUrl", "");
        c.addProperty("selectMoney", "");
        c.addProperty("wapPayUrl", "");
        c.addProperty("viewType", "0");
        return c;
    }

    /**
     * A new order for the money sent. Alipay gets an order string in resultStr; WeChat gets its PayReq
     * fields (extArgs arg1 app id, arg2 prepay id, arg3 nonce, arg4 package, resultStr sign).
     */
    private static Object addOrder(Recorded r) {
        JsonObject req = r.json();
        Account a = STATE.byId(need(req, "userId"));
        JsonObject charge = obj(req, "chargeData");
        String money = money(charge);
        String orderId = STATE.newOrderId(money);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject ext = new JsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("orderId", orderId);
        result.addProperty("timestamp", timestamp);
        result.addProperty("agentId", str(req, "partnerId"));
        result.addProperty("payWeb", "");
        if (String.valueOf(WECHAT).equals(str(charge, "paymentId"))) {
            String nonce = STATE.randomHex(8);
            ext.addProperty("arg1", "wx" + str(req, "gameId"));
            ext.addProperty("arg2", "prepay_" + orderId);
            ext.addProperty("arg3", nonce);
            ext.addProperty("arg4", "Sign=WXPay");
            result.addProperty("resultStr", BackendState.md5(orderId + money + nonce + timestamp).toUpperCase());
        } else {
            result.addProperty("resultStr", "out_trade_no=" + orderId + "&total_amount=" + money
                    + "&subject=" + str(charge, "productName") + "&buyer=" + a.id);
        }
        result.add("extArgs", ext);
        JsonObject out = new JsonObject();
        out.add("chargeResult", result);
        return out;
    }

    /** The old pay-result report (a PayResult body): known orders only. */
    private static Object payResult(Recorded r) {
        if (!STATE.orders.containsKey(str(r.json(), "orderId"))) {
            throw new Refusal(ERR_BAD_REQUEST, "unknown order");
        }
        return new JsonObject();
    }
}
