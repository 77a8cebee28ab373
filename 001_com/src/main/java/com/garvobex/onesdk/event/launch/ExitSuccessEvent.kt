package com.garvobex.onesdk.event.launch

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 退出成功
 */
class ExitSuccessEvent : Event()
