/*
 * Event carrying the entering role's id, level, name and optional info map.
 */
package com.garvobex.onesdk.event.role

import com.garvobex.onesdk.oneplugin.bus.event.Event

class OnEnterGameEvent(
    val roleId: String,
    val roleLevel: Int,
    val roleName: String,
    val roleInfoMap: Map<*, *>?
) : Event()
