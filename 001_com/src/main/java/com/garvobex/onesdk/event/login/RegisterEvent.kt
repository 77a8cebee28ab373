/*
 * Bus event for a registration. It carries user identity, and its attribution fields are mutable
 * and can be set after construction.
 */
package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

// 【场景】注册事件
class RegisterEvent(
    val userId: String,
    val userTypeName: String,
    val frameSdkVersion: String
): Event() {
    // 广告归因字段（快手上报用），未下发时为空
    var eventTraceId: String = ""
    var behaviorCode: String = ""
    var mediaId: Int = 0
}
