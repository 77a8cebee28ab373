package com.garvobex.onesdk.event.oaid

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】初始化 oaid 的结果事件
class InitOaidResultEvent(val code: String): Event()
