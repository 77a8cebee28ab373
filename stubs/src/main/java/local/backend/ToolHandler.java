/* Stand-in for the SDK's backend: logan, netkit monitor, tracking, canary config, host framework settings and the /web/ pages. */
package local.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import local.backend.BackendServer.Envelope;
import local.backend.BackendServer.Recorded;
import local.backend.BackendServer.Refusal;
import local.backend.BackendServer.Route;

import static local.backend.BackendServer.STATE;
import static local.backend.BackendServer.TRACK;
import static local.backend.BackendServer.need;

/** Plain bodies throughout (netkit: gzip, not swapped); logan uploads and track events are only recorded. */
final class ToolHandler {

    private ToolHandler() {
    }

    static void register(List<Route> routes) {
        // LoganInitRunnable: GET <logan url>/logan/init/config?gameId=
        routes.add(Route.at("", "/logan/init/config", Envelope.RESULT, false, r -> {
            JsonObject data = new JsonObject();
            data.addProperty("loganUploadTimeLimit", "5");
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        }));
        // LogFileUploadRunnable: raw file bytes to <logan url>/logan/upload.json; success code 200.
        routes.add(Route.at("", "/logan/upload.json", Envelope.CODE_MSG, false, r -> {
            JsonObject out = new JsonObject();
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            out.addProperty("showMsg", "");
            out.addProperty("data", r.raw.length + " bytes");
            return out;
        }));
        // CorrectClientTimeManager: <track url>/getServerTime/java; answers "yyyy-MM-dd HH:mm:ss SSS" in GMT+8.
        routes.add(Route.at(TRACK, "/getServerTime/java", Envelope.RAW, false, r -> {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            return format.format(new Date());
        }));
        // CanaryConfigController: one config (ver 0) for each canary id asked for.
        routes.add(Route.at("", "/canary/sdk", Envelope.RESULT, false, r -> {
            JsonArray data = new JsonArray();
            JsonElement ids = r.json().get("canaryIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject config = new JsonObject();
                    config.add("canaryId", id);
                    config.addProperty("ver", 0);
                    config.addProperty("ext", "");
                    data.add(config);
                }
            }
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        }));
        // SettingsFetcher (host framework): GET <settings_host>/service/settings/v3/?host_aid=...; the
        // settings kept for that app, empty settings for an app with none.
        routes.add(Route.at("", "/service/settings/v3/", Envelope.RESULT, false, r -> {
            JsonObject settings = STATE.appSettings.get(r.param("host_aid"));
            JsonObject data = new JsonObject();
            data.add("settings", settings == null ? new JsonObject() : settings.deepCopy());
            JsonObject out = new JsonObject();
            out.add("data", data);
            return out;
        }));
        // QiniuHttpmonitors: <netkit url><qiniu_request_path>.
        routes.add(Route.at("", "/netkit/monitor", Envelope.RESULT, false, ToolHandler::monitor));
        // SensorsDataAPI (SaTrackManager): each event to <track url>/pushData/mobile.
        routes.add(Route.at(TRACK, "/pushData/mobile", Envelope.RESULT, false, r -> new JsonObject()));
        // Policy, customer service and H5 pay pages (/web/<page>), forget-password and user-center
        // (<revision_account url>/web/<page>).
        routes.add(Route.at("(/account)?/web/[^/]+", "", Envelope.RAW, false,
                r -> "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + r.path
                + "</title></head><body><h1>Stand-in page</h1><p>" + r.path
                + (r.query == null ? "" : "?" + r.query.replace("<", "&lt;")) + "</p></body></html>"));
    }

    /**
     * OkhttpUtilForNetKite posts one QiniuEventData a line; its content is the report, which must
     * name the game, event id and event name (QiniuBaseContentData, the fields the monitor files
     * reports by). A post with any other line is refused, and the client keeps all its rows.
     */
    private static Object monitor(Recorded r) {
        for (String line : r.body.split("\n")) {
            JsonObject content;
            try {
                content = JsonParser.parseString(JsonParser.parseString(line).getAsJsonObject().get("content").getAsString())
                        .getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refusal(BackendServer.ERR_BAD_REQUEST, "not a monitor record: " + line);
            }
            need(content, "gameId");
            need(content, "eventId");
            need(content, "eventName");
        }
        return new JsonObject();
    }
}
