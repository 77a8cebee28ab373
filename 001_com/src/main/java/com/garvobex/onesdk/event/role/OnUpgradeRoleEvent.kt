/*
 * Event carrying an upgraded role's id, level, name and optional info map.
 */
package com.garvobex.onesdk.event.role

import com.garvobex.onesdk.oneplugin.bus.event.Event

class OnUpgradeRoleEvent(
    val roleId: String,
    val roleLevel: Int,
    val roleName: String,
    val roleInfoMap: Map<*, *>?
) : Event()
