package com.garvobex.onesdk.event.callback

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 方法调用回调事件。
 *
 * @param thirdSdkName 回调来源的 SDK 名
 * @param methodName 回调方法名
 * @param reportData 此次上报的数据
 */
class OnMethodInvokeEvent(
    val thirdSdkName: String,
    val methodName: String,
    val reportData: String
) : Event()
