package com.garvobex.onesdk.event.launch

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 渠道SDK初始化成功事件。
 */
class ChannelSDKInitSuccessEvent : Event()
