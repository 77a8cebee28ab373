package com.garvobex.onesdk.event.payment

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】官方渠道（yd）支付结束时触发，成功与失败都会发送
class JalsaniaYDPaymentResultEvent : Event() {
    /**
     * Fields stay null (isSuccess false) unless set after construction; money is in yuan, as text.
     */
    var productName: String? = null
    var orderId: String? = null
    var purchaseWay: String? = null
    var isSuccess: Boolean = false
    var money: String? = null
}
