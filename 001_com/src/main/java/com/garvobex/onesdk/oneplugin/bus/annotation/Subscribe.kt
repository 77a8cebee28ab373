package com.garvobex.onesdk.oneplugin.bus.annotation

import com.garvobex.onesdk.oneplugin.bus.event.Event
import kotlin.reflect.KClass

/**
 * An OnePluginBus subscriber within a business 'JRegister' class.
 *
 * @property event The kotlin reflect class of the accepted event.
 *
 * @see com.garvobex.onesdk.frame.eventplugin.JRegister
 * @see com.garvobex.onesdk.frame.eventplugin.JSubscriber
 */
@Repeatable
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Subscribe(val event: KClass<out Event>)
