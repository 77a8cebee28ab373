package com.garvobex.onesdk.event.payment

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】支付成功时触发此事件
class PaymentSuccessEvent(
    val orderId: String,
    val money: Int,
    val gameGold: String,
    val productName: String,
    val goodsId: String,
    val targetPlatformId: String,
    val frameSdkVersion: String
): Event()
