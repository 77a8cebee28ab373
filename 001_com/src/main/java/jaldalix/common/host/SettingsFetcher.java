/*
 * Fetches the settings document over HTTP on a background network thread and keeps both the raw
 * JSON and its performance_config section in static fields. fetchSettings returns at once. The
 * worker builds a GET URL from values held by CommonCoreData. On status 200, it reads the body
 * with readStream and passes it to parseSettings, which maps it with Gson onto the nested
 * SettingsResponse, SettingsWrapper and SettingsBody classes. Both fields are null until a fetch
 * succeeds, and a request that fails or gets another status leaves them as they were.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 提供一种早于插件初始化前即可拉取settings的机制
 */
public class SettingsFetcher {

    /**
     * Raw body of the last 200 reply. It is set before parsing, so it keeps the text even when
     * parsing then throws. It becomes null if reading the body failed.
     */
    public static String settingsJson;

    /**
     * Replaced only when the parsed response contains data.settings; otherwise the previous value
     * stays.
     */
    public static PerformanceConfig performanceConfig;

    private static final String TAG = "EarlySettingsFetcher";

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void fetchSettings() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "f6a00e18ef7a47f0c65493cebeae4723") != null) {
            return;
        }
        AppExecutors.getInstance().networkIO().execute(
                new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b3e1197072486a7aa176ddb8977499ca") != null) {
                            return;
                        }
                        try {
                            // The host and every query value are read from CommonCoreData when the
                            // task runs, so it must already be configured. The host and plugin
                            // version codes are the second elements of their pairs, and
                            // version_code repeats the host one.
                            String urlString = CommonCoreData.getInstance().getConfig().settingsHost + "/service/settings/v3/?caller_name"
                                    + "=game_tob_sdk"
                                    + "&aid"
                                    + "" + "=" + "YOUR_AID"
                                    + "&host_aid"
                                    + "" + "=" + CommonCoreData.getInstance().getConfig().appId
                                    + "&host_version_code"
                                    + "" + "=" + String.valueOf(CommonCoreData.getInstance().getHostVersion().second)
                                    + "&plugin_version_code"
                                    + "" + "=" + String.valueOf(CommonCoreData.getInstance().getPluginVersion().second)
                                    + "&version_code"
                                    + "" + "=" + String.valueOf(CommonCoreData.getInstance().getHostVersion().second)
                                    + "&device_id"
                                    + "" + "=" + CommonCoreData.getInstance().getInstallRandomId()
                                    + "&union_mode"
                                    + "" + "=" + CommonCoreData.getInstance().getUnionMode();

                            URL url = new URL(urlString);
                            HttpURLConnection httpConn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
                            try {
                                httpConn.setRequestMethod("GET");
                                // Connecting and reading each time out after 10,000 ms. A timeout
                                // surfaces as an exception caught below.
                                httpConn.setConnectTimeout(10000);
                                httpConn.setReadTimeout(10000);
                                httpConn.connect();
                                // Any other status leaves both static fields untouched.
                                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                    InputStream httpIn = httpConn.getInputStream();
                                    try {
                                        settingsJson = readStream(httpIn);
                                        parseSettings(settingsJson);
                                    } finally {
                                        // The body stream is closed here before the outer finally
                                        // disconnects, on success and failure alike.
                                        httpIn.close();
                                    }
                                }
                            } finally {
                                httpConn.disconnect();
                            }

                        } catch (Throwable e) {
                            // Every failure, from URL building to JSON parsing, ends here as a
                            // warning. Nothing is retried, and the caller is not told.
                            ALogger.w(TAG, "EarlySettingsFetcher.requestSettings error!", e);
                        }

                    }
                }
        );
    }

    /**
     * Can be called directly with any JSON string, not only from the fetch. Malformed JSON makes
     * Gson throw, and this method does not catch it.
     */
    public static void parseSettings(String settings) {
        if (PatchProxy.proxy(new Object[]{settings}, null, changeQuickRedirect, true, "eaaf673edaafbc6c132ffbd1d76277a6") != null) {
            return;
        }
        Gson gson = new Gson();
        SettingsResponse settingsResponse = null;
        if (!(gson instanceof Gson)) {
            settingsResponse = gson.fromJson(settings, SettingsResponse.class);
        } else {
            settingsResponse = GsonInstrumentation.fromJson(gson, settings, SettingsResponse.class);
        }

        if (settingsResponse != null && settingsResponse.data != null && settingsResponse.data.settings != null) {
            performanceConfig = settingsResponse.data.settings.performanceConfig;
        }

    }

    /**
     * Reads with the platform default charset and joins lines without their line breaks, so a then
     * newline then b comes back as ab. JSON survives this because line breaks are only whitespace
     * there. Returns null for a null stream or a read error, and leaves closing the stream to the
     * caller.
     */
    public static String readStream(InputStream inputStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inputStream}, null, changeQuickRedirect, true, "13311c84be519c60a7060731ce27aa33");
        if (result != null) {
            return (String) result.result;
        }
        if (inputStream == null) {
            return null;
        }
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            ALogger.w(TAG, "EarlySettingsFetcher.getStreamString error!", e);
        }
        return null;
    }

    /**
     * Gson fills these private-constructor classes by reflection. Only
     * data.settings.performance_config is used; message is parsed but not read in this class.
     */
    public static class SettingsResponse {

        @SerializedName("data")
        public SettingsWrapper data;

        @SerializedName("message")
        public String msg;

        private SettingsResponse() {
        }

    }

    public static class SettingsWrapper {

        @SerializedName("settings")
        public SettingsBody settings;

        private SettingsWrapper() {
        }

        public static class SettingsBody {

            @SerializedName("performance_config")
            public PerformanceConfig performanceConfig;

            private SettingsBody() {
            }

        }

    }

}
