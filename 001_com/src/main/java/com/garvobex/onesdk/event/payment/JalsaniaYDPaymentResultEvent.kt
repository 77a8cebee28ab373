/*
 * Payment result event with plain mutable fields; each is an empty string or false until the
 * sender fills it.
 */
package com.garvobex.onesdk.event.payment

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】官方渠道充值有结果时触发；money 为元（如 "6.5"），purchaseWay 为支付方式名
class JalsaniaYDPaymentResultEvent : Event() {
    var productName: String = ""
    var orderId: String = ""
    var purchaseWay: String = ""
    var isSuccess: Boolean = false
    var money: String = ""
}
