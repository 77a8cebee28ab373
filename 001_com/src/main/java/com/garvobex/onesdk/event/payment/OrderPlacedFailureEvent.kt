/*
 * Order failure event whose order details are all optional and stay null until they are assigned
 * after construction.
 */
package com.garvobex.onesdk.event.payment

import com.garvobex.onesdk.event.FailureEvent

// 【场景】下单失败时触发此事件
class OrderPlacedFailureEvent: FailureEvent() {
    var money: Int? = null
    var gameGold: String? = null
    var productName: String? = null
    var goodsId: String? = null
    var targetPlatformId: String? = null
    var frameSdkVersion: String? = null
}
