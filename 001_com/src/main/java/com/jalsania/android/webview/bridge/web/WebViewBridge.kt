/*
 * Receives JSON strings posted from page JavaScript and parses each into a string map. It then
 * dispatches to a handler chosen by the _action key, passing _target, _cb and the whole map.
 */
package com.jalsania.android.webview.bridge.web

import android.app.Activity
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 安卓 Web Bridge 类
 */
@Deprecated("过期类，请使用common-utils的组件WebView")
class WebViewBridge(val webView: WebView, private val activity: Activity) {

    /**
     * Callable from page JavaScript once this object is registered as a JavaScript interface; it
     * runs on a WebView background thread.
     */
    @JavascriptInterface
    fun postMessage(jsonString: String) {
        Log.d(WEB_BRIDGE_TAG, "postMessage: $jsonString")
        val typeToken = object : TypeToken<HashMap<String, String>>() {}.type
        val data: HashMap<String, String> =
            Gson().fromJson(
                jsonString,
                typeToken
            )
        // Missing control keys become empty strings. An empty or unknown action makes the factory
        // return null, so the only result is a log line.
        val action = data["_action"] ?: ""
        val target = data["_target"] ?: ""
        val callback = data["_cb"] ?: ""

        val actionHandler = createActionHandler(action, activity)
        if (actionHandler != null) {
            actionHandler.handle(this, action, target, callback, data)
        } else {
            Log.d(WEB_BRIDGE_TAG, "postMessage create action handler fail, action is $action")
        }
    }

    companion object {
        const val WEB_BRIDGE_TAG = "UnityWebBridge"
    }
}
