package com.garvobex.onesdk.event.payment

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】下单成功时触发
class OrderPlacedSuccessEvent: Event()
