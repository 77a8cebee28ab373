package com.garvobex.onesdk.event.launch

import android.app.Activity
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 权限获取事件。
 */
class OnPermissionRequiredEvent(
    val phonePermission: Boolean,
    val storagePermission: Boolean,
    val activity: Activity
) : Event()
