/* Stand-in for the Gravity Engine analytics SDK: initialize answers success with the values handed in; track and user calls are recorded in a list a test can read. */
package cn.gravity.android;

import android.provider.Settings;
import android.text.TextUtils;

import cn.gravity.android.oaid.OaidHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GravityEngineSDK {
    /** Every call, as "name[arg, ...]", oldest first. */
    public static final List<String> calls = new ArrayList<>();

    private final GEConfig config;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    private static void record(String name, Object... args) {
        calls.add(name + Arrays.asList(args));
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        record("setupAndStart");
        return new GravityEngineSDK(config);
    }

    public static void calibrateTime(long timestamp) {
        record("calibrateTime", timestamp);
    }

    public void initialize(String accessToken, String name, String version, String channel,
                           InitializeCallback callback, boolean enableSyncAttribution) {
        record("initialize", name, version, channel, enableSyncAttribution);
        JSONObject response = new JSONObject();
        try {
            response.put("name", name);
            response.put("version", version);
            response.put("channel", channel);
        } catch (JSONException e) {
            callback.onFailed(e.getMessage(), response);
            return;
        }
        callback.onSuccess(response, new JSONObject());
    }

    public void user_set(JSONObject properties) {
        record("user_set", properties);
    }

    public void user_unset(String property) {
        record("user_unset", property);
    }

    public void track(String eventName, JSONObject properties) {
        record("track", eventName, properties);
    }

    /** The first id the priority order yields: the Android id if enabled, else the OAID handed to OaidHelper; "" if none. */
    public String getCurrentClientId() {
        for (GEConfig.ClientIdType type : config.clientIdPriorityOrder) {
            String id = null;
            if (type == GEConfig.ClientIdType.CLIENTID_ANDROID_ID && config.androidIdEnabled) {
                id = Settings.Secure.getString(config.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else if (type == GEConfig.ClientIdType.CLIENTID_OAID && config.oaidEnabled) {
                id = OaidHelper.getOpenAdIdentifier(config.context);
            }
            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }
        return "";
    }
}
