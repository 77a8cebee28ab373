/*
 * Forwards a web post request to the native side as one JSON message tagged
 * key_webview_post_action, which carries the target and callback.
 */
package com.jalsania.android.webview.bridge.web

import android.util.Log

import com.jalsania.bridge.NativeManager

class PostActionHandler : ActionHandler {
    override fun handle(
        bridge: WebViewBridge,
        action: String,
        target: String,
        callback: String,
        message: HashMap<String, String>
    ) {
        Log.d(
            WebViewBridge.WEB_BRIDGE_TAG,
            "PostActionHandler target: $target, callback: $callback, message: $message"
        )
        val map = mutableMapOf<String, String>(
            "msgkey" to "key_webview_post_action",
            "target" to target,
            "callback" to callback
        )
        // Message entries are copied last, so a message key named target, callback or msgkey
        // overrides the value set above. The underscored control keys are passed along too.
        map.putAll(message)
        NativeManager.sendMessage(NativeManager.convertToJsonString(map))
    }
}
