/*
 * Returns the current network type as an integer by passing NativeManager's context to
 * NetworkUtil. The param is only logged, with an empty tag.
 */
package com.jalsania.wrap

import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.unity.util.NetworkUtil

object NetworkUtilWrap {
    @JvmStatic
    fun getCurrentNetworkType(param: String): Int {
        Log.d("", "getCurrentNetworkType: $param")
        val context = NativeManager.getContext()
        val networkType = NetworkUtil.getCurrentNetworkType(context)
        Log.d("", "getCurrentNetworkType: $networkType")
        return networkType
    }
}
