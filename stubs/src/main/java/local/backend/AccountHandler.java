/* Stand-in for the SDK's backend: the own-channel account endpoints (NativeLoginTask, YdAccountTask, one-key, guide bind, QR login, WeChat, TapTap). */
package local.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import local.backend.BackendServer.Envelope;
import local.backend.BackendServer.Recorded;
import local.backend.BackendServer.Refusal;
import local.backend.BackendServer.Route;
import local.backend.BackendState.Account;

import static local.backend.BackendServer.ACCOUNT;
import static local.backend.BackendServer.ERR_BAD_REQUEST;
import static local.backend.BackendServer.ERR_PASSWORD;
import static local.backend.BackendServer.ERR_TOKEN;
import static local.backend.BackendServer.STATE;
import static local.backend.BackendServer.need;
import static local.backend.BackendServer.obj;
import static local.backend.BackendServer.str;

/** All account calls post plain JSON (postJsonDataAsynApplicationJson) or GET, and read plain answers. */
final class AccountHandler {

    /** ThirdPartLogin.type values. */
    private static final int TYPE_WECHAT = 1;
    /**
     * These type numbers are also the prefix of the linked-account keys, for example "4:<kid>" for
     * TapTap or "15:<user id>" for HYKB, so bind and login must use the same value.
     */
    private static final int TYPE_TAPTAP = 4;
    private static final int TYPE_HYKB = 15;

    private AccountHandler() {
    }

    /**
     * Each route ties a path on the ACCOUNT service to an envelope and a handler; handlers report
     * failures by throwing Refusal. Most routes use the ACCOUNT envelope, while sendVerifyCode and
     * the two bindWithCaptcha routes use RESULT and getWxSignature uses FRAME.
     */
    static void register(List<Route> routes) {
        routes.add(Route.at(ACCOUNT, "/config", Envelope.ACCOUNT, false, AccountHandler::config));
        routes.add(Route.at(ACCOUNT, "/login/login", Envelope.ACCOUNT, false, AccountHandler::passwordLogin));
        routes.add(Route.at(ACCOUNT, "/login/autoLogin", Envelope.ACCOUNT, false, AccountHandler::autoLogin));
        routes.add(Route.at(ACCOUNT, "/login/mobileCaptcha", Envelope.ACCOUNT, false, AccountHandler::loginSms));
        routes.add(Route.at(ACCOUNT, "/phone/login", Envelope.ACCOUNT, false, AccountHandler::smsLogin));
        // The key is "onekey:<accessToken>", so the same token always returns the same account,
        // and a new token creates a new account named "onekey_<token>".
        routes.add(Route.at(ACCOUNT, "/phone/onekeylogin", Envelope.ACCOUNT, false,
                r -> linkedLogin("onekey:" + need(r.json(), "accessToken"), 1, 0)));
        // Works like one-key login, but the key is "dycloud:<cloudGameToken>"; both give userType
        // 1 and type 0.
        routes.add(Route.at(ACCOUNT, "/phone/dyCloud/login", Envelope.ACCOUNT, false,
                r -> linkedLogin("dycloud:" + need(r.json(), "cloudGameToken"), 1, 0)));
        routes.add(Route.at(ACCOUNT, "/thirdPartLogin/login", Envelope.ACCOUNT, false, AccountHandler::thirdPartLogin));
        routes.add(Route.at(ACCOUNT, "/real/auth/v2", Envelope.ACCOUNT, false, AccountHandler::realName));
        routes.add(Route.at(ACCOUNT, "/activation/verify", Envelope.ACCOUNT, false, AccountHandler::activate));
        // This route only issues a code for the phone; it reads no token.
        routes.add(Route.at(ACCOUNT, "/account/verify/phone/sendVerifyCode", Envelope.RESULT, false, r -> {
            STATE.issueSms(need(r.json(), "phone"));
            return new JsonObject();
        }));
        // TapTap reads the values to link from "tapTapVerifyInput" and HYKB from "verifyInput";
        // both then go through bindThirdPart.
        routes.add(Route.at(ACCOUNT, "/thirdPartLogin/taptap/bind/bindWithCaptcha", Envelope.RESULT, false,
                r -> bindThirdPart(r, TYPE_TAPTAP, "tapTapVerifyInput")));
        routes.add(Route.at(ACCOUNT, "/thirdPartLogin/hykb/bind/bindWithCaptcha", Envelope.RESULT, false,
                r -> bindThirdPart(r, TYPE_HYKB, "verifyInput")));
        routes.add(Route.at(ACCOUNT, "/bind/sendmodifycaptcha", Envelope.ACCOUNT, false, r -> {
            STATE.byToken(str(r.json(), "token"));
            STATE.issueSms(need(r.json(), "mobile"));
            return new JsonObject();
        }));
        routes.add(Route.at(ACCOUNT, "/bind/mobilebind", Envelope.ACCOUNT, false, AccountHandler::bindMobile));
        routes.add(Route.at(ACCOUNT, "/userProfile/user", Envelope.ACCOUNT, false, AccountHandler::userProfile));
        routes.add(Route.at(ACCOUNT, "/thirdPart/userStatus/taptap", Envelope.ACCOUNT, false, AccountHandler::taptapStatus));
        routes.add(Route.at(ACCOUNT, "/thirdPartLogin/getWxSignature.json", Envelope.FRAME, false, AccountHandler::wxSignature));
        routes.add(Route.at(ACCOUNT, "/login/qrcode/generate", Envelope.ACCOUNT, false, r -> {
            JsonObject out = new JsonObject();
            out.addProperty("qrCodeId", STATE.newQrCode());
            return out;
        }));
        // QR codes move from "new" to "scanned" (scan) to "confirmed" (confirm); cancel has no
        // required starting state, so it works from any known state.
        routes.add(Route.at(ACCOUNT, "/login/qrcode/scan", Envelope.ACCOUNT, false, r -> qrStep(r, "new", "scanned")));
        routes.add(Route.at(ACCOUNT, "/login/qrcode/confirm", Envelope.ACCOUNT, false, AccountHandler::qrConfirm));
        routes.add(Route.at(ACCOUNT, "/login/qrcode/cancel", Envelope.ACCOUNT, false, r -> qrStep(r, null, "cancelled")));
    }

    // ------------------------------------------------------------------ login family

    /** LoginRespData / ThirdPartLoginRespData fields for an account that just got a new token. */
    private static JsonObject login(Account a, int userType, int type) {
        // The new token is issued before the answer is built, so the "token" field below carries
        // it.
        STATE.newToken(a);
        JsonObject realName = new JsonObject();
        realName.addProperty("needRealName", STATE.needRealName);
        realName.addProperty("realNameStatus", a.realName);
        realName.addProperty("realNameResult", 0);
        JsonObject verify = new JsonObject();
        verify.addProperty("code", STATE.deviceVerifyCode);
        verify.addProperty("errorMsg", STATE.deviceVerifyMsg);
        JsonObject out = new JsonObject();
        out.addProperty("token", a.token);
        out.addProperty("identity", a.identity);
        out.addProperty("account", a.account);
        out.addProperty("jalsaniaId", a.id);
        out.addProperty("nickname", a.account);
        out.addProperty("isVistor", false);
        out.addProperty("userType", userType);
        out.addProperty("type", type);
        // isRegister is 1 only while a.registered is set, and that flag is cleared at the end of
        // this method.
        out.addProperty("isRegister", a.registered ? 1 : 0);
        out.addProperty("realNameVer", "2");
        out.add("realNameV2Data", realName);
        out.addProperty("activationType", STATE.activationType);
        // For example, with activation type 2 and an account that is not yet activated, this is
        // true; once /activation/verify marks the account, it is false. With activation type 0, it
        // is always false.
        out.addProperty("needActivate", STATE.activationType != 0 && !a.activated);
        // The guide shows only while it is switched on and the account has no phone; a successful
        // /bind/mobilebind turns it off for that account.
        out.addProperty("bindMobileGuide", STATE.bindMobileGuide && a.phone == null);
        out.add("deviceBindVerifyInfo", verify);
        // The flag is cleared after the answer is built, so only the first login answer reports
        // isRegister 1; later logins of the same account report 0.
        a.registered = false;
        return out;
    }

    private static Object config(Recorded r) {
        JsonArray thirdLogins = new JsonArray();
        // The advertised third-party types are 1, 2, 3, 4 (TapTap) and 15 (HYKB).
        for (int type : new int[]{1, 2, 3, TYPE_TAPTAP, TYPE_HYKB}) {
            thirdLogins.add(type);
        }
        JsonObject out = new JsonObject();
        out.addProperty("thirdLogin", 1);
        out.add("thirdLogins", thirdLogins);
        out.addProperty("banshuGame", false);
        out.addProperty("oneKeyLogin", true);
        // the carrier SDK key goes out in the field codec the client undoes (CodecUtil.decodeString)
        out.addProperty("oneKeyAuth", encodeField("key-" + r.param("gameId")));
        out.addProperty("showLogout", 1);
        out.addProperty("showPwdLogin", 1);
        out.add("realNameText", STATE.realNameText);
        return out;
    }

    /** The password arrives as its MD5 (NativeLoginTask.loginByAccountPwd). */
    private static Object passwordLogin(Recorded r) {
        JsonObject req = r.json();
        Account a = STATE.accounts.get(str(req, "account"));
        String md5pwd = str(req, "md5pwd");
        // An unknown account, an account with no password and a missing md5pwd all get the same
        // refusal as a wrong password. The hex comparison ignores case, so both upper- and
        // lower-case MD5 pass.
        if (a == null || a.password == null || md5pwd == null || !md5pwd.equalsIgnoreCase(BackendState.md5(a.password))) {
            throw new Refusal(ERR_PASSWORD, "wrong account or password");
        }
        return login(a, a.userType, 0);
    }

    /**
     * The account whose identity the request replays (third-party records send their openId as the
     * account, so those are found by identity); refused as expired when none matches.
     */
    private static Account knownIdentity(JsonObject req) {
        // The account name is tried first. Only if it finds nothing are the linked accounts
        // scanned by identity, and the first match wins because later matches are skipped once a
        // is set.
        Account a = STATE.accounts.get(str(req, "account"));
        for (Account x : STATE.linked.values()) {
            if (a == null && x.identity.equals(str(req, "identity"))) {
                a = x;
            }
        }
        // The identity is checked again, so an account found by name with a different identity, or
        // a request with no identity, is still refused.
        if (a == null || !a.identity.equals(str(req, "identity"))) {
            throw new Refusal(ERR_TOKEN, "login expired, please log in again");
        }
        return a;
    }

    /** Replays the identity handed out at an earlier login; third-party records send their openId as the account. */
    private static Object autoLogin(Recorded r) {
        Account a = knownIdentity(r.json());
        // Replays report type 0 and the stored userType, even for accounts first made by a
        // third-party login.
        return login(a, a.userType, 0);
    }

    private static Object loginSms(Recorded r) {
        String mobile = need(r.json(), "mobile");
        // A code is issued whether or not the number is registered; isMobileReg only tells the
        // client which case applies.
        STATE.issueSms(mobile);
        JsonObject out = new JsonObject();
        out.addProperty("isMobileReg", STATE.byPhone(mobile) != null);
        return out;
    }

    private static Object smsLogin(Recorded r) {
        JsonObject req = r.json();
        String phone = need(req, "account");
        // The captcha goes through takeSms before phoneAccount is called for the number.
        STATE.takeSms(phone, str(req, "mobileCaptcha"));
        Account a = STATE.phoneAccount(phone);
        return login(a, a.userType, 0);
    }

    /** The account linked to the key, made on first use. */
    private static JsonObject linkedLogin(String key, int userType, int type) {
        Account a = STATE.linked.get(key);
        if (a == null) {
            // The account name is the key with ':' replaced by '_', for example "4:abc" becomes
            // "4_abc". Storing the account under the key makes later logins with the same key
            // reuse it.
            a = STATE.create(key.replace(':', '_'), null);
            a.userType = userType;
            STATE.linked.put(key, a);
        }
        // The caller's userType is written out, not the stored one; because the type is part of
        // the key, these match for accounts made here.
        return login(a, userType, type);
    }

    /**
     * WeChat is keyed by its code, QQ and Weibo by openId, TapTap and HYKB by ext.arg1 (kid / user id);
     * a TapTap or HYKB key not bound to a phone yet answers 504.
     */
    private static Object thirdPartLogin(Recorded r) {
        JsonObject req = r.json();
        // A request without "type" counts as type 0. It falls through to the openId branch and
        // gets userType 1.
        int type = req.has("type") ? req.get("type").getAsInt() : 0;
        String id;
        if (type == TYPE_WECHAT) {
            id = need(req, "code");
        } else if (type == TYPE_TAPTAP || type == TYPE_HYKB) {
            id = str(obj(req, "ext"), "arg1");
            // Only a key already in linked is accepted. For these two types the keys come from
            // bindThirdPart, so the bind call must come first; otherwise the answer is 504.
            if (id == null || !STATE.linked.containsKey(type + ":" + id)) {
                throw new Refusal(504, "account not bound to a phone");
            }
        } else {
            id = need(req, "openId");
        }
        // Account-side user types: WeChat 2, QQ 3, Weibo 4, TapTap 5, HYKB 15.
        int userType = type == TYPE_HYKB ? TYPE_HYKB : type + 1;
        JsonObject out = linkedLogin(type + ":" + id, userType, type);
        // For WeChat the echoed openId is the code sent in, because the code is the key.
        out.addProperty("openId", id);
        return out;
    }

    /** Links every value of the verify input (TapTap kid, HYKB user id, ...) to the phone's account. */
    private static Object bindThirdPart(Recorded r, int type, String inputName) {
        JsonObject req = r.json();
        String mobile = need(req, "mobile");
        STATE.takeSms(mobile, str(req, "mobileCaptcha"));
        Account a = STATE.phoneAccount(mobile);
        // Every primitive value in the input is linked to the same phone account; nested objects
        // and arrays are skipped. A value already linked elsewhere is moved to this account,
        // because put replaces the old entry.
        for (Map.Entry<String, JsonElement> e : obj(req, inputName).entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                STATE.linked.put(type + ":" + e.getValue().getAsString(), a);
            }
        }
        return new JsonObject();
    }

    // ------------------------------------------------------------------ after login

    /** An 18-character ID number with a past birth date passes (result 0); others get result 2 and a retry. */
    private static Object realName(Recorded r) {
        JsonObject req = r.json();
        Account a = STATE.byToken(str(req, "token"));
        // A negative age marks an ID number that fails to parse; a missing realName fails the same
        // way.
        int age = BackendState.ageFromIdCard(str(req, "idCardNo"));
        JsonObject auth = new JsonObject();
        JsonObject out;
        if (age < 0 || str(req, "realName") == null) {
            // The error envelope is returned, not thrown, so the realName block below goes out
            // with the error code and the account stays unchanged.
            out = Envelope.ACCOUNT.error(BackendServer.ERR_REAL_NAME, "ID number not valid");
            auth.addProperty("realNameResult", 2);
            auth.addProperty("resultMessage", "ID number not valid");
            auth.addProperty("retry", true);
        } else {
            a.realName = true;
            a.age = age;
            out = new JsonObject();
            auth.addProperty("realNameResult", 0);
            auth.addProperty("resultMessage", "verified");
            auth.addProperty("retry", false);
        }
        auth.addProperty("retryInterval", 0);
        out.add("realName", auth);
        return out;
    }

    /** With activation type 2 the code must be one added by a test; other types need no code. */
    private static Object activate(Recorded r) {
        JsonObject req = r.json();
        Account a = STATE.byToken(str(req, "token"));
        // A code works once because a successful check removes it. A missing code is looked up as
        // the text "null". With any other activation type, any call marks the account activated.
        if (STATE.activationType == 2 && !STATE.activateCodes.remove(String.valueOf(str(req, "code")))) {
            throw new Refusal(BackendServer.ERR_ACTIVATE_CODE, "wrong activation code");
        }
        a.activated = true;
        return new JsonObject();
    }

    private static Object bindMobile(Recorded r) {
        JsonObject req = r.json();
        Account a = STATE.byToken(str(req, "token"));
        String mobile = need(req, "mobile");
        STATE.takeSms(mobile, str(req, "mobileCaptcha"));
        // Any phone already on the account is replaced; the captcha must pass first.
        a.phone = mobile;
        return new JsonObject();
    }

    private static Object userProfile(Recorded r) {
        JsonObject req = r.json();
        Account a = STATE.byToken(str(req, "token"));
        // The id is compared as decimal text, so id 42 matches only "42".
        if (!String.valueOf(a.id).equals(str(req, "jalsaniaId"))) {
            throw new Refusal(ERR_TOKEN, "token does not belong to this user");
        }
        JsonObject proof = new JsonObject();
        proof.addProperty("jalsaniaId", a.id);
        proof.addProperty("account", a.account);
        proof.addProperty("nickname", a.account);
        proof.addProperty("userType", a.userType);
        proof.addProperty("isVistor", false);
        proof.addProperty("state", 0);
        JsonObject out = new JsonObject();
        out.add("userProof", proof);
        return out;
    }

    /** GET with the TapTap token fields in the query; a client id and key id put the account in the test. */
    private static Object taptapStatus(Recorded r) {
        // Both parameters must be present; the literal text "null" counts as empty.
        boolean known = notEmpty(r.param("clientId")) && notEmpty(r.param("keyId"));
        JsonObject out = new JsonObject();
        out.addProperty("inTest", known);
        out.addProperty("accessDenied", false);
        return out;
    }

    /** GET ?gameId&terminal&gamePackageName; the signature is a SHA-1 over nonce, time and package. */
    private static Object wxSignature(Recorded r) {
        String pkg = r.param("gamePackageName");
        if (!notEmpty(pkg)) {
            throw new Refusal(ERR_BAD_REQUEST, "missing gamePackageName");
        }
        String nonce = STATE.randomHex(8);
        // The timestamp is in whole seconds. The signed text has the form
        // "noncestr=<nonce>&timestamp=<seconds>&package=<pkg>", in that order, and the same nonce
        // and timestamp are returned so the client can send them on.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject out = new JsonObject();
        out.addProperty("noncestr", nonce);
        out.addProperty("timestamp", time);
        out.addProperty("signature", BackendState.sha1("noncestr=" + nonce + "&timestamp=" + time + "&package=" + pkg));
        return out;
    }

    // ------------------------------------------------------------------ QR login (success code 1)

    private static Object qrStep(Recorded r, String from, String to) {
        String id = need(r.json(), "qrCodeId");
        String state = STATE.qrCodes.get(id);
        // An unknown id is always refused; a null from skips the state check. Otherwise the
        // current state must equal from, so a second scan of a scanned code is refused.
        if (state == null || (from != null && !from.equals(state))) {
            throw new Refusal(ERR_BAD_REQUEST, "QR code expired, please refresh");
        }
        STATE.qrCodes.put(id, to);
        return new JsonObject();
    }

    /** The scanning device confirms with its own account and identity (third-party users: their openId and identity). */
    private static Object qrConfirm(Recorded r) {
        // The identity check runs first, so a refused confirm leaves the code in "scanned".
        knownIdentity(r.json());
        return qrStep(r, "scanned", "confirmed");
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty() && !"null".equals(s);
    }

    /** UTF-8 bytes, each pair swapped, then Base64: the field codec of the account answers. */
    static String encodeField(String text) {
        byte[] data = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // Bytes are swapped in pairs and a trailing odd byte stays put. For example, "key-7"
        // becomes "ek-y7" before Base64 encoding.
        for (int i = 0; i + 1 < data.length; i += 2) {
            byte b = data[i];
            data[i] = data[i + 1];
            data[i + 1] = b;
        }
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
