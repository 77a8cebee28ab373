package com.garvobex.onesdk.event.launch

import com.garvobex.onesdk.event.FailureEvent

/**
 * OneSDK 初始化失败事件
 */
class OneSDKInitFailureEvent : FailureEvent()
