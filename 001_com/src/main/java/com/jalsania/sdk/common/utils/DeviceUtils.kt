package com.jalsania.sdk.common.utils

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

/**
 * Top-level and public, so any file can import it as com.jalsania.sdk.common.utils.TAG.
 */
const val TAG = "common.DeviceUtils"

/**
 * 模拟器检测结果
 */
private var emulatorResult: EmulatorResult? = null

object DeviceUtils {

    /**
     * Whether the screen is a tablet's: Android's own size class LARGE or XLARGE. Reads the system
     * resources, so it needs no Context.
     */
    fun isTablet(): Boolean {
        return (Resources.getSystem().configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Total memory the kernel can use, in bytes.
     */
    fun getTotalMem(context: Context): Long {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }
}
