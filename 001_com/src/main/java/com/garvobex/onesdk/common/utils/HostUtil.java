/*
 * Builds the base URLs for the SDK's server calls. A lazily created singleton reads the
 * "btAppCode" manifest value and, depending on the environment setting, loads a main and a backup
 * host map from string-array resources. currentHostMap points at the active map, and hostToBackUp
 * and hostToNormal switch it. The map-based getters first check a manifest meta-data override;
 * otherwise they format a host template from the current map with the app code, and some add a
 * game id path when no app code is set, before appending the caller's path. The remaining getters
 * read fixed debug or release string resources instead of the maps.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jalsania.sdk.common.utils.MetaDataUtils;
import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.sdk.common.utils.URLUtils;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 这里配置sdk请求的主机
 */
public class HostUtil {
    /**
     * Created by the first getInstance call and then reused, since nothing shown resets it.
     */
    private static HostUtil instance;
    //主机地址
    private Map<String, String> mainHostMap;
    //备机地址
    private Map<String, String> backupHostMap;

    //当前使用的map，根据主从机标识来切换
    private Map<String, String> currentHostMap;

    /**
     * Used only when appCode is empty, so a URL becomes formatted host + "/gameid/" + game id +
     * urlPath.
     */
    private static final String URL_GAME_ID = "/gameid/";

    private final Context context;

    private final String appCode;

    /**
     * ContextBaseUtil must already hold a context before the first getInstance call, because the
     * app code and the resources are read from it; initHostMap runs last because it needs appCode.
     */
    private HostUtil() {
        mainHostMap = new HashMap<>();
        backupHostMap = new HashMap<>();

        // Stays this empty map when no main hosts load, so every host lookup then returns null.
        currentHostMap = new HashMap<>();
        context = ContextBaseUtil.getInstance().getContext();
        appCode = ManifestUtil.getMetaData(context, "btAppCode");
        initHostMap();
    }

    public static HostUtil getInstance() {
        if (instance == null) {
            instance = new HostUtil();
        }
        return instance;
    }

    /**
     * Env 2 picks the debug arrays and env 3 the release arrays, each using the "_appcode" variant
     * when an app code is set. Env 6 loads only a main array and no backup, and any other value
     * leaves both keys null, so both maps stay empty.
     */
    private void initHostMap() {
        int envConfig = EnvUtil.getInstance().getEnvConfig();
        String gameDataArrKey = null;
        String gameDataArrKeyBackup = null;
        // 按环境配置选择主机配置数组
        switch (envConfig) {
            case 2:
                if (!TextUtils.isEmpty(appCode)) {
                    gameDataArrKey = "debugHostMap_appcode";
                    gameDataArrKeyBackup = "debugHostMap_appcode_backup";
                } else {
                    gameDataArrKey = "debugHostMap";
                    gameDataArrKeyBackup = "debugHostMap_backup";
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(appCode)) {
                    gameDataArrKey = "releaseHostMap_appcode";
                    gameDataArrKeyBackup = "releaseHostMap_appcode_backup";
                } else {
                    gameDataArrKey = "releaseHostMap";
                    gameDataArrKeyBackup = "releaseHostMap_backup";
                }
                break;
            case 6:
                gameDataArrKey = "zcTestMap";
                break;
        }
        readHostToMap(mainHostMap, gameDataArrKey);
        readHostToMap(backupHostMap, gameDataArrKeyBackup);

        // Switches only if the main map got entries; otherwise currentHostMap keeps the empty map
        // from the constructor.
        if (mainHostMap.size() > 0) {
            currentHostMap = mainHostMap;
        }
    }

    /**
     * A null or empty key, or a missing or empty array, leaves the map unchanged. Entries
     * alternate key and value, so {"one_server", template, "yd_pay", template} gives two entries;
     * an odd length throws ArrayIndexOutOfBoundsException at i + 1.
     */
    private void readHostToMap(Map map, String mapKey) {
        if (TextUtils.isEmpty(mapKey)) {
            return;
        }
        String[] hostArr = ResourceUtil.findStringArrayByName(context, mapKey);
        if (hostArr == null || hostArr.length == 0) {
            return;
        }
        // 数组按 key、value 成对排列
        for (int i = 0; i < hostArr.length; i += 2) {
            map.put(hostArr[i], hostArr[i + 1]);
        }
    }

    /**
     * 获取游戏相关服务器地址
     */
    public String getOneServerUrl(String urlPath) {
        Context context = ContextBaseUtil.getInstance().getContext();
        StringBuilder url = new StringBuilder();
        // A manifest "bt_one_server_url" replaces the host map entirely: no app code formatting
        // and no game id path, but getFinalUrl still adds the path and the optional "?debug".
        String ydPayUrl = ManifestUtil.getMetaData(context, "bt_one_server_url");
        if (!TextUtils.isEmpty(ydPayUrl)) {
            url.append(ydPayUrl);
            return getFinalUrl(url.toString(), urlPath);
        }
        // String.format puts appCode into the template's placeholder. When appCode is empty,
        // "/gameid/" plus the game id follows, e.g. template result + "/gameid/" + 123 + urlPath.
        url.append(String.format(currentHostMap.get("one_server"), appCode));
        if (TextUtils.isEmpty(appCode)) {
            url.append(URL_GAME_ID);
            url.append(BtUtil.getInstance().getGameId());
        }
        return getFinalUrl(url.toString(), urlPath);
    }

    /**
     * 获取账号相关地址
     */
    public String getYdAccountUrl(String urlPath) {
        StringBuilder url = new StringBuilder();
        Context context = ContextBaseUtil.getInstance().getContext();
        // Unlike one_server and yd_pay, both branches here append urlPath directly instead of
        // calling getFinalUrl, so no "?debug" suffix is ever added.
        String ydPayUrl = ManifestUtil.getMetaData(context, "bt_yd_account_url");
        if (!TextUtils.isEmpty(ydPayUrl)) {
            url.append(ydPayUrl);
            return url.append(urlPath).toString();
        }
        url.append(String.format(currentHostMap.get("yd_account"), appCode));
        if (TextUtils.isEmpty(appCode)) {
            url.append(URL_GAME_ID);
            url.append(BtUtil.getInstance().getGameId());
        }
        url.append(urlPath);
        return url.toString();
    }

    /**
     * 获取支付相关地址
     */
    public String getYdPayUrl(String urlPath) {
        StringBuilder url = new StringBuilder();
        Context context = ContextBaseUtil.getInstance().getContext();
        String ydPayUrl = ManifestUtil.getMetaData(context, "bt_yd_pay_url");
        if (!TextUtils.isEmpty(ydPayUrl)) {
            url.append(ydPayUrl);
            return getFinalUrl(url.toString(), urlPath);
        }
        // The pay URL has no game id fallback; only the app code is formatted into the template.
        url.append(String.format(currentHostMap.get("yd_pay"), appCode));
        return getFinalUrl(url.toString(), urlPath);
    }


    /**
     * 获取用户登入统计相关地址
     */
    public String getUserOnlineUrl(String urlPath) {
        StringBuilder url = new StringBuilder();
        Context context = ContextBaseUtil.getInstance().getContext();
        String onlyUrlStr = ManifestUtil.getMetaData(context, "bt_user_online_url");
        if (!TextUtils.isEmpty(onlyUrlStr)) {
            url.append(onlyUrlStr);
        } else {
            // The user_online entry is used as stored, with no String.format and no "?debug"
            // suffix.
            url.append(currentHostMap.get("user_online"));
        }
        url.append(urlPath);
        return url.toString();
    }

    /**
     * 获取客服web地址
     */
    public String getAiCustomerWebUrl(Context context) {
        //优先Manifest匹配
        String matchingUrl = MetaDataUtils.getMetaDataInApp(context, "bt_ai_customer_web_url");
        if (!TextUtils.isEmpty(matchingUrl)) {
            LogUtil.p("getAiCustomerWebUrl Manifest matching url = " + matchingUrl);
            return matchingUrl;
        }

        // Env 2 and 6 use the debug resource; every other value, including 3, uses the release
        // one.
        int envConfig = EnvUtil.getInstance().getEnvConfig();
        String url;
        switch (envConfig) {
            case 2:
            case 6:
                url = ResourceUtils.getStringByName(context, "bt_ai_customer_web_url_debug");
                break;
            default:
                url = ResourceUtils.getStringByName(context, "bt_ai_customer_web_url_release");
        }
        LogUtil.p("getAiCustomerWebUrl = " + url);
        return url;
    }

    /**
     * Appends urlPath and then "?debug" when EncodeUtil's code flag is on, e.g. "host" + "/login"
     * gives "host/login?debug"; the same flag makes HttpDataUtil send plain, uncompressed JSON.
     */
    private String getFinalUrl(String hostStr, String urlPath) {
        StringBuilder finalUrlStr = new StringBuilder(hostStr);
        finalUrlStr.append(urlPath);
        if (EncodeUtil.getInstance().isCodeFlag()) {
            finalUrlStr.append("?debug");
        }
        return finalUrlStr.toString();
    }

    /**
     * 切换至备机地址
     */
    public void hostToBackUp() {
        // Does nothing when no backup array loaded, as in env 6, so the current map stays as it
        // was.
        if (!backupHostMap.isEmpty()) {
            currentHostMap = backupHostMap;
        }
    }

    /**
     * Does nothing when the main map is empty, leaving whatever map is current.
     */
    public void hostToNormal() {
        if (!mainHostMap.isEmpty()) {
            currentHostMap = mainHostMap;
        }
    }

    public String getAccount172ttUrl(String urlPath) {
        StringBuilder ttUrl = new StringBuilder();
        // Chooses only between release and debug through isEnvRelease, not through the env config
        // values used for the host maps.
        if (EnvUtil.getInstance().isEnvRelease()) {
            ttUrl.append(context.getString(ResourceUtil.getStringId(context, "revision_account_release")));
        } else {
            ttUrl.append(context.getString(ResourceUtil.getStringId(context, "revision_account_debug")));
        }
        ttUrl.append(urlPath);
        return ttUrl.toString();
    }

    /**
     * 获取canary地址
     */
    public String getCanary172ttUrl() {
        StringBuilder ttUrl = new StringBuilder();
        if (EnvUtil.getInstance().isEnvRelease()) {
            ttUrl.append(context.getString(ResourceUtil.getStringId(context, "canary_release")));
        } else {
            ttUrl.append(context.getString(ResourceUtil.getStringId(context, "canary_debug")));
        }
        // The same fixed "/canary/sdk" path is appended in both environments.
        ttUrl.append("/canary/sdk");
        return ttUrl.toString();
    }

    //获取H5支付地址，拼接参数 gameId、appCode、timestamp
    public String getH5PayUrl() {
        String url;
        if (EnvUtil.getInstance().isEnvRelease()) {
            url = context.getString(ResourceUtil.getStringId(context, "yd_h5_pay_server_url_release"));
        } else {
            url = context.getString(ResourceUtil.getStringId(context, "yd_h5_pay_server_url_test"));
        }
        // The millisecond timestamp makes the URL differ on each call; all three values go through
        // URLUtils.buildUrl2.
        Map<String, String> params = new HashMap<>();
        params.put("gameId", String.valueOf(BtUtil.getInstance().getGameId()));
        params.put("appCode", appCode);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return URLUtils.buildUrl2(url, params);
    }

    /**
     * 获取loganurl 地址
     */
    public String getLoganUrl() {
        String url;
        if (EnvUtil.getInstance().isEnvRelease()) {
            url = context.getString(ResourceUtil.getStringId(context, "bt_logan_server_url_release"));
        } else {
            url = context.getString(ResourceUtil.getStringId(context, "bt_logan_server_url_test"));
        }
        LogUtil.p("getLoganUrl = " + url);
        return url;
    }

    /**
     * Adds "timestamp" to the caller's map, so params must be mutable and the caller sees the new
     * entry. With a manifest override the params go to buildUrl2 as they are, while the resource
     * path first passes them through URLUtils.queryEncode.
     */
    public String getV2CustomerUrl(Map<String, String> params) {
        //优先Manifest匹配
        String matchingUrl = MetaDataUtils.getMetaDataInApp(context, "bt_web_customer_v2_url");
        //加入时间戳
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String url;
        if (!TextUtils.isEmpty(matchingUrl)) {
            url = URLUtils.buildUrl2(matchingUrl, params);
            LogUtil.p("getV2CustomerUrl Manifest matching url = " + url);
            return url;
        }
        boolean envRelease = EnvUtil.getInstance().isEnvRelease();
        if (envRelease) {
            url = ResourceUtils.getStringByName(context, "v2_customer_url_release");
        } else {
            url = ResourceUtils.getStringByName(context, "v2_customer_url_test");
        }
        String finalUrl = URLUtils.buildUrl2(url, URLUtils.queryEncode(params));
        LogUtil.p("getV2CustomerUrl url = " + finalUrl);
        return finalUrl;
    }
}
