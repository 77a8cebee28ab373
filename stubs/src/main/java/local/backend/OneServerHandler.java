/* Stand-in for the SDK's backend: the one-server endpoints (OneSdkServerTask) and the online host's enterGame. */
package local.backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import local.backend.BackendServer.Envelope;
import local.backend.BackendServer.Recorded;
import local.backend.BackendServer.Refusal;
import local.backend.BackendServer.Route;
import local.backend.BackendState.Account;

import static local.backend.BackendServer.ONE;
import static local.backend.BackendServer.ONLINE;
import static local.backend.BackendServer.STATE;
import static local.backend.BackendServer.need;
import static local.backend.BackendServer.obj;
import static local.backend.BackendServer.str;

final class OneServerHandler {

    private OneServerHandler() {
    }

    static void register(List<Route> routes) {
        routes.add(Route.at(ONE, "/common/getAppChannelDefine", Envelope.FRAME, true, OneServerHandler::appChannelDefine));
        routes.add(Route.at(ONE, "/common/acitivation", Envelope.FRAME, true, OneServerHandler::activation));
        routes.add(Route.at(ONE, "/login/getSession", Envelope.FRAME, true, OneServerHandler::session));
        routes.add(Route.at(ONE, "/login/verifyActivateCode", Envelope.FRAME, true, OneServerHandler::verifyActivateCode));
        routes.add(Route.at(ONE, "/pay/v2/addOrder", Envelope.FRAME, true, OneServerHandler::addOrder));
        routes.add(Route.at(ONE, "/risk/roleUpload", Envelope.FRAME, true, r -> new JsonObject()));
        routes.add(Route.at(ONE, "/user/userinfo/upload", Envelope.FRAME_FLAT, true, r -> new JsonObject()));
        // Form POST read back with convertStreamToString: plain answer.
        routes.add(Route.at(ONE, "/risk/game/getRealNameInfo", Envelope.FRAME, false, OneServerHandler::realNameInfo));
        routes.add(Route.at(ONLINE, "/online/activity/enterGame", Envelope.CODE_MSG, false, r -> new JsonObject()));
        routes.add(Route.at(ONE, "/common/renewZcToken", Envelope.RESULT, true, OneServerHandler::renewZcToken));
        routes.add(Route.at(ONE, "/douyincloud/getCode", Envelope.RESULT, true, OneServerHandler::douyinCode));
        routes.add(Route.at(ONE, "/tracking/market", Envelope.RESULT, true, r -> new JsonObject()));
    }

    private static Object appChannelDefine(Recorded r) {
        JsonObject req = r.json();
        JsonObject define = new JsonObject();
        define.addProperty("oneId", req.has("oneId") ? req.get("oneId").getAsInt() : -1);
        define.addProperty("appExt1", str(req, "platformIdSecond"));
        define.addProperty("platformId", str(obj(req, "deviceProperties"), "platformId"));
        define.addProperty("defineInterval", 600);
        JsonObject biz = new JsonObject();
        biz.add("oneId", define.get("oneId"));
        biz.addProperty("openRealNameWindow", STATE.needRealName);
        biz.addProperty("forceRealNameAuth", STATE.needRealName);
        JsonObject properties = new JsonObject();
        properties.addProperty("isNativeLogin", "1");
        properties.addProperty("loginMode", "0");
        JsonObject out = new JsonObject();
        out.add("appChannelDefine", define);
        out.add("bizSwitch", biz);
        out.add("appProperties", properties);
        out.addProperty("appReviewStatus", 2);
        return out;
    }

    /** firstActivation is true only the first time a device (imei, else uuid, else androidId) activates. */
    private static Object activation(Recorded r) {
        JsonObject dev = obj(r.json(), "deviceProperties");
        String device = firstOf(str(dev, "imei"), str(dev, "uuid"), str(dev, "androidId"));
        if (device == null) {
            throw new Refusal(BackendServer.ERR_BAD_REQUEST, "missing device id");
        }
        JsonObject out = new JsonObject();
        out.addProperty("firstActivation", STATE.activatedDevices.add(device));
        return out;
    }

    /** Answers only for a token this server issued at login (and, when sent, its own user id). */
    private static Object session(Recorded r) {
        JsonObject req = r.json();
        Account a = STATE.byToken(str(req, "token"));
        String userId = str(req, "userId");
        if (userId != null && !userId.isEmpty() && !userId.equals(String.valueOf(a.id))) {
            throw new Refusal(BackendServer.ERR_TOKEN, "token does not belong to user " + userId);
        }
        JsonObject user = new JsonObject();
        user.addProperty("oneId", req.has("oneId") ? req.get("oneId").getAsInt() : 0);
        user.addProperty("userId", String.valueOf(a.id));
        user.addProperty("userName", a.account);
        user.addProperty("openId", "o" + a.id);
        user.addProperty("nickName", a.account);
        user.addProperty("firstJoin", a.sessions++ == 0);
        user.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(a.created)));
        user.addProperty("userType", a.userType <= 4 ? a.userType : 1);
        user.addProperty("realNameStatus", a.realName);
        user.addProperty("realNameResult", 0);
        user.addProperty("adult", a.age >= 18);
        user.addProperty("age", a.age);
        String platformId = str(obj(req, "deviceProperties"), "platformId");
        user.addProperty("platformId", platformId == null ? 0 : Integer.parseInt(platformId));
        if (req.has("extArgs")) {
            user.add("extArgs", req.get("extArgs"));
        }
        JsonObject out = new JsonObject();
        out.addProperty("needActivate", 0);
        out.add("oneUserInfo", user);
        out.addProperty("zcToken", STATE.newZcToken(a));
        out.addProperty("sessionId", UUID.randomUUID().toString());
        return out;
    }

    private static Object verifyActivateCode(Recorded r) {
        String code = str(r.json(), "activateCode");
        if (code == null || !STATE.activateCodes.remove(code)) {
            throw new Refusal(BackendServer.ERR_ACTIVATE_CODE, "wrong activation code");
        }
        JsonObject out = new JsonObject();
        out.addProperty("needActivate", 0);
        return out;
    }

    private static Object addOrder(Recorded r) {
        JsonObject req = r.json();
        JsonObject charge = obj(req, "chargeData");
        String money = PayHandler.money(charge);
        JsonObject order = new JsonObject();
        order.addProperty("orderId", STATE.newOrderId(money));
        order.addProperty("money", money);
        order.addProperty("productName", str(charge, "productName"));
        order.add("oneId", req.get("oneId"));
        JsonObject out = new JsonObject();
        out.add("orderInfo", order);
        out.add("extData", req.has("extArgs") ? req.get("extArgs") : new JsonObject());
        out.addProperty("skipPayStep", false);
        return out;
    }

    private static Object realNameInfo(Recorded r) {
        Account a = STATE.byId(need(r.json(), "userId"));
        JsonObject info = new JsonObject();
        info.addProperty("realName", a.realName);
        info.addProperty("adult", a.age >= 18);
        info.addProperty("age", a.age);
        JsonObject out = new JsonObject();
        out.add("realNameInfo", info);
        return out;
    }

    /** Replaces a zcToken this server issued by a new one. */
    private static Object renewZcToken(Recorded r) {
        Account a = STATE.zcTokens.remove(str(r.json(), "zcToken"));
        if (a == null) {
            throw new Refusal(BackendServer.ERR_TOKEN, "unknown zcToken");
        }
        JsonObject data = new JsonObject();
        data.addProperty("zcToken", STATE.newZcToken(a));
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static Object douyinCode(Recorded r) {
        JsonObject req = r.json();
        JsonObject data = new JsonObject();
        data.addProperty("game_code", STATE.randomHex(16));
        data.addProperty("sdk_open_id", "dy" + need(req, "userId"));
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private static String firstOf(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }
}
