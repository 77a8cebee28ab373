/* Stand-in for the notice server and the survey server: a plain HTTP server on 127.0.0.1 that answers the paths the SDK calls from the request's own values and records every request. */
package local.notice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notice paths (GET, query values): noticeinfo/v4/getNoticeInfo.json (game by appCode),
 * noticeinfo/v5/getNoticeInfo.json (game by gameId), open-api/noticeinfo/v6/getNoticeInfoList.json
 * (game by gameId, grouped by contentType, only the one asked when contentType is not empty),
 * open-api/noticeinfo/v6/queryOneNoticeInfo.json (by id). Notices are what a test added with
 * addNotice; a game without any gets an empty list.
 *
 * Survey paths (POST JSON, ?lang=): /survey/v3/list and /survey/v4/list (the game's surveys with
 * the sender's finished state; v4 leaves finished ones out unless includeFinish), /survey/v4/meta
 * (the game's surveys whose minLevel the sent level reaches), /survey/v4/status (finished state of
 * the sent surveyIds for the sent gameId and roleId). The finished state is kept per game and role
 * and set by finishSurvey.
 *
 * The item urls point at /notice/page/{id} and /survey/page/{id}, answered with a small page.
 */
public class NoticeSurveyServer {

    /** One request as it came in. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private static final class Notice {
        final String gameId, id, contentType, title, content;

        Notice(String gameId, String id, String contentType, String title, String content) {
            this.gameId = gameId;
            this.id = id;
            this.contentType = contentType;
            this.title = title;
            this.content = content;
        }
    }

    private static final class Survey {
        final String gameId, surveyId, surveyName, jsonLogic;
        final int minLevel;

        Survey(String gameId, String surveyId, String surveyName, int minLevel, String jsonLogic) {
            this.gameId = gameId;
            this.surveyId = surveyId;
            this.surveyName = surveyName;
            this.minLevel = minLevel;
            this.jsonLogic = jsonLogic;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final List<Notice> notices = new CopyOnWriteArrayList<>();
    private final List<Survey> surveys = new CopyOnWriteArrayList<>();
    private final Map<String, Set<String>> finished = new ConcurrentHashMap<>();
    private volatile Integer delaySecond;

    private NoticeSurveyServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public static NoticeSurveyServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        NoticeSurveyServer stand = new NoticeSurveyServer(httpServer);
        httpServer.createContext("/", stand::handle);
        httpServer.start();
        return stand;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public void addNotice(String gameId, String id, String contentType, String title, String content) {
        notices.add(new Notice(gameId, id, contentType, title, content));
    }

    public void addSurvey(String gameId, String surveyId, String surveyName, int minLevel, String jsonLogic) {
        surveys.add(new Survey(gameId, surveyId, surveyName, minLevel, jsonLogic));
    }

    /** What the player does by answering the survey page. */
    public void finishSurvey(String gameId, String roleId, String surveyId) {
        finished.computeIfAbsent(gameId + "|" + roleId, k -> ConcurrentHashMap.newKeySet()).add(surveyId);
    }

    public boolean isFinished(String gameId, String roleId, String surveyId) {
        Set<String> set = finished.get(gameId + "|" + roleId);
        return set != null && set.contains(surveyId);
    }

    /** delaySecond of the list and meta replies; null leaves it out. */
    public void setDelaySecond(Integer delaySecond) {
        this.delaySecond = delaySecond;
    }

    /** The recorded requests to one path. */
    public List<Request> requests(String path) {
        List<Request> list = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) list.add(request);
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = readBody(exchange.getRequestBody());
        requests.add(new Request(exchange.getRequestMethod(), path, query, body));
        try {
            if (path.startsWith("/notice/page/") || path.startsWith("/survey/page/")) {
                send(exchange, 200, "text/html; charset=utf-8", page(path));
                return;
            }
            JSONObject answer;
            switch (path) {
                case "/noticeinfo/v4/getNoticeInfo.json":
                    answer = noticeInfo(query.get("appCode"));
                    break;
                case "/noticeinfo/v5/getNoticeInfo.json":
                    answer = noticeInfo(query.get("gameId"));
                    break;
                case "/open-api/noticeinfo/v6/getNoticeInfoList.json":
                    answer = noticeInfoList(query.get("gameId"), query.get("contentType"));
                    break;
                case "/open-api/noticeinfo/v6/queryOneNoticeInfo.json":
                    answer = noticeDetail(query.get("id"));
                    break;
                case "/survey/v3/list":
                    answer = surveyList(new JSONObject(body), true);
                    break;
                case "/survey/v4/list":
                    JSONObject listReq = new JSONObject(body);
                    answer = surveyList(listReq, listReq.optBoolean("includeFinish"));
                    break;
                case "/survey/v4/meta":
                    answer = surveyMeta(new JSONObject(body));
                    break;
                case "/survey/v4/status":
                    answer = surveyStatus(new JSONObject(body));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found");
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        } catch (JSONException e) {
            send(exchange, 400, "text/plain", "bad json: " + e.getMessage());
        }
    }

    private JSONObject noticeInfo(String gameId) throws JSONException {
        JSONArray list = new JSONArray();
        for (Notice notice : notices) {
            if (notice.gameId.equals(gameId)) {
                list.put(new JSONObject().put("id", notice.id).put("title", notice.title)
                        .put("url", url() + "/notice/page/" + notice.id));
            }
        }
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("noticeList", list));
    }

    private JSONObject noticeInfoList(String gameId, String contentType) throws JSONException {
        JSONObject groups = new JSONObject();
        for (Notice notice : notices) {
            if (!notice.gameId.equals(gameId)) continue;
            if (contentType != null && !contentType.isEmpty() && !contentType.equals(notice.contentType)) continue;
            JSONArray group = groups.optJSONArray(notice.contentType);
            if (group == null) {
                group = new JSONArray();
                groups.put(notice.contentType, group);
            }
            group.put(new JSONObject().put("id", notice.id).put("title", notice.title).put("contentType", notice.contentType));
        }
        return new JSONObject().put("code", 0).put("message", "success").put("data", groups);
    }

    private JSONObject noticeDetail(String id) throws JSONException {
        Notice notice = findNotice(id);
        if (notice == null) {
            return new JSONObject().put("code", 1).put("message", "notice not found: " + id).put("data", JSONObject.NULL);
        }
        return new JSONObject().put("code", 0).put("message", "success").put("data",
                new JSONObject().put("id", notice.id).put("title", notice.title).put("content", notice.content));
    }

    private JSONObject surveyList(JSONObject req, boolean includeFinish) throws JSONException {
        String gameId = req.optString("gameId");
        String roleId = req.optString("roleId");
        JSONArray info = new JSONArray();
        for (Survey survey : surveys) {
            if (!survey.gameId.equals(gameId)) continue;
            boolean done = isFinished(gameId, roleId, survey.surveyId);
            if (done && !includeFinish) continue;
            info.put(new JSONObject().put("surveyId", survey.surveyId).put("surveyName", survey.surveyName)
                    .put("url", url() + "/survey/page/" + survey.surveyId).put("finished", done));
        }
        return withDelay(new JSONObject().put("surveyInfo", info));
    }

    private JSONObject surveyMeta(JSONObject req) throws JSONException {
        String gameId = req.optString("gameId");
        int level = req.optInt("level");
        JSONArray metas = new JSONArray();
        for (Survey survey : surveys) {
            if (!survey.gameId.equals(gameId) || level < survey.minLevel) continue;
            metas.put(new JSONObject().put("surveyId", survey.surveyId).put("surveyName", survey.surveyName)
                    .put("jsonLogic", survey.jsonLogic == null ? JSONObject.NULL : survey.jsonLogic));
        }
        return withDelay(new JSONObject().put("surveyMetas", metas));
    }

    private JSONObject surveyStatus(JSONObject req) throws JSONException {
        String gameId = req.optString("gameId");
        String roleId = req.optString("roleId");
        JSONObject statusMap = new JSONObject();
        JSONArray ids = req.optJSONArray("surveyIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String surveyId = ids.getString(i);
            statusMap.put(surveyId, isFinished(gameId, roleId, surveyId));
        }
        return new JSONObject().put("statusMap", statusMap);
    }

    private JSONObject withDelay(JSONObject answer) throws JSONException {
        if (delaySecond != null) answer.put("delaySecond", delaySecond.intValue());
        return answer;
    }

    private String page(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        String title = id;
        String content = "";
        Notice notice = findNotice(id);
        if (notice != null) {
            title = notice.title;
            content = notice.content;
        }
        for (Survey survey : surveys) {
            if (survey.surveyId.equals(id)) title = survey.surveyName;
        }
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + content + "</p></body></html>";
    }

    private Notice findNotice(String id) {
        for (Notice notice : notices) {
            if (notice.id.equals(id)) return notice;
        }
        return null;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
