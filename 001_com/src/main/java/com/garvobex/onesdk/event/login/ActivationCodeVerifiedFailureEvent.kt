package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.event.FailureEvent

// 【场景】验证激活码失败
class ActivationCodeVerifiedFailureEvent: FailureEvent()
