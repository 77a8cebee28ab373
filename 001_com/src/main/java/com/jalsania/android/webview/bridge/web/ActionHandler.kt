/*
 * Contract for one bridge action, given the bridge, target, callback and the full parsed message.
 */
package com.jalsania.android.webview.bridge.web

interface ActionHandler {
    fun handle(
        bridge: WebViewBridge,
        action: String,
        target: String,
        callback: String,
        message: HashMap<String, String>
    )
}
