/* Stand-in for the HYKB service (init, user login, account check): a JDK HTTP server on 127.0.0.1 that answers from the request's own values and records each request. */
package local.hykb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Paths under /hykb (the client's base URL is the resource hykb_api_host):
 * <ul>
 * <li>/init {game_id}: code 0 with the game id and maintenance_content ("" unless a test set one);
 * an empty game id answers code 1002.</li>
 * <li>/login {game_id, user_id, nick, type, access_token}: code 0 with the user it was sent and a
 * new token; an empty user id answers code 1003.</li>
 * <li>/user/check {game_id, user_id, token}: code 0 with status "ok", or "elsewhere" for a user a
 * test marked as signed in on another device.</li>
 * </ul>
 */
public final class HykbServer {
    /** One request: its path and form parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    private static HttpServer server;
    private static String maintenance = "";
    private static final Set<String> elsewhere = Collections.synchronizedSet(new HashSet<>());
    private static final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private HykbServer() {
    }

    /** Starts the server on 127.0.0.1:port (the port of hykb_api_host). */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/hykb", HykbServer::handle);
        server.start();
    }

    /** Stops the server and forgets the requests and test settings. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        maintenance = "";
        elsewhere.clear();
        requests.clear();
    }

    /** Test hook: the maintenance notice the next init answers carry ("" for none). */
    public static void setMaintenance(String content) {
        maintenance = content == null ? "" : content;
    }

    /** Test hook: the account checks of this user answer that it is signed in on another device. */
    public static void setLoggedInElsewhere(String userId) {
        elsewhere.add(userId);
    }

    /** The requests received so far, oldest first. */
    public static List<Request> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/hykb".length());
        Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
        requests.add(new Request(path, params));
        JSONObject answer = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            int code = 0;
            String msg = "ok";
            if ("/init".equals(path)) {
                if (empty(params.get("game_id"))) {
                    code = 1002;
                    msg = "game_id is empty";
                } else {
                    data.put("game_id", params.get("game_id"));
                    data.put("maintenance_content", maintenance);
                }
            } else if ("/login".equals(path)) {
                if (empty(params.get("user_id"))) {
                    code = 1003;
                    msg = "user_id is empty";
                } else {
                    data.put("user_id", params.get("user_id"));
                    data.put("nick", value(params, "nick"));
                    data.put("type", value(params, "type"));
                    data.put("access_token", value(params, "access_token"));
                    data.put("token", UUID.randomUUID().toString());
                }
            } else if ("/user/check".equals(path)) {
                data.put("user_id", value(params, "user_id"));
                data.put("status", elsewhere.contains(params.get("user_id")) ? "elsewhere" : "ok");
            } else {
                code = 404;
                msg = "unknown path " + path;
            }
            answer.put("code", code);
            answer.put("msg", msg);
            answer.put("data", data);
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return params;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(val, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
