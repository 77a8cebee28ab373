/*
 * Sorts the device's connection into four int codes: cellular, Wi-Fi, other and disconnected. On
 * Android 7 and later, registerNetworkCallback keeps currentNetworkType updated from
 * default-network events. getCurrentNetworkType instead queries ConnectivityManager on each call
 * and never reads that field. Only one callback reference is stored, so a second register replaces
 * it and unregisterNetworkCallback releases only the latest.
 */
package com.jalsania.unity.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkCapabilities.TRANSPORT_WIFI_AWARE
import android.os.Build
import android.util.Log

object NetworkUtil {

    private const val TAG = "NetWorkUtil"

    /**
     * 网络状态类型
     */
    const val NETWORK_TYPE_CELLULAR = 1    // 数据网络
    const val NETWORK_TYPE_WIFI = 2         // WIFI网络
    const val NETWORK_TYPE_OTHERS = 999     // 其他网络
    const val NETWORK_TYPE_DISCONNECT = -1  // 没有网络

    /** 网络连接状态监听回调 */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /** 网络连接状态监听回调中的当前网络状态 */
    private var currentNetworkType = NETWORK_TYPE_DISCONNECT

    /** 注册网络监听 */
    @JvmStatic
    fun registerNetworkCallback(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Tracks the system default network: onAvailable fires when a network becomes the
            // default, and onLost fires when it goes away.
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    Log.d(TAG, "networkCallback.onAvailable: $networkCapabilities")
                    // If capabilities are null, currentNetworkType keeps its previous value.
                    networkCapabilities?.let {
                        currentNetworkType =
                            when {
                                // Cellular is checked first, so a network reporting both
                                // transports counts as cellular, and Wi-Fi Aware counts as Wi-Fi.
                                it.hasTransport(TRANSPORT_CELLULAR) -> NETWORK_TYPE_CELLULAR
                                it.hasTransport(TRANSPORT_WIFI) || it.hasTransport(TRANSPORT_WIFI_AWARE) -> NETWORK_TYPE_WIFI
                                else -> NETWORK_TYPE_OTHERS
                            }
                    }
                }

                override fun onLost(network: Network) {
                    super.onLost(network)
                    Log.d(TAG, "networkCallback.onLost")
                    // Any lost default sets disconnected until a later onAvailable sets it again.
                    currentNetworkType = NETWORK_TYPE_DISCONNECT
                }
            }
            // registerDefaultNetworkCallback needs API 24, which matches the N guard above.
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
        }
    }

    /** 撤销网络注册 */
    @JvmStatic
    fun unregisterNetworkCallback(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The null check makes repeated unregister calls do nothing, and clearing the field
            // afterwards allows a fresh register.
            if (networkCallback != null) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.unregisterNetworkCallback(networkCallback!!)
                networkCallback = null
            }
        }
    }

    /** 获取当前网络状态 */
    @JvmStatic
    fun getCurrentNetworkType(context: Context): Int {
        Log.d(TAG, "getCurrentNetworkType")
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var type: Int
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // All networks are scanned only when the active one is connected. Wi-Fi wins over mobile
        // whichever is active, so Wi-Fi plus mobile both connected returns 2.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
            val networks = connectivityManager.allNetworks
            var has_wifi = false
            var has_mobile = false
            for (network in networks) {
                val networkInfo = connectivityManager.getNetworkInfo(network)
                if (networkInfo != null) {
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        // OR-accumulating means one connected network of a type is enough.
                        has_wifi = has_wifi or networkInfo.isConnected
                    } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                        has_mobile = has_mobile or networkInfo.isConnected
                    }
                }
            }
            if (has_wifi) {
                Log.d(TAG, "getCurrentNetworkType type = " + NETWORK_TYPE_WIFI)
                type = NETWORK_TYPE_WIFI
            } else if (has_mobile) {
                Log.d(TAG, "getCurrentNetworkType type = " + NETWORK_TYPE_CELLULAR)
                type = NETWORK_TYPE_CELLULAR
            } else {
                Log.d(TAG, "getCurrentNetworkType type = " + NETWORK_TYPE_OTHERS)
                // Reached when something is connected but it is neither Wi-Fi nor mobile, such as
                // ethernet, giving 999.
                type = NETWORK_TYPE_OTHERS
            }
        } else {
            Log.d(TAG, "getCurrentNetworkType type = " + NETWORK_TYPE_DISCONNECT)
            type = NETWORK_TYPE_DISCONNECT
        }
        return type
    }

    /**
     * 旧版获取网络类型方法
     */
    @Deprecated(message = "废弃")
    private fun getCurrentNetworkTypePreN(context: Context): Int {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var type: Int
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        type = NETWORK_TYPE_DISCONNECT
        // isConnectedOrConnecting also counts a network that is still connecting, unlike
        // getCurrentNetworkType.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
            val networkType = activeNetworkInfo.type
            type = when (networkType) {
                // Every mobile subtype maps to the single cellular code.
                ConnectivityManager.TYPE_MOBILE,
                ConnectivityManager.TYPE_MOBILE_DUN,
                ConnectivityManager.TYPE_MOBILE_HIPRI,
                ConnectivityManager.TYPE_MOBILE_MMS,
                ConnectivityManager.TYPE_MOBILE_SUPL -> NETWORK_TYPE_CELLULAR
                ConnectivityManager.TYPE_WIFI -> NETWORK_TYPE_WIFI
                else -> NETWORK_TYPE_OTHERS
            }
        }
        return type
    }

}
