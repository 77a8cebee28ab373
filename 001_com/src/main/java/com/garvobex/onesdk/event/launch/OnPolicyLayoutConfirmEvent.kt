package com.garvobex.onesdk.event.launch

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 隐私政策确认回调
 */
class OnPolicyLayoutConfirmEvent : Event()
