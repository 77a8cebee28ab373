package com.garvobex.onesdk.event.launch

import com.garvobex.onesdk.event.FailureEvent

/**
 * 渠道 SDK 初始化失败
 */
class ChannelSDKInitFailureEvent : FailureEvent()
