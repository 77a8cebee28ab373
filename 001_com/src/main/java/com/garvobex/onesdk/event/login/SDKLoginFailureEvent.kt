package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.event.FailureEvent

// 【场景】SDK 执行登录失败时触发的事件
class SDKLoginFailureEvent:FailureEvent()
