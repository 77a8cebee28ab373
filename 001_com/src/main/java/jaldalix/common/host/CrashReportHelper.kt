package jaldalix.common.host

import android.app.Activity
import android.content.Context

/**
 * The crash screen's report helper; it posts the same way as DebugModeHelper.
 */
class CrashReportHelper {

    fun getAppName(context: Context): String = DebugModeHelper.getAppName(context)

    fun report(url: String, json: String, activity: Activity) {
        DebugModeHelper.postReport(url, json, activity)
    }

    companion object {
        @JvmStatic
        val instance = CrashReportHelper()
    }
}
