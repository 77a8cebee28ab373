/* Stand-in for the SDK's own backend: a local HTTP server on 127.0.0.1 that answers the SDK's requests from in-memory state and records them for tests. */
package local.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in backend on http://127.0.0.1:18080 (the hosts in 001_com res/values/hosts.xml). A route
 * matches the request's whole path: the path of the host the SDK sends it to ({@link #ONE},
 * {@link #ACCOUNT}, {@link #PAY}, {@link #ONLINE}, {@link #TRACK}, with their game id or app code
 * segments as patterns; the other hosts' paths are fixed), then the path the SDK appends to it,
 * character for character. Queries such as ?onesdkGameId= or ?debug take no part.
 *
 * <p>Wire format, per endpoint, as the client method that calls it reads and writes:
 * one-server and pay JSON bodies arrive as UTF-8 with each byte pair swapped, then gzipped
 * (HttpDataUtil.getDataBytes) and are answered the same way, unless the URL carries "?debug"
 * (EncodeUtil code flag), in which case both sides are plain. Account, online, canary, logan,
 * track and the form POST /risk/game/getRealNameInfo use plain bodies; the netkit monitor gzips its
 * JSON lines without the swap. Gzip request bodies are detected by their magic bytes (the swap is
 * undone on the encoded routes only), so recorded bodies are always the decoded text.
 *
 * <p>Envelopes: one-server and pay answer {"result":{"resultCode":200,"resultDescr":"success"}, ...}
 * (/user/userinfo/upload answers the CommonResult fields at top level); renewZcToken, douyincloud,
 * tracking/market, canary, logan init, netkit, track and the account V2 calls answer
 * {"code":0,"message":"success", "data":...}; enterGame and logan upload answer {"code","msg"}
 * (logan upload success code is 200); account calls answer
 * {"resultCode":{"code":1,"msg":"success","showCode":1,"success":true}, ...}.
 *
 * <p>Error codes this server answers: {@link #ERR_PASSWORD} unknown account or wrong password,
 * {@link #ERR_ACTIVATE_CODE} wrong activation code, {@link #ERR_SMS_CODE} SMS code not issued for
 * that phone, {@link #ERR_REAL_NAME} ID number not valid, {@link #ERR_TOKEN} unknown
 * token/identity/zcToken/user, {@link #ERR_BAD_REQUEST} missing field or unknown order/QR code,
 * 504 TapTap/HYKB account not bound to a phone yet (third-party login).
 *
 * <p>Default account: {@value #DEFAULT_ACCOUNT} with password {@value #DEFAULT_PASSWORD}, and settings
 * kept for config.json's app_id {@value #DEFAULT_APP_ID} (made by {@link #reset()}, which also runs
 * once when the class loads).
 *
 * <p>Test hooks: {@link #start()}, {@link #start(int)}, {@link #stop()}, {@link #reset()},
 * {@link #requests()}, {@link #lastRequest(String)}, {@link #failNext(String, int, String)},
 * {@link #addAccount(String, String)}, {@link #smsCode(String)}, {@link #addActivateCode(String)},
 * {@link #setLoginRequirements(boolean, int)}, {@link #setBindMobileGuide(boolean)},
 * {@link #setDeviceVerify(int, String)}, {@link #newQrCode()}, {@link #qrCodeState(String)}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_ACCOUNT = "demo_user";
    public static final String DEFAULT_PASSWORD = "demo1234";
    public static final String DEFAULT_APP_ID = "100004";

    public static final int ERR_PASSWORD = 3;
    public static final int ERR_ACTIVATE_CODE = 10;
    public static final int ERR_SMS_CODE = 11;
    public static final int ERR_REAL_NAME = 12;
    public static final int ERR_TOKEN = 13;
    public static final int ERR_BAD_REQUEST = 400;

    /** Host path prefixes (hosts.xml): /gameid/&lt;game id&gt; without a btAppCode, /&lt;app code&gt; with one. */
    static final String ONE = "/one(/gameid)?/[^/]+";
    static final String ACCOUNT = "/account(/gameid)?/[^/]+";
    /** The pay host adds no game id, only the app code when there is one. */
    static final String PAY = "/pay(/[^/]+)?";
    static final String ONLINE = "/online";
    /** The track base: /track/&lt;game id&gt; (release) or /track/debug. */
    static final String TRACK = "/track/[^/]+";

    /** Every handler and hook runs under this object's lock. */
    static final BackendState STATE = new BackendState();

    private static final List<Route> ROUTES = new ArrayList<>();
    private static final List<Recorded> REQUESTS = new ArrayList<>();
    private static final List<Failure> FAILURES = new ArrayList<>();
    private static HttpServer server;
    private static ExecutorService executor;

    static {
        ToolHandler.register(ROUTES);
        OneServerHandler.register(ROUTES);
        AccountHandler.register(ROUTES);
        PayHandler.register(ROUTES);
        reset();
    }

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
    }

    public static void start() throws IOException {
        start(DEFAULT_PORT);
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        // answers leave at once (no Nagle wait for the client's delayed ACK, about 40 ms a request)
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
    }

    public static int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** Forgets requests, pending failures and all state, then seeds the default account and app settings. */
    public static void reset() {
        synchronized (STATE) {
            REQUESTS.clear();
            FAILURES.clear();
            STATE.clear();
            STATE.create(DEFAULT_ACCOUNT, DEFAULT_PASSWORD);
            // the one block SettingsFetcher reads (PerformanceConfig has no fields)
            JsonObject settings = new JsonObject();
            settings.add("performance_config", new JsonObject());
            STATE.appSettings.put(DEFAULT_APP_ID, settings);
        }
    }

    public static List<Recorded> requests() {
        synchronized (STATE) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** The latest request whose path (or path?query) ends with the suffix, or null. */
    public static Recorded lastRequest(String pathSuffix) {
        synchronized (STATE) {
            for (int i = REQUESTS.size() - 1; i >= 0; i--) {
                if (REQUESTS.get(i).endsWith(pathSuffix)) {
                    return REQUESTS.get(i);
                }
            }
            return null;
        }
    }

    /**
     * The next request whose path ends with the suffix gets this code and message in its endpoint's
     * envelope (the /web/ pages and the server-time text answer HTTP status 500 instead).
     */
    public static void failNext(String pathSuffix, int code, String message) {
        synchronized (STATE) {
            FAILURES.add(new Failure(pathSuffix, code, message));
        }
    }

    public static void addAccount(String account, String password) {
        synchronized (STATE) {
            STATE.create(account, password);
        }
    }

    /** The SMS code last issued for the phone and not used yet, or null. */
    public static String smsCode(String phone) {
        synchronized (STATE) {
            return STATE.smsCodes.get(phone);
        }
    }

    /** A code that /login/verifyActivateCode and (for activation type 2) /activation/verify accept once. */
    public static void addActivateCode(String code) {
        synchronized (STATE) {
            STATE.activateCodes.add(code);
        }
    }

    /**
     * What logins answer from now on: needRealName (accounts not yet verified then get the real-name
     * page) and the activation type (0 none, 1 phone, 2 code, 3 first come; not yet activated
     * accounts then get needActivate). Both are off after reset.
     */
    public static void setLoginRequirements(boolean needRealName, int activationType) {
        synchronized (STATE) {
            STATE.needRealName = needRealName;
            STATE.activationType = activationType;
        }
    }

    /** Whether logins of accounts without a phone answer bindMobileGuide (off after reset). */
    public static void setBindMobileGuide(boolean guide) {
        synchronized (STATE) {
            STATE.bindMobileGuide = guide;
        }
    }

    /** The real-name page's text the login config answers from now on: htmlText with one link. */
    public static void setRealNameText(String htmlText, String linkName, String linkUrl) {
        JsonObject link = new JsonObject();
        link.addProperty("name", linkName);
        link.addProperty("url", linkUrl);
        JsonArray urls = new JsonArray();
        urls.add(link);
        JsonObject text = new JsonObject();
        text.addProperty("htmlText", htmlText);
        text.add("urls", urls);
        synchronized (STATE) {
            STATE.realNameText = text;
        }
    }

    /** The deviceBindVerifyInfo logins answer from now on (code 0, no verification, after reset). */
    public static void setDeviceVerify(int code, String errorMsg) {
        synchronized (STATE) {
            STATE.deviceVerifyCode = code;
            STATE.deviceVerifyMsg = errorMsg;
        }
    }

    /** A fresh QR code id, as /login/qrcode/generate issues, for a scan test to put in its QR text. */
    public static String newQrCode() {
        synchronized (STATE) {
            return STATE.newQrCode();
        }
    }

    /** Where that QR code stands: new, scanned, confirmed or cancelled (null: never issued). */
    public static String qrCodeState(String qrCodeId) {
        synchronized (STATE) {
            return STATE.qrCodes.get(qrCodeId);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Route route = null;
            for (Route r : ROUTES) {
                if (r.matches(ex.getRequestURI().getPath())) {
                    route = r;
                    break;
                }
            }
            Recorded req = read(ex, route != null && route.encoded);
            byte[] body;
            String type = "text/plain; charset=utf-8";
            synchronized (STATE) {
                REQUESTS.add(req);
                if (route == null) {
                    send(ex, 404, type, ("no stand-in endpoint for " + req.path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Object answer;
                try {
                    Failure failure = takeFailure(req);
                    if (failure != null) {
                        throw new Refusal(failure.code, failure.message);
                    }
                    answer = route.answer.apply(req);
                } catch (Refusal refusal) {
                    if (route.envelope == Envelope.RAW) {
                        send(ex, 500, type, refusal.getMessage().getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    answer = route.envelope.error(refusal.code, refusal.getMessage());
                }
                if (answer instanceof JsonObject) {
                    route.envelope.fillSuccess((JsonObject) answer);
                }
                String text = String.valueOf(answer);
                if (text.startsWith("<")) {
                    type = "text/html; charset=utf-8";
                }
                boolean encoded = route.encoded && (req.query == null || !req.query.contains("debug"));
                body = encoded ? encode(text) : text.getBytes(StandardCharsets.UTF_8);
            }
            send(ex, 200, type, body);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Failure takeFailure(Recorded req) {
        for (int i = 0; i < FAILURES.size(); i++) {
            if (req.endsWith(FAILURES.get(i).suffix)) {
                return FAILURES.remove(i);
            }
        }
        return null;
    }

    private static Recorded read(HttpExchange ex, boolean encoded) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        return new Recorded(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                headers, decode(raw, encoded), raw);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ------------------------------------------------------------------ codec

    /**
     * Gzip bodies are unzipped, and on the encoded routes (the SDK's own codec) their byte pairs
     * swapped back; anything else is read as UTF-8.
     */
    static String decode(byte[] raw, boolean encoded) throws IOException {
        if (raw.length > 1 && raw[0] == (byte) 0x1f && raw[1] == (byte) 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                byte[] data = in.readAllBytes();
                if (encoded) {
                    swapPairs(data);
                }
                return new String(data, StandardCharsets.UTF_8);
            }
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    static byte[] encode(String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        swapPairs(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    private static void swapPairs(byte[] data) {
        for (int i = 0; i + 1 < data.length; i += 2) {
            byte t = data[i];
            data[i] = data[i + 1];
            data[i + 1] = t;
        }
    }

    // ------------------------------------------------------------------ JSON helpers for handlers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static String need(JsonObject o, String key) {
        String value = str(o, key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(ERR_BAD_REQUEST, "missing " + key);
        }
        return value;
    }

    // ------------------------------------------------------------------ types

    /** One request as it arrived: method, path, raw query, headers, decoded body and the raw bytes. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;
        public final byte[] raw;
        private JsonObject json;

        Recorded(String method, String path, String query, Map<String, String> headers, String body, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.raw = raw;
        }

        public String header(String name) {
            return headers.get(name);
        }

        /** The body as a JSON object; form fields become string members; empty for anything else. */
        public JsonObject json() {
            if (json == null) {
                json = new JsonObject();
                try {
                    JsonElement e = JsonParser.parseString(body);
                    if (e.isJsonObject()) {
                        json = e.getAsJsonObject();
                    }
                } catch (RuntimeException notJson) {
                    String type = header("Content-Type");
                    if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                        parsePairs(body, json);
                    }
                }
            }
            return json;
        }

        /** A query parameter, URL-decoded, or null. */
        public String param(String name) {
            JsonObject q = new JsonObject();
            parsePairs(query, q);
            return str(q, name);
        }

        boolean endsWith(String suffix) {
            return path.endsWith(suffix) || (query != null && (path + "?" + query).endsWith(suffix));
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }

        private static void parsePairs(String text, JsonObject into) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.addProperty(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** Thrown by a handler to answer an error code and message in its endpoint's envelope. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The success and error shapes the client entity classes read. */
    enum Envelope {
        /** frame CommonResult under "result". */
        FRAME,
        /** frame CommonResult fields at top level. */
        FRAME_FLAT,
        /** Result / BaseRespDataV2 / canary / logan init: code, message, data. */
        RESULT,
        /** EnterGameRespData and logan UploadResponseData: code, msg. */
        CODE_MSG,
        /** account BaseRespData: resultCode object. */
        ACCOUNT,
        /** text or HTML; errors become HTTP 500. */
        RAW;

        JsonObject error(int code, String message) {
            JsonObject o = new JsonObject();
            switch (this) {
                case FRAME:
                    o.add("result", commonResult(code, message));
                    break;
                case FRAME_FLAT:
                    o = commonResult(code, message);
                    break;
                case RESULT:
                    o.addProperty("code", code);
                    o.addProperty("message", message);
                    break;
                case CODE_MSG:
                    o.addProperty("code", code);
                    o.addProperty("msg", message);
                    break;
                default:
                    o.add("resultCode", resultCode(code, message, false));
            }
            return o;
        }

        /** Adds the success envelope where the handler did not set one. */
        void fillSuccess(JsonObject o) {
            switch (this) {
                case FRAME:
                    if (!o.has("result")) {
                        o.add("result", commonResult(200, "success"));
                    }
                    break;
                case FRAME_FLAT:
                    if (!o.has("resultCode")) {
                        o.addProperty("resultCode", 200);
                        o.addProperty("resultDescr", "success");
                    }
                    break;
                case RESULT:
                    if (!o.has("code")) {
                        o.addProperty("code", 0);
                        o.addProperty("message", "success");
                    }
                    break;
                case CODE_MSG:
                    if (!o.has("code")) {
                        o.addProperty("code", 0);
                        o.addProperty("msg", "success");
                    }
                    break;
                case ACCOUNT:
                    if (!o.has("resultCode")) {
                        o.add("resultCode", resultCode(1, "success", true));
                    }
                    break;
                default:
            }
        }

        private static JsonObject commonResult(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("resultCode", code);
            o.addProperty("resultDescr", message);
            return o;
        }

        private static JsonObject resultCode(int code, String message, boolean success) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", message);
            o.addProperty("showCode", code);
            o.addProperty("success", success);
            return o;
        }
    }

    /**
     * One endpoint: its whole path, its envelope, whether it uses the SDK's codec (request body and
     * answer), and its handler.
     */
    static final class Route {
        final Pattern path;
        final Envelope envelope;
        final boolean encoded;
        final Function<Recorded, Object> answer;

        private Route(Pattern path, Envelope envelope, boolean encoded, Function<Recorded, Object> answer) {
            this.path = path;
            this.envelope = envelope;
            this.encoded = encoded;
            this.answer = answer;
        }

        /** The host's path prefix (a pattern, "" for none), then the path the SDK appends, as is. */
        static Route at(String host, String path, Envelope envelope, boolean encoded, Function<Recorded, Object> answer) {
            return new Route(Pattern.compile(host + Pattern.quote(path)), envelope, encoded, answer);
        }

        boolean matches(String requestPath) {
            return path.matcher(requestPath).matches();
        }
    }

    private static final class Failure {
        final String suffix;
        final int code;
        final String message;

        Failure(String suffix, int code, String message) {
            this.suffix = suffix;
            this.code = code;
            this.message = message;
        }
    }
}
