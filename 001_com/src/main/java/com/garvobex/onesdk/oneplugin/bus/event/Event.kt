package com.garvobex.onesdk.oneplugin.bus.event

/**
 * All of the event that can be sent to the [OnePluginBus] should extends [Event].
 *
 */
open class Event
