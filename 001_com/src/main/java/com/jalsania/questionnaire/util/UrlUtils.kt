/*
 * Appends the device model and SDK level to a URL as query parameters.
 */
package com.jalsania.questionnaire.util

import android.content.Context
import android.os.Build

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * url相关工具
 *
 */
object UrlUtils {
    /**
     * 拼接设备信息到URL后
     *
     * @param url 例如：http://example.jsp?productId=1
     * @return 当机型字段中有奇怪字符时可能会错，如 http://example.jsp?productId=1&phoneModel=Pixel+4&phoneSysVersion=31
     */
    @Deprecated("问卷星适配不了奇怪的字符")
    @Throws(UnsupportedEncodingException::class)
    fun combineDeviceInfo(context: Context, url: String): String {
        // URL-encoding turns spaces in the model into '+' and percent-escapes reserved characters.
        val deviceModel: String = URLEncoder.encode(Build.MODEL, "UTF-8")
        val sdkVersion: String = URLEncoder.encode(Build.VERSION.SDK_INT.toString(), "UTF-8")
        return if (url.contains("?")) {
            url + "&phoneModel=" + deviceModel + "&phoneSysVersion=" + sdkVersion
        } else {
            "$url?phoneModel=$deviceModel&phoneSysVersion=$sdkVersion"
        }
    }
}
