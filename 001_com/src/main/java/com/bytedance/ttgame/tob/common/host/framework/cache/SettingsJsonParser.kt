/*
 * Turns a named settings entry into an instance of a class the caller supplies. parse asks a
 * lazily built delegate for the entry's JSON object, logs it, and maps its text onto the class
 * with one shared Gson. Both the delegate getter and parse first call the Robust patch proxy and
 * return its result whenever that result is non-null. Parse failures never propagate: they fall
 * back to a default-constructed instance, or to null if that also fails.
 */
package com.bytedance.ttgame.tob.common.host.framework.cache

import com.bytedance.ttgame.tob.common.host.delegate.api.delegate.LuffyDelegate
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.openrum.sdk.agent.engine.external.GsonInstrumentation
import com.openrum.sdk.agent.engine.external.JSONObjectInstrumentation

import kotlin.jvm.JvmStatic

object SettingsJsonParser {

    // Robust hot-fix hook
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val sGson = Gson()

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * delegate.
     */
    private val luffyDelegateLazy = lazy { SettingsJsonParserLuffyDelegate() }

    private val luffyDelegate: LuffyDelegate
        get() {
            val result: PatchProxyResult? = PatchProxy.proxy(
                arrayOf<Any>(), this, changeQuickRedirect, false,
                "0a9b02698d45f195a4ba3e9e5901dc5d"
            )
            // A non-null proxy result replaces the normal path, so the lazy delegate is not
            // touched.
            if (result != null) {
                return result.result as LuffyDelegate
            }
            return luffyDelegateLazy.value
        }


    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> parse(clazz: Class<T>, settingsName: String): T? {
        val patch: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any>(clazz, settingsName), null, changeQuickRedirect, true,
            "6400e3de311db376dda95c484b07fc3e"
        )
        if (patch != null) {
            return patch.result as T
        }
        return try {
            val jsonObject = luffyDelegate.optJsonObject(settingsName)
            ALogger.i("SettingsJsonParser", "$settingsName: $jsonObject")
            // If optJsonObject gives null, the `!!` throws a NullPointerException, which the catch
            // below turns into the fallback instance.
            GsonInstrumentation.fromJson(sGson, JSONObjectInstrumentation.toString(jsonObject!!), clazz)
        } catch (t: Throwable) {
            ALogger.e("SettingsJsonParser", "parse setting exception", t)
            try {
                // The fallback needs an accessible no-arg constructor; otherwise the exception is
                // logged and parse returns null.
                clazz.newInstance()
            } catch (e: Exception) {
                ALogger.e("SettingsJsonParser", "new instance exception", e)
                null
            }
        }
    }

}
