package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.event.FailureEvent

// 【场景】登录验证失败时，触发此事件
class LoginVerifiedFailureEvent: FailureEvent()
