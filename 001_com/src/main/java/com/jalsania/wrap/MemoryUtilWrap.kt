/*
 * Collects memory figures and returns them to callers as strings or numbers; each caller's param
 * is used only for logging. getMemoryInfo serialises the system-wide ActivityManager.MemoryInfo to
 * JSON. getDebugMemoryStats reads named stats for this process and formats them in megabytes
 * through getStatByName and toReadableString. getDebugPss returns this process's PSS in megabytes.
 * Contexts come from NativeManager unless an activity is passed in.
 */
package com.jalsania.wrap

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.util.Log
import androidx.annotation.RequiresApi
import com.jalsania.bridge.NativeManager
import com.google.gson.Gson
import java.math.BigDecimal

object MemoryUtilWrap {

    private const val TAG = "MemoryUtilWrap"

    @JvmStatic
    fun getMemoryInfo(param: String): String {
        Log.d(TAG, "getMemoryInfo param: $param")
        val am: ActivityManager =
            NativeManager.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memoryInfo)
        Log.d(TAG, "getMemoryInfo result: $memoryInfo")
        // Gson serialises the object's fields, such as availMem, totalMem, threshold and
        // lowMemory.
        return Gson().toJson(memoryInfo)
    }

    @JvmStatic
    @JvmOverloads
    fun getDebugMemoryStats(param: String, activity: Activity = NativeManager.getActivity()): String {
        Log.d(TAG, "getDebugMemoryStats param: $param")
        val memInfoList: Array<Debug.MemoryInfo>
        val pid: Int = android.os.Process.myPid()
        val activityManager: ActivityManager =
            activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only this process's pid is passed, so the returned array has one entry, which is read
        // below as index 0.
        memInfoList = activityManager.getProcessMemoryInfo(intArrayOf(pid))

        val noApiLevelStr = "low api level (<= m), no memory stats"
        val res: String
        // getMemoryStat needs API 23. On older devices the fixed message string is returned
        // instead of stats.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Each name becomes a pair of name and megabytes. toMap keeps the list's order, so the
            // output follows this order.
            res = listOf(
                "summary.java-heap",
                "summary.native-heap",
                "summary.code",
                "summary.stack",
                "summary.graphics",
                "summary.private-other",
                "summary.system",
                "summary.total-pss",
                "summary.total-swap",
            ).map { getStatByName(memInfoList[0], it)}.toMap().toReadableString()
            Log.d(TAG, "getDebugMemoryStats result: $res")
        }else{
            Log.d(TAG, "device api level <= m, return getDebugMemoryStats empty")
            res = noApiLevelStr
        }
        return res
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun getStatByName(memoryInfo: Debug.MemoryInfo, name: String): Pair<String, String> {
        // stat values are reported in kB
        val statByName = memoryInfo.getMemoryStat(name)
        // A missing stat counts as 0. Integer division truncates, so 2047 kB gives 1mb.
        val kb = statByName?.toInt() ?: 0
        val mb = kb / 1024;
        return name to "${mb}mb"
    }

    /**
     * Renders the map as {a=1mb,     b=2mb}, with a comma and five spaces between entries, and as
     * {} for an empty map. An entry whose key or value is the map itself prints as (this Map).
     */
    private fun <K, V> Map<K, V>.toReadableString(): String {
        val iMax = size - 1;
        if (iMax == -1) {
            return "{}";
        }

        val sb = StringBuilder();
        sb.append('{');
        for (i in 0..iMax) {
            val (key1, value1) = entries.elementAt(i);
            val key = if (key1 === this) "(this Map)" else key1
            val value = if (value1 === this) "(this Map)" else value1;
            sb.append(key).append('=').append(value);
            if (i == iMax) {
                return sb.append('}').toString();
            } else {
                sb.append(',').append("     ");
            }
        }
        return ""
    }


    @JvmStatic
    fun getDebugPss(param: String): Int {
        Log.d(TAG, "getDebugPss param: $param");

        // Debug.getPss returns kilobytes. Dividing an integer by 1024 always gives an exact
        // decimal, and toInt drops the fraction, so 153700 kB gives 150.
        val result =
            (BigDecimal.valueOf(Debug.getPss()).divide(BigDecimal.valueOf(1024))).toInt()
        Log.d(TAG, "getDebugPss result: $result")
        return result;
    }

}
