package com.garvobex.onesdk.event.oaid

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】获取 oaid 成功后触发
class GetOaidSuccessEvent(val oaid: String): Event()
