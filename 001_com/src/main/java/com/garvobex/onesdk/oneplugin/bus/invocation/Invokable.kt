package com.garvobex.onesdk.oneplugin.bus.invocation

import kotlin.reflect.KCallable

/**
 * [Invokable] contains a subscriber instance and one of its functions.
 *
 * @property instance the subscriber instance
 * @property func the function of the subscriber
 */
class Invokable(val instance: Any, val func: KCallable<*>)
