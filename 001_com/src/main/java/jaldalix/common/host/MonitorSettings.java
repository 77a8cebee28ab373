/*
 * Holds the monitoring configuration and builds it from JSON with Gson: log-file limits,
 * crash-capture package and native-library lists, an APM switch and a patch-fetch level.
 * getMonitorSettings tries the host's cached settings response first, then SettingsJsonParser
 * under the name monitor_settings. If both fail, it returns an instance built from the field
 * initializers, so the unpatched path never returns null. Every call parses again, because nothing
 * is cached here.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation;

import org.json.JSONObject;

public class MonitorSettings {

    public static final String SETTINGS_NAME = "monitor_settings";
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("vlog_settings")
    public VlogSettings vlogSettings = new VlogSettings();

    /**
     * These defaults apply only when the JSON has no apm_settings key. If the key is present, Gson
     * builds ApmSettings through its no-argument constructor. Both lists then stay null unless the
     * JSON itself supplies crash_package_name and crash_so_list.
     */
    @SerializedName("apm_settings")
    public ApmSettings apmSettings = new ApmSettings(new String[]{
            "com.bytedance",
            "com.ss",
            "com.ttgame",
            "com.ttnet",
            "jaldalix",
            "com.ixigua",
            "com.monitor.cloudmessage",
            "com.pandora",
            "com.volcengine.zeus"
    }, new String[]{
            "libEncryptorP",
            "libsscronet",
            "libEncryptor",
            "libbyte_rec",
            "libttvesdk",
            "libtffmpeg",
            "libgp",
            "libx264",
            "libttcrypto",
            "libfdk-aac",
            "libCtaApiLib",
            "libttboringssl",
            "libkeva",
            "libyuv",
            "libcjtfccsm",
            "libalog",
            "libapminsightb",
            "libapminsighta",
            "libttmverify",
            "libgl_capture",
            "libaudiocapture",
            "libvehook",
            "libzeusflipped.so"
    });

    @SerializedName("apk_channel_settings")
    public ApkChannelSettings apkChannelSettings = new ApkChannelSettings();

    public static MonitorSettings getMonitorSettings() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "737609250fbfd407dfc1566e7b8beb7f");
        if (result != null) {
            return (MonitorSettings) result.result;
        }
        MonitorSettings monitorSettings = loadFromSettingsResponse();
        // monitor_settings 存在 host SettingsResponse中
        if (monitorSettings == null) {
            // Reached when the response string is empty, lacks data.settings.monitor_settings, or
            // fails to parse.
            monitorSettings = SettingsJsonParser.parse(MonitorSettings.class, SETTINGS_NAME);
        }
        if (monitorSettings == null) {
            monitorSettings = new MonitorSettings();
        }
        return monitorSettings;
    }

    /**
     * Walks data, then settings, then monitor_settings in the host's raw settings response. A
     * missing level at any step, or any parse exception, yields null, so the caller moves on to
     * its next source.
     */
    private static MonitorSettings loadFromSettingsResponse() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "16b073dfaab6155bc086862f658ef68a");
        if (result != null) {
            return (MonitorSettings) result.result;
        }
        if (StringUtil.isNotNullOrEmpty(CommonCoreData.getInstance().getSettingsResponse())) {
            JSONObject data = null;
            JSONObject settings = null;
            JSONObject monitorSettings = null;
            try {
                JSONObject settingsResponse = new JSONObject(CommonCoreData.getInstance().getSettingsResponse());
                data = settingsResponse.optJSONObject("data");
                if (data != null) {
                    settings = data.optJSONObject("settings");
                }
                if (settings != null) {
                    monitorSettings = settings.optJSONObject(SETTINGS_NAME);
                }
                if (monitorSettings != null) {
                    // MonitorSettings has an implicit no-argument constructor, so Gson keeps the
                    // field initializers for any key missing from monitor_settings. For example,
                    // JSON holding only vlog_settings leaves apmSettings with its built-in lists.
                    // Inside vlog_settings, any missing key keeps the VlogSettings default.
                    Gson gson = new Gson();
                    String monitorSettingsStr = null;
                    if (!(monitorSettings instanceof JSONObject)) {
                        monitorSettingsStr = monitorSettings.toString();
                    } else {
                        monitorSettingsStr = JSONObjectInstrumentation.toString(monitorSettings);
                    }
                    if (!(gson instanceof Gson)) {
                        return gson.fromJson(monitorSettingsStr, MonitorSettings.class);
                    } else {
                        return GsonInstrumentation.fromJson(gson, monitorSettingsStr, MonitorSettings.class);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static class VlogSettings {

        /**
         * Divisor used by getSubProcessSizeRatio. It is a mutable static, so changing it alters
         * the ratio for every instance.
         */
        public static float SUB_PROCESS_SIZE_SCALE = 100;
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("vlog_debug_md5")
        public String vlogDebugMd5 = "";

        @SerializedName("vlog_log_exp_days")
        public int logExpDays = 14;

        /**
         * Bytes: 20 × 1024 × 1024 = 20,971,520. perSize below is 2 × 1024 × 1024 = 2,097,152
         * bytes.
         */
        @SerializedName("vlog_max_dir_size")
        public int maxDirSize = 20 * 1024 * 1024;

        @SerializedName("vlog_per_size")
        public int perSize = 2 * 1024 * 1024;

        @SerializedName("vlog_level")
        public int level = 2;

        @SerializedName("vlog_sub_process_max_size")
        public int subProcessMaxSize = 10; //default is 1/10 of the main process

        /**
         * Uses float division because SUB_PROCESS_SIZE_SCALE is a float. The default 10 gives 10 /
         * 100 = 0.1, and a configured 25 gives 0.25.
         */
        public float getSubProcessSizeRatio() {
            return subProcessMaxSize / SUB_PROCESS_SIZE_SCALE;
        }

    }

    public static class ApmSettings {

        @SerializedName("crash_package_name")
        public String[] crashPackageNames;

        @SerializedName("trace_dump")
        public boolean traceDump = false;

        @SerializedName("crash_so_list")
        public String[] crashSoList;

        @SerializedName("apm_enable")
        public boolean apmEnable = true;

        public ApmSettings() {
        }

        /**
         * Keeps the caller's arrays by reference. apmEnable keeps its initializer value true.
         */
        public ApmSettings(String[] packageNames, String[] soList) {
            this.crashPackageNames = packageNames;
            this.crashSoList = soList;
            this.traceDump = false;
        }

    }

    public static class ApkChannelSettings {

        // apk补丁拉取条件，0 为默认值
        @SerializedName("apk_patch_fetch_level")
        public int apkPatchFetchLevel = 0;

        public ApkChannelSettings() {
        }

        public ApkChannelSettings(int apkPatchFetchLevel) {
            this.apkPatchFetchLevel = apkPatchFetchLevel;
        }
    }
}
