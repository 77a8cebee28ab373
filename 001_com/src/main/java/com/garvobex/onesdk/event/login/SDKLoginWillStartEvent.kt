package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】事件用来表示 SDK 将开始进行登录
class SDKLoginWillStartEvent: Event()
