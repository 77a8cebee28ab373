package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】SDK 执行登录成功时触发的事件
class SDKLoginSuccessEvent: Event()
