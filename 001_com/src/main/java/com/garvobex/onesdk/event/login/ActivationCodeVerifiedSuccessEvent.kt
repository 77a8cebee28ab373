package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】验证激活码成功
class ActivationCodeVerifiedSuccessEvent: Event()
