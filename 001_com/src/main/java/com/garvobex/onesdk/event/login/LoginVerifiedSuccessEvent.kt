package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】登录验证成功时，触发此事件
class LoginVerifiedSuccessEvent(
    val userId: String,
    val openId: String,
    val zcToken: String,
    val userTypeName: String,
    val frameSdkVersion: String
): Event()
