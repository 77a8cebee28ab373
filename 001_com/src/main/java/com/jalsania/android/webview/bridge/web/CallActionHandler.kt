/*
 * Performs UI-side actions named by the message target: detaching the web view from the window,
 * going back in its history, showing a toast, or opening an http(s) link in another app. Each UI
 * change is posted with runOnUiThread, because calls from page JavaScript reach the bridge on a
 * background thread.
 */
package com.jalsania.android.webview.bridge.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Window
import android.widget.FrameLayout
import android.widget.Toast

class CallActionHandler(private val activity: Activity) : ActionHandler {
    override fun handle(
        bridge: WebViewBridge,
        action: String,
        target: String,
        callback: String,
        message: HashMap<String, String>
    ) {
        Log.d(
            WebViewBridge.WEB_BRIDGE_TAG,
            "CallActionHandler target: $target, callback: $callback, message: $message"
        )

        val webView = bridge.webView

        when (target) {
            "close" -> {
                // Removes the web view from the decor view, which is cast to FrameLayout.
                // removeView does nothing if the web view is not a direct child.
                activity.runOnUiThread {
                    val window: Window = activity.window
                    val decorView = window.decorView as FrameLayout
                    decorView.removeView(webView)
                }
            }
            "back" -> activity.runOnUiThread { webView.goBack() }
            "toast" -> {
                val content = message["content"]
                // A missing or empty content entry shows no toast.
                if (!content.isNullOrEmpty()) {
                    activity.runOnUiThread {
                        Toast.makeText(activity, content, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            "openLink" -> {
                val url = message["url"]
                // Only absolute http and https links are opened; a missing url or one with any
                // other scheme is ignored without a log line.
                if (!url.isNullOrEmpty() && (url.startsWith("http://") || url.startsWith(
                        "https://"
                    ))
                ) {
                    activity.runOnUiThread {
                        val intent: Intent
                        // startActivity throws when no app can handle the view intent, so the
                        // failure is caught and logged instead of crashing on the UI thread.
                        try {
                            intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            activity.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e(
                                WebViewBridge.WEB_BRIDGE_TAG,
                                "CallActionHandler open url fail exception: ${e.message}"
                            )
                        }
                    }
                }
            }
            else -> Log.d(WebViewBridge.WEB_BRIDGE_TAG, "CallActionHandler no match target")
        }
    }
}
