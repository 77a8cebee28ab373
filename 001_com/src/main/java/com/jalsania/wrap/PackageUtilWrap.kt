/*
 * Answers package-level queries for callers that pass JSON-style string parameters.
 * hasSystemFeature reads a "feature" key from the param and asks the PackageManager. getAppBean
 * serialises the app description from AppUtils to JSON. Both methods default to NativeManager's
 * context.
 */
package com.jalsania.wrap

import android.content.Context
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.AppUtils
import com.google.gson.Gson

object PackageUtilWrap {

    private const val TAG = "PackageUtilWrap"

    @JvmOverloads
    @JvmStatic
    fun hasSystemFeature(param: String, context: Context = NativeManager.getContext()): Boolean {
        Log.d(TAG, "hasSystemFeature $param")
        val data = NativeManager.convertToJsonMap(param)
        // A missing or non-string feature value becomes empty. An empty name returns false without
        // querying the PackageManager.
        val feature = (data["feature"] as? String) ?: ""
        val isSupport: Boolean
        if (feature.isNotEmpty()) {
            isSupport = context.packageManager.hasSystemFeature(feature)
            Log.d(TAG, "hasSystemFeature: $feature $isSupport")
        } else {
            isSupport = false
            Log.d(TAG, "hasSystemFeature \"$feature\" empty or null, return false")
        }
        return isSupport
    }

    @JvmOverloads
    @JvmStatic
    fun getAppBean(param: String, context: Context = NativeManager.getContext()): String {
        Log.d(TAG, "getAppBean $param")
        val appBean = AppUtils.getBean(context)
        val appInfoJson = Gson().toJson(appBean)
        Log.d(TAG, "appInfoJson: $appInfoJson")
        return appInfoJson

    }
}
