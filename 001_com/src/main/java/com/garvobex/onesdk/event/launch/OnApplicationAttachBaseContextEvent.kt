package com.garvobex.onesdk.event.launch

import android.content.Context
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * Application.attachBaseContext 回调事件
 */
class OnApplicationAttachBaseContextEvent(val context: Context) : Event()
