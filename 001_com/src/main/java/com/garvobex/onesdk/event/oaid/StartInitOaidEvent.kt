package com.garvobex.onesdk.event.oaid

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】开始初始化 oaid 时，触发该事件
class StartInitOaidEvent : Event()
