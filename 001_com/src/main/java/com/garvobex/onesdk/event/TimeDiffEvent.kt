package com.garvobex.onesdk.event

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 服务器时间差事件
 * @param timeDiff 服务器时间 - 本地时间（毫秒）
 */
class TimeDiffEvent(val timeDiff: Long) : Event()
