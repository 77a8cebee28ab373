package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】注册事件
class RegisterEvent(
    val userId: String,
    val userTypeName: String,
    val frameSdkVersion: String
): Event()
