/*
 * Shows the stack trace of the first cached crash record and lets the user upload it as JSON or
 * copy it to the clipboard. onCreate inflates a layout whose resources are resolved by name
 * through DynamicR, sets this activity as the listener for two buttons and then calls
 * showCrashTrace, which needs the views to be inflated first. The no_record_hint text view both
 * shows the trace and is the source of the copied text, so copying takes whatever text it
 * currently holds. Each lifecycle override places its super call between matching ActivityInfo
 * trace calls.
 */
package com.bytedance.ttgame.tob.common.host.main.debug

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.openrum.sdk.agent.engine.external.ActivityInfo
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation
import com.openrum.sdk.agent.engine.external.MethodInfo

import jaldalix.common.host.CrashCacheStore
import jaldalix.common.host.CrashReportHelper

import org.json.JSONObject

class DebugModeActivity : Activity(), View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before the patch check, so the early return below also calls
        // endTraceActivity and keeps the start and end calls paired.
        ActivityInfo.startTraceActivity(this.javaClass.name)
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                "4703f156d5a8e9a6211220e7774e2d1a"
            ) != null
        ) {
            ActivityInfo.endTraceActivity(this.javaClass.name)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(
            DynamicR.getResId(
                "jaldalix_debug_mode_crash_activity",
                "layout"
            )
        )
        // The !! throws if the inflated layout lacks this id.
        findViewById<Button>(
            DynamicR.getResId(
                "debug_mode_btn_report",
                "id"
            )
        )!!.setOnClickListener(this)
        findViewById<Button>(
            DynamicR.getResId(
                "debug_mode_btn_copy_error",
                "id"
            )
        )!!.setOnClickListener(this)
        showCrashTrace()
        ActivityInfo.endTraceActivity(this.javaClass.name)
    }

    private fun showCrashTrace() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0),
                this,
                changeQuickRedirect,
                false,
                "eac7bae294835ad776297a0cd4d0188c"
            ) != null
        ) {
            return
        }
        // Only the record at index 0 is shown; with no records the view keeps its layout text.
        val exRecords = CrashCacheStore.instance.getCaches()
        if (!exRecords.isEmpty()) {
            val stackTraceStr = Log.getStackTraceString(exRecords[0].tr)

            // Left gravity keeps the multi-line trace aligned to the left edge; the view is looked
            // up again for each property set.
            findViewById<TextView>(
                DynamicR.getResId(
                    "no_record_hint",
                    "id"
                )
            )!!.gravity = Gravity.LEFT
            findViewById<TextView>(
                DynamicR.getResId(
                    "no_record_hint",
                    "id"
                )
            )!!.text = stackTraceStr
        }

    }

    @Override
    override fun onClick(v: View?) {
        try {
            // The finally block calls onClickEventEnd even after the patch early return or an
            // exception, which keeps it paired with this call.
            MethodInfo.onClickEventEnter(v,this)
            if (PatchProxy.proxy(
                    arrayOf<Any?>(v),
                    this,
                    changeQuickRedirect,
                    false,
                    "8404e360bd52dc5028de5f747d727a7b"
                ) != null
            ) {
                return
            }
            // A null view gives a null id, which matches neither branch, so nothing happens.
            val id = v?.id
            // Ids are resolved by name through DynamicR on every click and compared with the
            // clicked view's runtime id.
            if (id == DynamicR.getResId("debug_mode_btn_report", "id")) {
                // The report reads the cache again instead of the text view, so it sends record
                // 0's trace and time whatever the view currently shows.
                val exRecords = CrashCacheStore.instance.getCaches()

                if (!exRecords.isEmpty()) {
                    val map = JSONObject()
                    map.put(
                        "sdk_version",
                        CommonCoreData.getInstance().hostVersion.first
                    )
                    map.put("crash", Log.getStackTraceString(exRecords[0].tr))
                    map.put("timestamp", exRecords[0].time)
                    map.put("pkg_name", this.packageName)
                    map.put( "app_name", CrashReportHelper.instance.getAppName(this))
                    map.put( "app_id", CommonCoreData.getInstance().config.appId)
                    // The payload is serialized with JSONObjectInstrumentation.toString and handed
                    // to CrashReportHelper along with this activity as context.
                    CrashReportHelper.instance.report(
                        "https://crash-report.example/cloud_utools/invoke/reportCrash",
                        JSONObjectInstrumentation.toString(map),
                        this
                    )
                } else {
                    // Shown only when no crash record is cached, and nothing is sent.
                    Toast.makeText(this, "崩溃栈为空", Toast.LENGTH_SHORT).show()
                }

            } else if (id == DynamicR.getResId("debug_mode_btn_copy_error", "id")) {
                val clipboard: ClipboardManager =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the displayed text under the label "crash_error"; with no crash cached
                // this is the layout's hint text.
                val clip =
                    ClipData.newPlainText(
                        "crash_error",
                        findViewById<TextView>(
                            DynamicR.getResId(
                                "no_record_hint",
                                "id"
                            )
                        )!!.text
                    )
                clipboard.setPrimaryClip(
                    clip
                )
                Toast.makeText(this, "已复制到剪切板", Toast.LENGTH_SHORT).show()
            }
        } finally {
            MethodInfo.onClickEventEnd()
        }
    }

    override fun finish() {
        super.finish()
        // The finish trace is recorded after super.finish().
        ActivityInfo.finishActivity(this.javaClass.name)
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(this.javaClass.name)
        super.onPause()
        ActivityInfo.endPauseActivity(this.javaClass.name)
    }

    override fun onRestart() {
        ActivityInfo.onReStartTrace(this.javaClass.name)
        super.onRestart()
        ActivityInfo.endReStartTrace(this.javaClass.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(this.javaClass.name)
        super.onResume()
        ActivityInfo.endResumeTrace(this.javaClass.name)
    }

    override fun onStart() {
        ActivityInfo.onStartTrace(this.javaClass.name)
        super.onStart()
        ActivityInfo.endStartTrace(this.javaClass.name)
    }

    override fun onStop() {
        super.onStop()
        // Unlike the other lifecycle hooks, this trace call takes no class name and runs after
        // super.
        ActivityInfo.stopActivity()
    }
}
