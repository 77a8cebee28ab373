package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】将要求用户输入激活码时触发此事件
class WillAskForActivationCodeEvent: Event()
