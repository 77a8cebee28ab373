/*
 * Loads a JSON config once into a static JsonObject and uses Gson to map it onto caller-given
 * classes, either whole or by top-level key. Both parse methods call readFromAssets lazily while
 * the cache is empty, so the first call picks the source. On local test builds that is a stored
 * debug file path; otherwise it is the asset path from the host constant map. The debug path is
 * read only while loading, so changing it after the cache is filled has no effect. Each method
 * first asks PatchProxy and returns its result when one is given.
 */
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.openrum.sdk.agent.engine.external.GsonInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ConfigJsonParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Gson sGson = new Gson();
    /**
     * Parsed config shared by both parse methods; stays null until a load succeeds, so a failed
     * load is retried on the next call.
     */
    private static JsonObject sConfigData;
    private static final String TAG = "ConfigJsonParser";
    /**
     * Key in CachedDataUtils under which the debug file path is stored.
     */
    private static final String KEY_DEBUG_CONFIG_FILE_PATH = "debug_config_json_file_path";

    /**
     * Maps the whole config onto clazz; returns null when nothing was loaded, and a load failure
     * escapes as the IllegalArgumentException from readFromAssets.
     */
    public static <T> T parse(Context context, Class<T> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, clazz}, null, changeQuickRedirect, true, "22dbe065fe98bc8351cabe58649fb259");
        if (proxy != null) {
            return (T) proxy.result;
        }
        if (sConfigData == null) {
            readFromAssets(context);
        }
        if (sConfigData != null) {
            if (sGson instanceof Gson){
                return GsonInstrumentation.fromJson(sGson,sConfigData, clazz);
            }else{
                return sGson.fromJson(sConfigData, clazz);
            }

        } else {
            return null;
        }
    }

    /**
     * Maps only the top-level entry under key; a missing key or an empty cache gives null.
     */
    public static <T> T parse(Context context, String key, Class<T> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, key, clazz}, null, changeQuickRedirect, true, "5f66eae606c2e7b9325d766b4197b105");
        if (proxy != null) {
            return (T) proxy.result;
        }
        if (sConfigData == null) {
            readFromAssets(context);
        }
        if (sConfigData != null && sConfigData.has(key)) {
            if (sGson instanceof Gson){
                // The entry must be a JSON object, otherwise getAsJsonObject throws a
                // ClassCastException to the caller.
                final JsonObject asJsonObject = sConfigData.getAsJsonObject(key);
                return GsonInstrumentation.fromJson(sGson,asJsonObject, clazz);
            }else{
                return sGson.fromJson(sConfigData.getAsJsonObject(key), clazz);
            }
        } else {
            return null;
        }
    }

    private static void readFromAssets(Context context) {
        Object proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, "f648f83e543b5bc26946d2da64880024");
        if (proxy != null) {
            return;
        }
        String configPath;
        // Path comes from the host constant CONFIG_JSON_PATH_KEY; without a HostService or that
        // entry it falls back to an empty path.
        if (ServiceManager.getService(HostService.class) != null && ServiceManager.getService(HostService.class).getHostConstantMap().containsKey("CONFIG_JSON_PATH_KEY")) {
            configPath = (String) ServiceManager.getService(HostService.class).getHostConstantMap().get("CONFIG_JSON_PATH_KEY");
        } else {
            configPath = "";
        }
        InputStream open = null;
        try {
            AssetManager assets = context.getAssets();
            // On local test builds a non-empty stored path takes priority; if that file cannot be
            // opened, open stays null and the asset is used.
            if (AppInfoUtil.isLocalTest(context)) {
                String debugJsonFilePath = CachedDataUtils.getString(KEY_DEBUG_CONFIG_FILE_PATH, "");
                if (!TextUtils.isEmpty(debugJsonFilePath)) {
                    try {
                        open = new FileInputStream(new File(debugJsonFilePath));
                    } catch (Exception e) {
                        // fall back to the bundled asset
                    }
                }
            }
            if (open == null) {
                open = assets.open(configPath);
            }
            // The buffer is sized by available() and filled by a single read, then decoded as
            // UTF-8.
            int length = open.available();
            byte[] buffer = new byte[length];
            open.read(buffer);
            String result = new String(buffer, "UTF-8");
            // The top-level value must be a JSON object; anything else fails the cast and is
            // reported by the catch below.
            sConfigData = (JsonObject) new JsonParser().parse(result);
            ALogger.i(TAG, "init read config.json path: " + configPath + " ,success:" + sConfigData);
        } catch (Exception e) {
            ALogger.e(TAG, "init read config.json error, path: " + configPath, e);
            // Every read or parse failure is logged and rethrown, leaving sConfigData unchanged.
            throw new IllegalArgumentException("config.json parse error, please check config.json", e);
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void setDebugConfigJson(File file) {
        Object proxy = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, "535ac9b40c4d3c75b72cf005bc0c3f6d");
        if (proxy != null) {
            return;
        }
        // A null file stores an empty string, which readFromAssets treats as no debug path.
        CachedDataUtils.putString(KEY_DEBUG_CONFIG_FILE_PATH, file != null ? file.getPath() : "");
    }


}
