package com.garvobex.onesdk.event.launch

import android.content.Context
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * OneSDK 初始化成功。
 */
class OneSDKInitSuccessEvent(
    val context: Context,
    val appId: String,
    val platformId: String,
    val cpName: String
) : Event()
