package com.garvobex.onesdk.event.payment

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】当下单流程即将开始时，触发该事件
class OrderWillBePlacedEvent: Event()
