/*
 * Receives JSON text from page script on a WebView background thread and turns it into a flat map
 * of its top-level keys. The map goes, with the version string, to the bound BridgeWebView, which
 * moves handling to the main thread. Subclasses only supply the extension version.
 */
package com.jalsania.sdk.common.utils.webview_v2;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.jalsania.sdk.common.utils.webview_v2.agreement.WebViewV2Constant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 注册为WebViewV2Constant.JS_CALL_JAVA_NAME的js对象
 * 页面调用 nativeBridge.postMessage(json)，json中带 _action、_target、_cb，其余键为参数，
 * 消息整体交给所绑定的BridgeWebView分发
 */
public abstract class BaseJavascriptInterface {

    /**
     * getVersion回给页面的基础版本
     */
    public static final String JS_SDK_VERSION = "v2";

    /**
     * Set once by BridgeWebView.init; it stays null for an interface that was never bound.
     */
    private BridgeWebView bridgeWebView;

    /**
     * Called by BridgeWebView.init before the object is added to the page; until then postMessage
     * parses each message and then drops it.
     */
    void bindWebView(BridgeWebView webView) {
        this.bridgeWebView = webView;
    }

    /**
     * 扩展版本，非空时拼在基础版本之后，如 v2_h5_pay_v1
     */
    protected abstract String getExtendVersion();

    public String getVersion() {
        String extendVersion = getExtendVersion();
        // A null or empty extension gives just "v2", with no trailing underscore.
        return TextUtils.isEmpty(extendVersion) ? JS_SDK_VERSION : JS_SDK_VERSION + "_" + extendVersion;
    }

    @JavascriptInterface
    public void postMessage(String json) {
        Log.d(WebViewV2Constant.TAG, "postMessage json = " + json);
        // Text that is not a JSON object is logged and dropped, so page script never sees an
        // exception from this call.
        try {
            Map<String, Object> map = convertToJsonMap(json);
            if (bridgeWebView != null) {
                bridgeWebView.handleMessage(map, getVersion());
            }
        } catch (JSONException e) {
            Log.e(WebViewV2Constant.TAG, "postMessage error msg = " + e.getMessage());
        }
    }

    private static Map<String, Object> convertToJsonMap(String json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        JSONObject jsonObject = new JSONObject(json);
        Iterator<String> keyItr = jsonObject.keys();
        while (keyItr.hasNext()) {
            String key = keyItr.next();
            // Values keep their org.json types: nested objects stay JSONObject, arrays stay
            // JSONArray, and JSON null becomes JSONObject.NULL rather than null.
            map.put(key, jsonObject.get(key));
        }
        return map;
    }
}
