/*
 * Report posting hops threads: the request runs on AppExecutors' network executor and the toast is
 * posted to its main-thread executor, so postReport returns at once. The toast uses the Activity
 * passed in.
 */
package jaldalix.common.host

import android.app.Activity
import android.content.Context
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast
import com.openrum.sdk.agent.engine.external.HttpInstrumentation
import java.net.HttpURLConnection
import java.net.URL

/**
 * Helpers of the debug screens: the app's name, and posting a JSON report with a toast for the
 * outcome.
 */
object DebugModeHelper {
    private const val TAG = "DebugModeHelper"

    @JvmStatic
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * POSTs the JSON on the network executor; HTTP 200 shows "上报成功" (reported), anything else
     * "上报失败" (report failed).
     */
    @JvmStatic
    fun postReport(url: String, json: String, activity: Activity) {
        AppExecutors.getInstance().networkIO().execute {
            val success = try {
                // Any failure from here on, such as a malformed URL, a timeout or an I/O error, is
                // caught below and counts as a failed report.
                val connection = HttpInstrumentation.openConnection(URL(url).openConnection()) as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    // Each timeout is 10000 ms, so an unresponsive server costs about 10 s to
                    // connect and 10 s to read at most.
                    connection.connectTimeout = 10000
                    connection.readTimeout = 10000
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    // The body is UTF-8 to match the charset in the header; use closes the stream
                    // before the response code is read.
                    connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
                    // Only exactly 200 counts as success: a 201 or 204 shows the failure toast.
                    connection.responseCode == HttpURLConnection.HTTP_OK
                } finally {
                    // disconnect runs whether or not the code could be read.
                    connection.disconnect()
                }
            } catch (t: Throwable) {
                ALogger.w(TAG, "postReport error, url: $url", t)
                false
            }
            // Toasts are shown from the main thread, so the outcome is handed over instead of
            // shown here.
            AppExecutors.getInstance().mainThread().execute {
                if (success) {
                    CustomToast.showToast(activity, "上报成功", CustomToast.SUCCESS_TYPE)
                } else {
                    CustomToast.showToast(activity, "上报失败", CustomToast.FAIL_TYPE)
                }
            }
        }
    }
}
