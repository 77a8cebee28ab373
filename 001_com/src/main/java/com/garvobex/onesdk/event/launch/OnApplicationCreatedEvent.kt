package com.garvobex.onesdk.event.launch

import android.content.Context
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * Application 创建事件
 */
class OnApplicationCreatedEvent(val context: Context) : Event()
