/*
 * Measures the offset between server and device clocks once per interceptor instance. It parses
 * the Date header of the first response and posts the result on OnePluginBus as a TimeDiffEvent.
 */
package com.garvobex.onesdk.common.interceptor

import com.garvobex.onesdk.common.utils.LogUtil
import com.garvobex.onesdk.event.TimeDiffEvent
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp 拦截器，用于从响应头获取服务器时间，
 * 并计算与本地设备时间的差值，通过 TimeDiffEvent 广播。
 */
class ServerTimeInterceptor : Interceptor {
    /**
     * Set before parsing, so if the first response has no usable Date header, this instance never
     * posts an offset.
     */
    private var isPosted = false
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!isPosted) {
            isPosted = true
            postServerTime(response)
        }
        return response
    }

    private fun postServerTime(response: Response) {
        val dateHeader = response.header("Date")
        if (!dateHeader.isNullOrEmpty()) {
            try {
                // Locale.US makes the English day and month names parse whatever the device locale
                // is.
                val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("GMT")
                val serverDate = sdf.parse(dateHeader)
                serverDate?.let {
                    val serverTime = it.time
                    val localTime = System.currentTimeMillis()
                    // For example, server 1,005,000 ms and device 1,000,000 ms give +5,000,
                    // meaning the device is 5 s behind.
                    val timeDiff = serverTime - localTime
                    OnePluginBus.post(TimeDiffEvent(timeDiff))
                }
            } catch (e: Exception) {
                System.err.println("Failed to parse server Date header: $dateHeader")
                LogUtil.w("解析服务器时间异常", e)
            }
        }
    }
}
