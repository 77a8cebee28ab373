package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】注销成功事件
class LogoutSuccessEvent: Event()
