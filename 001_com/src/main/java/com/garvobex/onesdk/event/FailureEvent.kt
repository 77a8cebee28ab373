package com.garvobex.onesdk.event

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * Parent of the events that report a failed step (init, login, verify, order).
 */
open class FailureEvent : Event()
