/*
 * Shows the details of an intercepted API error, which arrive as extras on the launching Intent,
 * and lets the user report them or copy them to the clipboard. onCreate inflates a layout looked
 * up by name through DynamicR, makes this activity the click listener for both buttons, and fills
 * the text views from the extras. onClick later reads the displayed text back out of those same
 * views, so reporting and copying send exactly what showDebugInfo wrote, labels included. Every
 * view lookup goes through findCachedView, which memoizes results in viewCache.
 */
package com.bytedance.ttgame.tob.common.host.main.debug

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.openrum.sdk.agent.engine.external.ActivityInfo

import jaldalix.common.host.DebugModeHelper

import org.json.JSONObject

class InterceptorActivity: Activity(), View.OnClickListener {
    /**
     * Maps a resource id to the View found for it. Only findCachedView fills it and only
     * clearViewCache empties it.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(javaClass.name)
        super.onCreate(savedInstanceState)
        // The layout must be set before any findCachedView call and must contain both button ids.
        // Otherwise the lookup returns null and the cast to Button throws.
        setContentView(DynamicR.getResId("jaldalix_debug_mode_activity_interceptor", "layout"))
        (findCachedView(DynamicR.getResId("debug_mode_btn_report_error", "id")) as Button).setOnClickListener(this)
        (findCachedView(DynamicR.getResId("debug_mode_btn_copy_error", "id")) as Button).setOnClickListener(this)
        // endTraceActivity runs only after all setup, matching the startTraceActivity call made
        // before super.onCreate.
        showDebugInfo()
        ActivityInfo.endTraceActivity(javaClass.name)
    }

    private fun showDebugInfo() {
        // The first element of the host version pair is cast to String, so any other type there
        // throws ClassCastException.
        var version = "SDK版本：${CommonCoreData.getInstance().getHostVersion().first as String}"
        (findCachedView(DynamicR.getResId("debug_mode_sdk_version", "id")) as TextView).text = version
        // A missing int extra shows as -1. For example, an Intent without status_code displays the
        // label followed by -1.
        var statusCode = "状态码: ${intent.getIntExtra("status_code", -1)}"
        (findCachedView(DynamicR.getResId("debug_mode_status_code", "id")) as TextView).text = statusCode
        var errCode = "错误码: ${intent.getIntExtra("code", -1)}"
        (findCachedView(DynamicR.getResId("debug_mode_error_code", "id")) as TextView).text = errCode
        // A missing path extra yields null, which the string template renders as the text null.
        var errPath = "接口名称: ${intent.getStringExtra("path")}"
        (findCachedView(DynamicR.getResId("debug_mode_error_path", "id")) as TextView).text = errPath
        // The logid and msg views are written only when their extras exist. Otherwise they keep
        // the layout's text, and report and copy later read that text.
        if (intent.hasExtra("logid")) {
            (findCachedView(DynamicR.getResId("debug_mode_error_logid", "id")) as TextView).text = intent.getStringExtra("logid")
        }
        if (intent.hasExtra("msg")) {
            var errMsg = "报错信息: ${intent.getStringExtra("msg")}"
            (findCachedView(DynamicR.getResId("debug_mode_error_msg", "id")) as TextView).text = errMsg
        }
    }

    override fun onClick(v: View?) {
        // The buttons are told apart by comparing the clicked view's id with ids resolved by name
        // at click time. A null view matches neither branch, so nothing happens.
        if (v?.id == DynamicR.getResId("debug_mode_btn_report_error", "id")) {
            val obj = JSONObject().apply {
                // The values are the displayed CharSequences. So status_code holds the whole
                // labelled line, such as the label plus 500, not the bare number.
                put("status_code", (findCachedView(DynamicR.getResId("debug_mode_status_code", "id")) as TextView).text)
                put("error_code", (findCachedView(DynamicR.getResId("debug_mode_error_code", "id")) as TextView).text)
                put("error_path", (findCachedView(DynamicR.getResId("debug_mode_error_path", "id")) as TextView).text)
                put("error_logid", (findCachedView(DynamicR.getResId("debug_mode_error_logid", "id")) as TextView).text)
                put("error_msg", (findCachedView(DynamicR.getResId("debug_mode_error_msg", "id")) as TextView).text)
                put("pkg_name", packageName)
                put("app_name", DebugModeHelper.getAppName(this@InterceptorActivity))
                put("sdk_version", CommonCoreData.getInstance().getHostVersion().first)
                put("app_id", CommonCoreData.getInstance().getConfig().appId)
            }
            // The JSON is sent as a string, with this activity passed as the context.
            DebugModeHelper.postReport("https://api.example/cloud_utools/invoke/reportApiError",  obj.toString(),
                this@InterceptorActivity)
        } else if (v?.id == DynamicR.getResId("debug_mode_btn_copy_error", "id")) {
            // The copied text has three lines, in this order: path line, logid line, message line,
            // with no trailing newline.
            var content = (findCachedView(DynamicR.getResId("debug_mode_error_path", "id")) as TextView).text.toString() + "\n"
            content += (findCachedView(DynamicR.getResId("debug_mode_error_logid", "id")) as TextView).text.toString() + "\n"
            content += (findCachedView(DynamicR.getResId("debug_mode_error_msg", "id")) as TextView).text.toString()
            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("interceptor_error", content)
            // This replaces whatever the clipboard held before; the toast then confirms the copy.
            clipboardManager.setPrimaryClip(clip)
            Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * @power：通过viewId从将获取过的视图缓存到viewCache中，后续可直接从缓存中拿获取该视图对象
     */
    fun findCachedView(viewId: Int): View? {
        // A cache hit returns without searching the view hierarchy.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            // Only non-null results are cached. An id that is absent from the layout is searched
            // again on every call and keeps returning null.
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    override fun finish() {
        // Here the trace call comes after super.finish, unlike the start/end pairs that surround
        // super in the lifecycle overrides.
        super.finish()
        ActivityInfo.finishActivity(javaClass.name)
    }

    fun clearViewCache() {
        // After clearing, the next findCachedView call for each id queries findViewById again and
        // re-caches the result.
        viewCache.clear()
    }

    override fun onPause() {
        // Each lifecycle override places its super call between a start and an end ActivityInfo
        // call, keyed by the class name.
        ActivityInfo.pauseActivity(javaClass.name)
        super.onPause()
        ActivityInfo.endPauseActivity(javaClass.name)
    }

    override fun onRestart() {
        ActivityInfo.onReStartTrace(javaClass.name)
        super.onRestart()
        ActivityInfo.endReStartTrace(javaClass.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(javaClass.name)
        super.onResume()
        ActivityInfo.endResumeTrace(javaClass.name)
    }

    override fun onStart() {
        ActivityInfo.onStartTrace(javaClass.name)
        super.onStart()
        ActivityInfo.endStartTrace(javaClass.name)
    }

    override fun onStop() {
        super.onStop()
        // Unlike the other overrides, onStop reports only after super and passes no class name.
        ActivityInfo.stopActivity()
    }

}
