package com.garvobex.sensor.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's own analytics client. Each tracked event is sent at once as one JSON object
 * {"event", "time", "properties"} by an HTTP POST to the server URL given at init; the properties
 * hold the device info and then the caller's properties. The request runs on OkHttp's own threads.
 * Failures are only logged, and a failed event is not kept.
 */
public class SensorsDataAPI {

    private static final String TAG = "SensorsDataAPI";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public enum DebugMode {
        DEBUG_OFF
    }

    private static SensorsDataAPI instance;

    private final String serverUrl;
    private final Map<String, Object> deviceInfo;
    private final OkHttpClient okHttpClient = new OkHttpClient();

    private SensorsDataAPI(Context context, String serverUrl) {
        this.serverUrl = serverUrl;
        this.deviceInfo = buildDeviceInfo(context.getApplicationContext());
    }

    /**
     * Creates the shared instance on the first call; later calls return it unchanged. The third
     * argument is not read.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(context, serverUrl);
        }
        return instance;
    }

    /**
     * Null until sharedInstance(Context, ...) has run.
     */
    public static synchronized SensorsDataAPI sharedInstance() {
        return instance;
    }

    /**
     * A copy of the device properties sent with every event.
     */
    public Map<String, Object> getDeviceInfo() {
        return new HashMap<>(deviceInfo);
    }

    /**
     * The flag is passed by every caller (as isMonth, isSendCache or needTrackTime) and is not
     * read: every event is sent at once.
     */
    public void track(String eventName, boolean isSendCache) {
        track(eventName, (JSONObject) null, isSendCache);
    }

    public void track(String eventName, Map<String, ?> properties, boolean isSendCache) {
        JSONObject jsonProperties;
        try {
            jsonProperties = properties == null ? null : new JSONObject(properties);
        } catch (RuntimeException e) {
            reportTrackEventException(eventName + "#track", e);
            return;
        }
        track(eventName, jsonProperties, isSendCache);
    }

    public void track(String eventName, JSONObject properties, boolean isSendCache) {
        try {
            JSONObject allProperties = new JSONObject(deviceInfo);
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    allProperties.put(key, properties.get(key));
                }
            }
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("time", System.currentTimeMillis());
            event.put("properties", allProperties);
            post(eventName, event.toString());
        } catch (JSONException | RuntimeException e) {
            reportTrackEventException(eventName + "#track", e);
        }
    }

    /**
     * Logs a failure of the tracking path, tagged with the stage it happened in.
     */
    public void reportTrackEventException(String stage, Throwable throwable) {
        Log.w(TAG, "track failed", StageReportException.ensureStageThrowable(stage, throwable));
    }

    private void post(final String eventName, String body) {
        Request request = new Request.Builder()
                .url(serverUrl)
                .post(RequestBody.create(JSON, body))
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportTrackEventException(eventName + "#post", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        Log.w(TAG, "track " + eventName + " refused, http code " + response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private static Map<String, Object> buildDeviceInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("terminal", "android");
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("phoneModel", Build.MODEL);
        info.put("phoneSysVersion", Build.VERSION.RELEASE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.put("densityDpi", metrics.densityDpi);
        info.put("displayScreenWidth", metrics.widthPixels);
        info.put("displayScreenHeight", metrics.heightPixels);
        info.put("packageName", context.getPackageName());
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("gameVersionName", packageInfo.versionName);
            info.put("gameVersionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package info not found", e);
        }
        return info;
    }
}
