/* Stand-in for the SDK's backend: the in-memory accounts, tokens, SMS codes, orders, devices and app settings the stand-in server answers from. */
package local.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/** Accessed only under BackendServer's lock. */
final class BackendState {

    static final class Account {
        final long id;
        final String account;
        final String password;
        final long created = System.currentTimeMillis();
        final String identity = UUID.randomUUID().toString().replace("-", "");
        String token;
        String phone;
        /** Account-side user type: 1 own account, 2 WeChat, 3 QQ, 4 Weibo, 5 TapTap, 15 HYKB. */
        int userType = 1;
        boolean registered = true;
        boolean realName;
        int age;
        boolean activated;
        int sessions;

        Account(long id, String account, String password) {
            this.id = id;
            this.account = account;
            this.password = password;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, Account> zcTokens = new HashMap<>();
    /** "type:key" of a third-party or one-key login to its account. */
    final Map<String, Account> linked = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Set<String> activateCodes = new HashSet<>();
    final Set<String> activatedDevices = new HashSet<>();
    final Map<String, String> orders = new HashMap<>();
    /** QR code id to state: new, scanned, confirmed, cancelled. */
    final Map<String, String> qrCodes = new HashMap<>();
    /** Host app id (host_aid) to the settings kept for it. */
    final Map<String, JsonObject> appSettings = new HashMap<>();
    boolean needRealName;
    int activationType;
    boolean bindMobileGuide;
    int deviceVerifyCode;
    String deviceVerifyMsg = "";
    /** The realNameText the login config answers (none after reset). */
    JsonObject realNameText;
    private long nextId;
    private final Random random = new Random();

    void clear() {
        accounts.clear();
        tokens.clear();
        zcTokens.clear();
        linked.clear();
        smsCodes.clear();
        activateCodes.clear();
        activatedDevices.clear();
        orders.clear();
        qrCodes.clear();
        appSettings.clear();
        needRealName = false;
        activationType = 0;
        bindMobileGuide = false;
        deviceVerifyCode = 0;
        deviceVerifyMsg = "";
        realNameText = null;
        nextId = 100001;
    }

    Account create(String account, String password) {
        Account a = new Account(nextId++, account, password);
        accounts.put(account, a);
        return a;
    }

    Account byToken(String token) {
        Account a = token == null ? null : tokens.get(token);
        if (a == null) {
            throw new BackendServer.Refusal(BackendServer.ERR_TOKEN, "unknown token");
        }
        return a;
    }

    Account byId(String id) {
        for (Account a : accounts.values()) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw new BackendServer.Refusal(BackendServer.ERR_TOKEN, "unknown user " + id);
    }

    Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    /** The account of this phone, made (named after the phone) on first use. */
    Account phoneAccount(String phone) {
        Account a = byPhone(phone);
        if (a == null) {
            a = accounts.containsKey(phone) ? accounts.get(phone) : create(phone, null);
            a.phone = phone;
        }
        return a;
    }

    /** Gives the account a new token; tokens from earlier logins stay valid. */
    void newToken(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(a.token, a);
    }

    /** A JWT-shaped token whose payload carries the user id and an exp two hours ahead (ZCTokenHelper reads exp). */
    String newZcToken(Account a) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64.encodeToString(("{\"sub\":\"" + a.id + "\",\"exp\":" + (System.currentTimeMillis() / 1000 + 7200)
                + ",\"jti\":\"" + UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8));
        String token = header + "." + payload + "." + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        zcTokens.put(token, a);
        return token;
    }

    String issueSms(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Accepts (and uses up) only the code last issued for this phone. */
    void takeSms(String phone, String code) {
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            throw new BackendServer.Refusal(BackendServer.ERR_SMS_CODE, "wrong SMS code");
        }
        smsCodes.remove(phone);
    }

    String newOrderId(String money) {
        String id = "BT" + System.currentTimeMillis() + (orders.size() + 1);
        orders.put(id, money);
        return id;
    }

    String newQrCode() {
        String id = UUID.randomUUID().toString().replace("-", "");
        qrCodes.put(id, "new");
        return id;
    }

    String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    static String md5(String text) {
        return hash("MD5", text);
    }

    static String sha1(String text) {
        return hash("SHA-1", text);
    }

    private static String hash(String algorithm, String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Age from an 18-character ID number (birth date at 6..14), or -1 when it is not one. */
    static int ageFromIdCard(String idCardNo) {
        if (idCardNo == null || !idCardNo.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idCardNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? -1 : Period.between(birth, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
