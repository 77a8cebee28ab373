package com.garvobex.onesdk.event.launch

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 权限说明确认回调
 */
class OnPermissionLayoutConfirmEvent : Event()
