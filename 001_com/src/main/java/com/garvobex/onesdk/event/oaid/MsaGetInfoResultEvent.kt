package com.garvobex.onesdk.event.oaid

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】获取 oaid 的 info 信息
class MsaGetInfoResultEvent(
    val isSupport: String,
    val isLimited: String,
    val isSupportRequestOaidPermission: String
): Event()
